/*
 * Wraps a list of LuckyDrawHistoryEntity records in its models field, which is null until
 * assigned.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckyDrawHistoryList implements BaseEntity {
    public List<LuckyDrawHistoryEntity> models;
}
