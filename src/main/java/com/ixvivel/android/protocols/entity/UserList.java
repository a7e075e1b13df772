/*
 * Holds a total row count and a list of UserEntity models; UserListV2.parseEntityFromJson also
 * returns this type.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class UserList implements BaseEntity {
    public int totalRows;                                      //主播数量
    public List<UserEntity> models;                            //主播数据
}
