/*
 * Wraps one FansGroupListEntity.Models as a row for a multi-type list, where the item type fixed
 * at construction tells the adapter which layout to use, and the caller sets spanSize and the
 * model afterwards.
 */
package com.pribevel.subscribe.profile.list.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FansGroupItem implements MultiItemEntity {
    private int spanSize;
    private int itemType = 1;
    private FansGroupListEntity.Models model;

    public FansGroupItem(int itemType) {
        this.itemType = itemType;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public FansGroupListEntity.Models getModel() {
        return model;
    }

    public void setModel(FansGroupListEntity.Models model) {
        this.model = model;
    }
}
