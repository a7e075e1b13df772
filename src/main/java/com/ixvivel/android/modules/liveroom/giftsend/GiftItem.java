/*
 * Holds one cell of the gift panel: a regular gift built from a resource entity, or a pack item,
 * with its price, counts, combo quantities and timed mark icon.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import com.pribevel.base.protocol.entity.GiftList;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;

import java.util.List;

public class GiftItem {
    public int type; // 0:normal gift, 1:pack gift, 2:nobel pack gift
    public int giftId;
    public int giftType;
    public int category; // gift category
    public long packCount; // gift count of user has
    public int count;
    public long price;
    public String name;
    public double exp;
    public String picUrl;
    public List<GiftList.ComboEffectInfo> comboList; // combo使用的数量列表
    public int markType;
    public String markIcon; // 标记图标
    public long markEffectStart; // 标记有效期开始时间
    public long markEffectEnd;   // 标志有效期结束时间
    public long markEffectExtra;

    /**
     * Returns null for a null entity. Items built here are always type 0, and packCount, count,
     * exp and markEffectExtra keep their default of zero.
     */
    public static GiftItem fromEntity(GiftResEntity entity) {
        if (entity == null) {
            return null;
        }

        GiftItem item = new GiftItem();
        item.type = 0;
        item.giftId = entity.giftId;
        item.giftType = entity.type;
        item.category = entity.category;
        item.price = entity.price;
        item.name = entity.giftName;
        item.picUrl = entity.picUrl;
        item.comboList = entity.combo_list;
        item.markType = entity.markType;
        item.markIcon = entity.markIcon;
        item.markEffectStart = entity.mark_effect_start;
        item.markEffectEnd = entity.mark_effect_end;
        return item;
    }

    @Override
    public boolean equals(Object o) {
        // For null or a non-GiftItem this falls back to Object's reference equality, which gives
        // false here.
        if (o == null || !(o instanceof GiftItem)) {
            return super.equals(o);
        }

        GiftItem target = (GiftItem) o;

        // Price, name, combo and mark fields are not compared, so two items that differ only in
        // those are equal.
        return (this.type == target.type && this.giftId == target.giftId
                && this.giftType == target.giftType
                && this.packCount == target.packCount
                && this.count == target.count);
    }

    /**
     * For example, giftId 0 with count 0 is unavailable, and the adapter collapses its cell.
     */
    public boolean isAvailable() {
        return giftId > 0 || count > 0;
    }
}
