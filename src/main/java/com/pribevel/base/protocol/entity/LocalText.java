package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

/**
 * Plain text and location holder. It is not Parcelable, unlike its neighbours.
 */
public class LocalText implements BaseEntity {
    public String text;
    public String location;

    public LocalText() {

    }
}
