package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;

/**
 * Plain text and location holder. It is not Parcelable, unlike its neighbours; being Serializable,
 * it travels in a Parcel's list.
 */
public class LocalText implements BaseEntity, Serializable {
    public String text;
    public String location;

    public LocalText() {

    }
}
