/*
 * Wraps one FansGroupMemberEntity.Members as a multi-type list row, with its item type fixed at
 * construction and member and spanSize set directly.
 */
package com.pribevel.subscribe.profile.list.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FansGroupMemberItem implements MultiItemEntity {
    public FansGroupMemberEntity.Members member;
    public int spanSize;
    private int itemType = 1;

    public FansGroupMemberItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
