/*
 * The list of linkable hosts together with a total_count integer.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LinkFriendList implements BaseEntity{

    public int total_count;
    public List<LinkFriendEntity> list;
}
