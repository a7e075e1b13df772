/*
 * Deprecated holder for FriendEntity records and their total row count.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

@Deprecated
public class FriendList implements BaseEntity {
    public List<FriendEntity> models;
    public int totalRows;
}
