/*
 * Holds the data for a live room on top of the inherited user fields, and moves it between Android
 * components as a Parcelable. Three nested value types (room chat settings, paid-room pricing and
 * a scheduled trailer) each parcel their own fields, and the outer entity nests them with
 * writeParcelable. writeToParcel first lets UserEntity write its part, then appends this class's
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. The
 * fan-group getters all read the inherited ext object and fall back to an empty value when ext or
 * its fans_group is null.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveEnterStudioEntity extends UserEntity {
    /**
     * Chat rules of the room as three int flags, parcelled in declaration order. The Parcel
     * constructor must read them in that same order, or the values shift into the wrong fields.
     */
    public static class RoomSetting  implements BaseEntity, Parcelable  {
        public int chat_must_fans;//等于1开启关注才能聊天
        public int chat_interval;
        public int no_chat_off_live;
        public RoomSetting() {

        }

        /**
         * Returning 0 declares that the parcelled data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chat_must_fans);
            dest.writeInt(this.chat_interval);
            dest.writeInt(this.no_chat_off_live);
        }

        //这个必须的
        protected RoomSetting(Parcel in) {
            this.chat_must_fans = in.readInt();
            this.chat_interval = in.readInt();
            this.no_chat_off_live = in.readInt();
        }

        //这个也是必须
        public static final Parcelable.Creator<RoomSetting> CREATOR = new Parcelable.Creator<RoomSetting>() {
            @Override
            public RoomSetting createFromParcel(Parcel source) {
                return new RoomSetting(source);
            }

            @Override
            public RoomSetting[] newArray(int size) {
                return new RoomSetting[size];
            }
        };
    }
    /**
     * Paid-room pricing, with effect_end parcelled as a long and price as a double. The five
     * strings may be null, because writeString and readString carry null through unchanged.
     */
    public static class PayRoomInfoBean  implements BaseEntity, Parcelable  {
        public long effect_end;
        public int gold;
        public String product_id;
        public int coins;
        public int extra_coins;
        public String currency;
        public double price;
        public String platform;
        public String method;
        public String provider;

        public PayRoomInfoBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order matches field order here, so a new field must go at the same position in
            // both this method and the Parcel constructor.
            dest.writeLong(this.effect_end);
            dest.writeInt(this.gold);
            dest.writeString(this.product_id);
            dest.writeInt(this.coins);
            dest.writeInt(this.extra_coins);
            dest.writeString(this.currency);
            dest.writeDouble(this.price);
            dest.writeString(this.platform);
            dest.writeString(this.method);
            dest.writeString(this.provider);
        }

        //这个必须的
        protected PayRoomInfoBean(Parcel in) {
            this.effect_end = in.readLong();
            this.gold = in.readInt();
            this.product_id = in.readString();
            this.coins = in.readInt();
            this.extra_coins = in.readInt();
            this.currency = in.readString();
            this.price = in.readDouble();
            this.platform = in.readString();
            this.method = in.readString();
            this.provider = in.readString();
        }

        //这个也是必须
        public static final Parcelable.Creator<PayRoomInfoBean> CREATOR = new Parcelable.Creator<PayRoomInfoBean>() {
            @Override
            public PayRoomInfoBean createFromParcel(Parcel source) {
                return new PayRoomInfoBean(source);
            }

            @Override
            public PayRoomInfoBean[] newArray(int size) {
                return new PayRoomInfoBean[size];
            }
        };
    }

    /**
     * A scheduled trailer for a room that can be sorted by trailer_time through compareTo, for
     * example with Collections.sort on a list of trailers.
     */
    public static class Trailers  implements BaseEntity, Parcelable, Comparable<Trailers> {
        public String trailer_id;
        public int enable;
        public int user_id;
        public long trailer_time;
        public String trailer_pic;
        public String trailer_label;
        public int live_type;

        public Trailers() {

        }

        @Override
        public String toString() {
            // Builds a readable form for logs from six of the seven fields; live_type is left out.
            return "Trailers{" +
                    "trailers_id='" + trailer_id + '\'' +
                    ", enable=" + enable +
                    ", user_id=" + user_id +
                    ", trailers_time=" + trailer_time +
                    ", trailers_pic='" + trailer_pic + '\'' +
                    ", trailers_label='" + trailer_label + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.trailer_id);
            dest.writeInt(this.enable);
            dest.writeInt(this.user_id);
            dest.writeLong(this.trailer_time);
            dest.writeString(this.trailer_pic);
            dest.writeString(this.trailer_label);
            dest.writeInt(this.live_type);
        }

        //这个必须的
        protected Trailers(Parcel in) {
            this.trailer_id = in.readString();
            this.enable = in.readInt();
            this.user_id = in.readInt();
            this.trailer_time = in.readLong();
            this.trailer_pic = in.readString();
            this.trailer_label = in.readString();
            this.live_type = in.readInt();
        }

        //这个也是必须
        public static final Parcelable.Creator<Trailers> CREATOR = new Parcelable.Creator<Trailers>() {
            @Override
            public Trailers createFromParcel(Parcel source) {
                return new Trailers(source);
            }

            @Override
            public Trailers[] newArray(int size) {
                return new Trailers[size];
            }
        };

        /**
         * Compares by trailer_time. For example, 100 against 250 gives a negative value, so the
         * smaller time sorts first.
         */
        @Override
        public int compareTo(Trailers another) {
            // Long.compare is used instead of subtracting and casting to int, so a large gap
            // between two times cannot overflow the result. A null argument throws
            // NullPointerException.
            return Long.compare(this.trailer_time, another.trailer_time);
        }
    }

    /**
     * The Parcelable machinery finds this static field by its name to rebuild the outer entity. It
     * delegates to the protected Parcel constructor, which reads the UserEntity part first through
     * super(in).
     */
    public static final Parcelable.Creator<LiveEnterStudioEntity> CREATOR = new Parcelable.Creator<LiveEnterStudioEntity>() {
        @Override
        public LiveEnterStudioEntity createFromParcel(Parcel source) {
            return new LiveEnterStudioEntity(source);
        }

        @Override
        public LiveEnterStudioEntity[] newArray(int size) {
            return new LiveEnterStudioEntity[size];
        }
    };

    /**
     * Wire order differs from declaration order: room_setting is written sixth, after trailer. The
     * Parcel constructor must mirror the sequence in writeToParcel, not the order of this list.
     */
    public RoomSetting room_setting;
    public List<String> pay_album;
    public List<LocalText> channel_lang;
    public PayRoomInfoBean pay_room_info;
    public List<EffectInteraction> effect_interactions;
    public Trailers trailer;
    /**
     * Starts as an empty string, so an entity built with the no-arg constructor has a non-null key
     * until it is reassigned. A parcelled null still comes back as null.
     */
    public String channel_key = "";
    public int realtime_playback_on; //0:关闭, 1:打开实时回放
    public String realtime_v_id;
    public RealTimePlaybackEntity realtime_playback_info;

    public int auto_replay;

    /**
     * True only when the inherited screen_type equals 1. Any other value, including the int
     * default 0, counts as not portrait full screen.
     */
    public boolean isPortraitFullScreen() {
        return screen_type == 1;
    }


    public String getChatBubblePic(){
        // Returns an empty string when ext or ext.fans_group is null; otherwise it returns the
        // group's chat_bubble_pic.
        return hasFansGroupByThisHost() ? ext.fans_group.chat_bubble_pic : "";
    }

    public int getFansGroupType() {
        // Yields 0 when there is no fan group, so a missing group cannot be told apart from a
        // group whose type is 0.
        return hasFansGroupByThisHost() ? ext.fans_group.fans_group_type : 0;
    }

    public List<FansGroupEntity.Emotion>  getHostColonelEmoitons(){
        // This getter and the three below return null, not an empty list or object, when there is
        // no fan group, so callers must check for null.
        return hasFansGroupByThisHost() ? ext.fans_group.colonel_emotions : null;
    }

    public List<FansGroupEntity.Emotion> getHostEmoitons(){
        return hasFansGroupByThisHost() ? ext.fans_group.emotions : null;
    }

    public FansGroupEntity.FansBadge getHostFansBadage(){
        return hasFansGroupByThisHost() ? ext.fans_group.fans_badge : null;
    }


    public List<FansGroupEntity.LightUpEntity> getLightUpPics(){
        return hasFansGroupByThisHost() ? ext.fans_group.light_up_pics : null;
    }

    public boolean hasFansGroupByThisHost() {
        // The shared guard for the getters above. It is true only when both ext and its fans_group
        // are non-null, so the chained ext.fans_group access cannot throw.
        return (ext != null) && (ext.fans_group != null);
    }

    public boolean isFansGroupMember() {
        // Repeats the null guard of hasFansGroupByThisHost. Membership then means is_group_member
        // equals 1; any other value, or a missing group, gives false.
        if(ext != null && ext.fans_group != null) {
            return ext.fans_group.is_group_member == 1;
        }
        return false;
    }

    public LiveEnterStudioEntity() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first, because the Parcel constructor calls super(in)
        // before it reads any field below.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.pay_album);
        dest.writeParcelable(this.pay_room_info, flags);
        // writeList writes each element by its runtime type, so every element must be a type that
        // a Parcel can write.
        dest.writeList(this.effect_interactions);
        dest.writeString(this.channel_key);
        dest.writeParcelable(this.trailer, flags);
        dest.writeParcelable(this.room_setting, flags);
        dest.writeInt(this.realtime_playback_on);
        dest.writeString(this.realtime_v_id);
        dest.writeParcelable(this.realtime_playback_info, flags);
        dest.writeInt(this.auto_replay);
        // channel_lang goes last. Its LocalText elements are written by writeList as Serializable
        // values.
        dest.writeList(this.channel_lang);
    }

    //这个必须的
    protected LiveEnterStudioEntity(Parcel in) {
        super(in);
        this.pay_album = in.createStringArrayList();
        this.pay_room_info = in.readParcelable(PayRoomInfoBean.class.getClassLoader());
        // readList fills an existing list instead of returning a new one, so the list has to be
        // created before the call.
        this.effect_interactions = new ArrayList<>();
        in.readList(this.effect_interactions, EffectInteraction.class.getClassLoader());
        this.channel_key = in.readString();
        this.trailer = in.readParcelable(Trailers.class.getClassLoader());
        this.room_setting = in.readParcelable(RoomSetting.class.getClassLoader());
        this.realtime_playback_on = in.readInt();
        this.realtime_v_id = in.readString();
        this.realtime_playback_info = in.readParcelable(RealTimePlaybackEntity.class.getClassLoader());
        this.auto_replay = in.readInt();
        // Reads the final slot, matching the writeList of channel_lang. LocalText's class loader
        // is used to resolve the serialized elements.
        this.channel_lang = in.readArrayList(LocalText.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


   public static final int PLAY_TYPE_AUTO = 1;
}
