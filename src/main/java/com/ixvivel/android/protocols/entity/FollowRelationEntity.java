/*
 * Pairs a target user id with a follow relation status code.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class FollowRelationEntity implements BaseEntity {
    public int _targetUserId;
    public int status;
}
