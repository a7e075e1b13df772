/*
 * Holds the coin top-up page data as four lists: purchasable items, payment platforms, banners and
 * entry links. TopupItemBean and PlatformBean both build a platform key by appending platform then
 * method, and getPlatform uses that key to find the PlatformBean for an item. Item identity rests
 * on coin count plus platform key, so equals and hashCode must change together. PlatformBean
 * compares keys ignoring case, while getPlatform and TopupItemBean compare them exactly.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import java.util.List;

public class TopupCoinBuyItems implements BaseEntity {
    public List<TopupItemBean> topupItems;                       //充币列表
    public List<PlatformBean> platforms;                         //充币方式列表
    public List<BannerBean> banner;                              //充币banner列表
    public List<EntryBean> entries;                              //充币banner下方入口

    public static class TopupItemBean implements BaseEntity {
        public String product_id;                                    //产品id
        public int coins;                                            //金币数量
        public String platform;                                      //充值平台
        public String method;                                        //充值方式
        public double price;                                         //价格
        public String currency;                                      //币种
        public String title;                                         //促销活动
        public String end_date;                                      //促销结束日期
        public int extra_coins;                                      //额外coins

        /**
         * Compares only coin counts and ignores platform and method; a null item gives false.
         */
        public boolean equalCoins(TopupItemBean topupItem) {
            if (topupItem == null) {
                return false;
            }
            return this.coins == topupItem.coins;
        }

        @Override
        public boolean equals(Object obj) {
            // Null and other types fall back to Object identity comparison, so both give false.
            if (obj == null || !(obj instanceof TopupItemBean)) {
                return super.equals(obj);
            }
            TopupItemBean t = (TopupItemBean) obj;
            String key = this.getPlatformKey();
            String key2 = t.getPlatformKey();
            // Example: 100 coins keyed "googlecard" equals another 100-coin item keyed
            // "googlecard", but not one keyed "googlesms" or one holding 200 coins.
            return (coins == t.coins) && key.equals(key2);
        }

        @Override
        public int hashCode() {
            // Uses the same two parts as equals, so equal items hash alike when used in hash sets
            // or maps.
            return 31 * coins + getPlatformKey().hashCode();
        }

        /**
         * Unlike equals, this ignores method: it needs a non-null platform equal to the pay item's
         * platform, compared case-sensitively, and coins equal to the pay item's gold.
         */
        public boolean equalsPayItem(PayItem payItem) {
            boolean isEqual = false;
            if (payItem != null) {
                boolean isSamePlatform = (this.platform != null && this.platform.equals(payItem.platform));
                boolean isSameCoins = (this.coins == payItem.gold);
                isEqual = isSamePlatform && isSameCoins;
            }
            return isEqual;
        }

        public String getPlatformKey() {
            // Concatenates platform then method with no separator, e.g. "google" and "card" give
            // "googlecard".
            return AppUtils.newBuilderString("").append(platform).append(method).toString();
        }

        public boolean isGoogleWallet() {
            // Case-insensitive substring test, so "Google_Play" and "googlepay" both count; a null
            // platform gives false.
            return platform != null && platform.toLowerCase().contains("google");
        }

        public boolean isOnSale() {
            // Three cases: with both title and end_date, time must remain before end_date and
            // bonus coins must be positive; with title alone only bonus coins are needed; without
            // a title it is never on sale. Example: title set, end_date already passed,
            // extra_coins 50 gives false.
            if (CommonUtils.isNotEmpty(title) && CommonUtils.isNotEmpty(end_date)) {
                long leftMillis = CommonUtils.getRemainingMillisUntil(end_date);
                return leftMillis > 0 && extra_coins > 0;
            } else if (CommonUtils.isNotEmpty(title)) {
                return extra_coins > 0;
            } else {
                return false;
            }
        }

    }

    public static class PlatformBean implements BaseEntity {
        public String platform;                                      //充值平台
        public String method;                                        //充值方式
        public String pic;                                           //平台支付图标

        public int show_recharge_to_gid_tips;                        //是否需要展示充值successd模糊ID账号提示

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PlatformBean)) {
                return super.equals(obj);
            }
            PlatformBean p = (PlatformBean) obj;
            String key = this.getPlatformKey();
            String key2 = p.getPlatformKey();
            // Key match here ignores case, unlike the exact match in getPlatform and
            // TopupItemBean.equals.
            return key.equalsIgnoreCase(key2);
        }

        public String getPlatformKey() {
            return AppUtils.newBuilderString("").append(platform).append(method).toString();
        }

    }


    public static class BannerBean implements BaseEntity {
        public String pic;                                           //banner图片
        public String link;                                          //跳转链接
    }

    public static class EntryBean implements BaseEntity {
        public String text;                                          //入口文字
        public String pic;                                           //入口图片
        public String link;                                          //跳转链接
    }

    /**
     * Returns the first platform whose key equals platformKey exactly, or null for an empty key, a
     * null or empty list, or no match.
     */
    public PlatformBean getPlatform(String platformKey) {
        if (CommonUtils.isNotEmpty(platformKey) && platforms != null && platforms.size() > 0) {
            for (PlatformBean p : platforms) {
                if (platformKey.equals(p.getPlatformKey())) {
                    return p;
                }
            }
        }
        return null;
    }

}
