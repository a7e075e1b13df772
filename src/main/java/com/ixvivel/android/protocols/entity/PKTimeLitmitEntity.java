/*
 * Holds a single PK duration as a long.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PKTimeLitmitEntity implements BaseEntity {
    public long duration;
}
