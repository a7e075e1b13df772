/*
 * Holds a single v_id string, which is null until assigned.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class MomentPublishEntity implements BaseEntity {
    public String v_id;
}
