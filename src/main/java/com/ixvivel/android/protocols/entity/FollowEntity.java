/*
 * Holds a target user id and a fan count; isFromCache and isTrailer default to 0.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class FollowEntity implements BaseEntity {
    public int _targetUserId;
    public int fans;
    public int isFromCache = 0;
    public int isTrailer = 0;
}
