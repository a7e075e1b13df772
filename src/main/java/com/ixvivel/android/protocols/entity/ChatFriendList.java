/*
 * Holds a row count and a list of UserEntity values; no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class ChatFriendList implements BaseEntity {

    public int totalRows;
    public List<UserEntity> models;
}
