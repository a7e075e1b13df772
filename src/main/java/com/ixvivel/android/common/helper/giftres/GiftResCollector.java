/*
 * Keeps a snapshot of gift beans and locally usable face-gift ids, both supplied by a caller
 * through update. It merges each bean's display fields into the gift entities looked up from
 * GiftResManager. getGiftRes returns one merged entity. getEffectGifts builds the effect list from
 * the snapshot plus the region's active gifts, then drops face gifts whose id is not in the stored
 * id list. Every update replaces both lists, so reads reflect only the last call.
 */
package com.ixvivel.android.common.helper.giftres;

import com.pribevel.base.protocol.entity.GiftList;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftResCollector {

    private static class InstanceHolder {
        private static final GiftResCollector instance = new GiftResCollector();
    }

    public static GiftResCollector getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Bean order sets the order of the first part of the effect list; only update fills it.
     */
    private List<GiftList.GiftBean> gifts = new ArrayList<>();
    /**
     * Ids the caller reports as usable face gifts; getEffectGifts keeps a face gift only when its
     * id is here.
     */
    private List<Integer> faceGiftIds = new ArrayList<>();

    GiftResCollector() {

    }

    /**
     * Clears first, so a null or empty argument leaves that list empty instead of keeping the
     * previous contents.
     */
    public void update(List<GiftList.GiftBean> faceGiftList, List<Integer> localFaceIds) {
        clear();
        if (faceGiftList != null) {
            if (faceGiftList.size() > 0) {
                gifts.addAll(faceGiftList);
            }
        }

        if (localFaceIds != null){
            if (localFaceIds.size() > 0) {
                faceGiftIds.addAll(localFaceIds);
            }
        }
    }

    public void clear() {
        gifts.clear();
        faceGiftIds.clear();
    }

    /**
     * 获取单个礼物资源
     */
    public GiftResEntity getGiftRes(int giftId) {
        // The entity is null when the manager knows no such gift; applyGiftBean then does nothing
        // and null is returned.
        GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(giftId);
        GiftList.GiftBean bean = null;
        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                // The first matching bean wins; with no match the entity is returned without bean
                // fields applied.
                if (gift != null && gift.gift_id == giftId) {
                    bean = gift;
                    break;
                }
            }
        }
        applyGiftBean(giftResEntity, bean);
        return giftResEntity;
    }


    /**
     * 获取房主支持脸上特效的礼物列表
     */
    public ArrayList<GiftResEntity> getEffectGifts(String nationalCode) {
        ArrayList<GiftResEntity> giftList = new ArrayList<>();
        if (gifts.size() > 0) {
            for (GiftList.GiftBean gift : gifts) {
                GiftResEntity giftResEntity = GiftResManager.getInstance().getGift(gift.gift_id);
                // contains relies on GiftResEntity equality, so a later bean that resolves to an
                // equal entity is skipped and the first bean's fields remain applied.
                if (giftResEntity != null &&
                        giftResEntity.isSupportEffect() &&
                        !giftList.contains(giftResEntity)) {

                    applyGiftBean(giftResEntity, gift);
                    giftList.add(giftResEntity);
                }
            }
        }
        List<GiftResEntity> activeList = GiftResManager.getInstance().getActiveGiftList(nationalCode);
        // Active gifts are appended without the contains check and without any bean fields
        // applied.
        giftList.addAll(activeList);

        // 过滤没下载的脸部礼物，以保证脸上特效列表中的脸部礼物都是可以直接展示的
        for(Iterator<GiftResEntity> it = giftList.iterator(); it.hasNext();){
            GiftResEntity gift = it.next();
            if (gift == null) {
                continue;
            }
            if (gift.face_gift == 1) {
                int giftId = gift.giftId;
                boolean valid = faceGiftIds != null && faceGiftIds.contains(giftId);

                if (!valid) {
                    it.remove();
                }
            }
        }

        return giftList;
    }

    private void applyGiftBean(GiftResEntity entity, GiftList.GiftBean gift) {
        if (entity != null && gift != null) {
            // The name is overwritten only when the bean has a non-empty one, while the four mark
            // fields are copied as they are.
            if (CommonUtils.isNotEmpty(gift.name)) {
                entity.giftName = gift.name;
            }
            entity.markType = gift.mark_type;
            entity.markIcon = gift.mark_icon;
            entity.mark_effect_start = gift.mark_effect_start;
            entity.mark_effect_end = gift.mark_effect_end;
        }
    }
}
