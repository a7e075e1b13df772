/*
 * Holds a page of fan user entries, with a total count, a new-fan count and the last creation time
 * string.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class FansList implements BaseEntity {
    public String last_create_at;
    public List<UserEntity> models;
    public int newFansCount;
    public int totalRows;
}
