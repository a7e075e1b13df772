/*
 * Holds a gift catalogue: a row count, several GiftBean lists for different sources, a version
 * number, and per-country display settings built from mark entries. The outer GiftList,
 * GiftMarkBean and GiftDisplayEntity are plain public-field entities with no Parcelable support.
 * GiftBean, ComboEffectInfo and EffectDynamicItem are Parcelable. A GiftBean is parcelled together
 * with its combo and dynamic-item lists, whose elements are rebuilt through their own CREATORs via
 * the class loader. Write and read orders must match field for field in every Parcelable here.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftList implements BaseEntity {
    public int totalRows;
    public List<GiftBean> danmu;
    public List<GiftBean> pack; // 背包礼物
    public List<GiftBean> models;
    public List<GiftBean> face_gifts; // 表情礼物
    public int gift_version;
    public List<GiftDisplayEntity> gift_display_list;

    /**
     * A gift mark entry: the gift id it applies to, a mark type, an icon and a name. It is used in
     * the display lists below.
     */
    public static class GiftMarkBean implements BaseEntity {
        public int gift_id;
        public int mark_type;
        public String mark_icon;
        public String name;
    }

    /**
     * Display settings for one country: a default list of marks and a holiday list, together with
     * holiday start and end values stored as longs.
     */
    public static class GiftDisplayEntity implements BaseEntity {
        public String country;
        public long holiday_start_date;
        public long holiday_end_date;
        public List<GiftMarkBean> default_list;
        public List<GiftMarkBean> holiday_list;

    }

    /**
     * A single gift. It keeps mark and face-gift data next to the playback fields, and parcels all
     * of its declared fields.
     */
    public static class GiftBean implements BaseEntity, Parcelable {
        public String pic;
        public String name;
        public int category; // 礼物种类：0-普通礼物，1-贵族结缘技，2-秒杀礼物
        public int type;
        public long price;
        public int gift_id; //礼物id
        public int sort;
        public String intro;
        public int status;
        public double new_exp;
        public int face_gift; // 1是 0否
        public int face_effect_frames;
        public String face_effect_text; // 表情礼物文案

        public List<ComboEffectInfo> combo_list;
        /**
         * A list of boxed Integers, read back with the Integer class loader.
         */
        public List<Integer> challenge_selectable_nums;

        public int gift_play_type; // 礼物播放类型 0全屏礼物播放 1全屏礼物且有下载动画播放 2礼物框播放 3礼物框播放且有下载动画播放 4PK口令礼物播放

        public String effect_res_url; // gift_play_type 为 3 时，效果资源下载链接。不为空，且gift_play_type是3，则需要下载动画，如果不为空，且下载失败，则不播放动画。
        public List<EffectDynamicItem> effect_dynamic_items;

        public int mark_type;
        public String mark_icon;
        public long mark_effect_start;
        public long mark_effect_end;

        public GiftBean() {
        }

        /**
         * 表情礼物需要主播端下载资源
         */
        public boolean hostDownloadFaceGift() {
            // True only for play types 2 and 3. For example, a gift_play_type of 3 returns true,
            // while 0, 1 and 4 return false.
            return gift_play_type == 2 || gift_play_type == 3;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order is: pic, name, category, type, price, status, gift_id, new_exp,
            // gift_play_type, effect_res_url, the three lists, the four mark fields, intro, sort,
            // then the three face-gift fields. The Parcel constructor must read in exactly this
            // order, since a single swap would corrupt every later value.
            dest.writeString(this.pic);
            dest.writeString(this.name);
            dest.writeInt(this.category);
            dest.writeInt(this.type);
            dest.writeLong(this.price);
            dest.writeInt(this.status);
            dest.writeInt(this.gift_id);
            dest.writeDouble(this.new_exp);
            dest.writeInt(this.gift_play_type);
            dest.writeString(this.effect_res_url);
            // writeList stores each EffectDynamicItem or ComboEffectInfo as a Parcelable along
            // with its class name. readList needs the matching class loader to find each CREATOR.
            dest.writeList(this.effect_dynamic_items);
            dest.writeList(this.combo_list);
            dest.writeList(this.challenge_selectable_nums);
            dest.writeInt(this.mark_type);
            dest.writeString(this.mark_icon);
            dest.writeLong(this.mark_effect_start);
            dest.writeLong(this.mark_effect_end);
            dest.writeString(this.intro);
            dest.writeInt(this.sort);
            dest.writeInt(this.face_effect_frames);
            dest.writeString(this.face_effect_text);
            dest.writeInt(this.face_gift);
        }

        protected GiftBean(Parcel in) {
            this.pic = in.readString();
            this.name = in.readString();
            this.category = in.readInt();
            this.type = in.readInt();
            this.price = in.readLong();
            this.status = in.readInt();
            this.gift_id = in.readInt();
            this.new_exp = in.readDouble();
            this.gift_play_type = in.readInt();
            this.effect_res_url = in.readString();
            // Each list is created empty before readList appends into it, so all three list fields
            // are non-null after unparcelling.
            this.effect_dynamic_items = new ArrayList<>();
            in.readList(this.effect_dynamic_items, EffectDynamicItem.class.getClassLoader());
            this.combo_list = new ArrayList<>();
            in.readList(this.combo_list, ComboEffectInfo.class.getClassLoader());
            this.challenge_selectable_nums = new ArrayList<>();
            in.readList(this.challenge_selectable_nums, Integer.class.getClassLoader());
            this.mark_type = in.readInt();
            this.mark_icon = in.readString();
            this.mark_effect_start = in.readLong();
            this.mark_effect_end = in.readLong();
            this.intro = in.readString();
            this.sort = in.readInt();
            this.face_effect_frames = in.readInt();
            this.face_effect_text = in.readString();
            this.face_gift = in.readInt();
        }

        public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
            @Override
            public GiftBean createFromParcel(Parcel source) {
                return new GiftBean(source);
            }

            @Override
            public GiftBean[] newArray(int size) {
                return new GiftBean[size];
            }
        };
    }

    /**
     * A combo step: a quantity and a combo_effect int. The three level constants are declared
     * alongside it. Both fields are parcelled in order.
     */
    public static class ComboEffectInfo implements BaseEntity, Parcelable {
        public static final int COMBO_EFFECT_L0 = 0;
        public static final int COMBO_EFFECT_L1 = 1;
        public static final int COMBO_EFFECT_L2 = 2;

        public int quantity;
        public int combo_effect;

        public ComboEffectInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.quantity);
            dest.writeInt(this.combo_effect);
        }

        protected ComboEffectInfo(Parcel in) {
            this.quantity = in.readInt();
            this.combo_effect = in.readInt();
        }

        public static final Parcelable.Creator<ComboEffectInfo> CREATOR = new Parcelable.Creator<ComboEffectInfo>() {
            @Override
            public ComboEffectInfo createFromParcel(Parcel source) {
                return new ComboEffectInfo(source);
            }

            @Override
            public ComboEffectInfo[] newArray(int size) {
                return new ComboEffectInfo[size];
            }
        };
    }

    public static class EffectDynamicItem implements BaseEntity, Parcelable {
        /**
         * Resource key names for dynamic effect parts. key below is a plain String, and nothing in
         * this class checks it against these constants.
         */
        public static final String RES_KEY_SENDER_AVATAR = "sender_avatar";
        public static final String RES_KEY_SENDER_NAME = "sender_name";
        public static final String RES_KEY_TO_AVATAR = "to_avatar";
        public static final String RES_KEY_TO_NAME = "to_name";
        public static final String RES_KEY_SEND_TEXT_BG = "send_text_bg";
        public static final String RES_KEY_COLORED_SENDER_NAME = "colored_sender_name";

        public static final String RES_KEY_SENDER_HEAD = "sender_head";
        public static final String RES_KEY_TO_HEAD = "to_head";

        /**
         * key names the dynamic part, and width and height give its size. All three are parcelled
         * in that order.
         */
        public String key;
        public int width;
        public int height;

        public EffectDynamicItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        protected EffectDynamicItem(Parcel in) {
            this.key = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Parcelable.Creator<EffectDynamicItem> CREATOR = new Parcelable.Creator<EffectDynamicItem>() {
            @Override
            public EffectDynamicItem createFromParcel(Parcel source) {
                return new EffectDynamicItem(source);
            }

            @Override
            public EffectDynamicItem[] newArray(int size) {
                return new EffectDynamicItem[size];
            }
        };
    }
}
