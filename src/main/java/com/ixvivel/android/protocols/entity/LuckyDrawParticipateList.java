/*
 * Wraps a list of LuckyDrawParticipateEntity records in its models field, which is null until
 * assigned.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LuckyDrawParticipateList implements BaseEntity {
    public List<LuckyDrawParticipateEntity> models;

}
