/*
 * Pairs a PK title with its time limit so both travel as one value; the constructor stores the two
 * references as given.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PKContentEntity implements BaseEntity {
    public PKTitleEntity pkTitleEntity;
    public PKTimeLitmitEntity pkTimeLitmitEntity;

    public PKContentEntity(PKTitleEntity pkTitleEntity, PKTimeLitmitEntity pkTimeLitmitEntity) {
        this.pkTitleEntity = pkTitleEntity;
        this.pkTimeLitmitEntity = pkTimeLitmitEntity;
    }
}
