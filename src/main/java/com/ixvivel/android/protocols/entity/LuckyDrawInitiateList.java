/*
 * Wraps a list of LuckyDrawInitiateEntity records in its models field, which is null until
 * assigned.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckyDrawInitiateList implements BaseEntity {
    public List<LuckyDrawInitiateEntity> models;
}
