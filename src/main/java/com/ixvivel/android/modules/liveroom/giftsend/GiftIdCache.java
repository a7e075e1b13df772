/*
 * A process-wide cache of gift ids, held in a list that is guarded by its own monitor. setGifts
 * replaces the whole list and containsGiftId searches it linearly, so readers never see a
 * half-built list.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import java.util.ArrayList;
import java.util.List;

public class GiftIdCache {
    private final List<Integer> giftIds = new ArrayList<>();

    /**
     * Clears the list first, so a null argument leaves the cache empty. Null items are skipped,
     * and duplicate ids are kept as separate entries.
     */
    public void setGifts(List<GiftItem> packList){
        synchronized (giftIds){
            giftIds.clear();
            if(packList != null) {
                for (GiftItem packData : packList) {
                    if (packData != null) {
                        int giftId = packData.giftId;
                        giftIds.add(giftId);
                    }
                }
            }
        }
    }

    public static GiftIdCache getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns false on an empty cache. For example, after setGifts with ids 5 and 9,
     * containsGiftId(9) is true and containsGiftId(7) is false.
     */
    public boolean containsGiftId(int givenGiftId){
        synchronized (giftIds) {
            if (giftIds.size() > 0){
                for (int giftId : giftIds) {
                    if(giftId == givenGiftId){
                        return true;
                    }
                }
                return false;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this nested class.
     */
    static class InstanceHolder {
        static final GiftIdCache INSTANCE = new GiftIdCache();
    }
}
