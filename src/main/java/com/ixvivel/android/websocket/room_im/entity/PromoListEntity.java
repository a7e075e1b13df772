/*
 * Holds a promo list: a title, subtitle, footer and PromoItem rows with icon, name, amount and
 * desc; it has no parser or logic of its own.
 */
package com.ixvivel.android.websocket.room_im.entity;

import java.util.List;

public class PromoListEntity extends AreaEntity {

    public String title;
    public String subtitle;
    public List<PromoItem> items;
    public String footer;

    public static class PromoItem {
        public String icon;
        public String name;
        public long amount;
        public String desc;
    }
}
