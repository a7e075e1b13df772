/*
 * Plain holder of a user's id, noble level, name, avatar image and avatar decoration value.
 */
package com.ixvivel.android.websocket.room_im.entity;

import com.pribevel.common.entity.BaseEntity;

public class OnNobleEntity implements BaseEntity {
    public int userId;
    public int nobleLevel;
    public String userName;
    public String userImg;
    public int avatarDecortaion;
}
