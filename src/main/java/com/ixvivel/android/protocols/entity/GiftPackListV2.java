/*
 * Holds the gift pack and prop pack entries, plus an available account value, and merges them into
 * one list. getAllPackData puts the supported props first and then the gift entries. A prop is
 * kept only when its prop_id appears in ServerVersionDefaults.versions.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.session.ServerVersionDefaults;

import java.util.ArrayList;
import java.util.List;

public class GiftPackListV2 implements BaseEntity {
    public long available_account;
    public List<GiftPackBean> gift_pack;
    public List<GiftPackBean> prop_pack;

    public static class GiftPackBean implements BaseEntity {
        public long balance;
        public int category;
        public int gift_id;
        public String name;
        public double new_exp;
        public String pic;
        public long price;
        public int prop_id;
        public int sort;
        public long valid_time;

        /**
         * Any prop_id above 0 counts as a prop.
         */
        public boolean isProp() {
            return this.prop_id > 0;
        }
    }

    /**
     * Scans ServerVersionDefaults.versions in order and returns false when no element equals
     * propId.
     */
    private boolean isSupportPropIds(int propId) {
        for (int supportedId : ServerVersionDefaults.versions) {
            if (supportedId == propId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a new, non-null list. Null prop entries are dropped, but gift_pack is added
     * as it is, nulls included. For example, props 5 and 9 with only 5 listed, plus two gifts,
     * give prop 5 followed by the two gifts.
     */
    public List<GiftPackBean> getAllPackData() {
        List<GiftPackBean> arrayList = new ArrayList<>();
        if (this.prop_pack != null && this.prop_pack.size() > 0) {
            for (GiftPackBean giftPackBean : this.prop_pack) {
                if (giftPackBean != null && isSupportPropIds(giftPackBean.prop_id)) {
                    arrayList.add(giftPackBean);
                }
            }
        }
        if (this.gift_pack != null && this.gift_pack.size() > 0) {
            arrayList.addAll(this.gift_pack);
        }
        return arrayList;
    }
}
