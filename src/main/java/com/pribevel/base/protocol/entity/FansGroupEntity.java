/*
 * Models a fans group as seen by one user: host id, badge, membership flag, times, bubble and
 * light-up assets, and emotion lists, with nested types for host info, badge, emotion and light-up
 * image. Every class here parcels its fields through writeToParcel and reads them back in the
 * Parcel constructor in exactly the same sequence, and CREATOR links the two. Nested parcelables
 * and lists are rebuilt with the class loader of their element type, so the nested classes must
 * stay Parcelable for the outer object to round-trip.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class FansGroupEntity implements BaseEntity, Parcelable {

    /**
     * Membership is true only when is_group_member is exactly 1. For example, 1 gives true, while
     * 0, 2 or -1 all give false.
     */
    public boolean isFansGroupMember() {
        return is_group_member == 1;
    }

    public int host_id;
    public FansBadge fans_badge;
    /**
     * Within this class, Emotion resolves to the nested FansGroupEntity.Emotion class rather than
     * the package-level Emotion interface. Both deprecated lists therefore hold that nested class.
     */
    @Deprecated
    public List<Emotion> emotions;
    @Deprecated
    public List<Emotion> colonel_emotions;
    public int is_group_member;
    public long update_time;
    public HostInfo host_info;
    public int auto_renew;
    public int fans_group_type;
    public long expression_update_time;
    public int chat_bubble_id;
    public int light_up_id;
    public String chat_bubble_pic;
    public List<LightUpEntity> light_up_pics;
    public List<SubEmotion> fans_group_emotions;

    public int members;

    public FansGroupEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.host_id);
        dest.writeInt(this.chat_bubble_id);
        dest.writeInt(this.light_up_id);
        dest.writeInt(this.members);
        // writeParcelable records the concrete class name before the fields. A null badge or
        // host_info is written as a null marker and read back as null.
        dest.writeParcelable(this.fans_badge, flags);
        // writeList stores each element with writeValue, so every element must be a type Parcel
        // can write, such as a Parcelable or an Integer.
        dest.writeList(this.emotions);
        dest.writeList(this.colonel_emotions);
        dest.writeLong(this.update_time);
        dest.writeLong(this.expression_update_time);
        dest.writeParcelable(this.host_info, flags);
        dest.writeInt(this.auto_renew);
        dest.writeInt(this.fans_group_type);
        dest.writeInt(this.is_group_member);
        dest.writeString(this.chat_bubble_pic);
        dest.writeList(this.light_up_pics);
        dest.writeList(this.fans_group_emotions);
    }

    /**
     * The reads mirror writeToParcel step by step. The long reads at update_time and
     * expression_update_time must stay aligned with the writeLong calls, because reading an int in
     * their place would misalign all later fields.
     */
    protected FansGroupEntity(Parcel in) {
        this.host_id = in.readInt();
        this.chat_bubble_id = in.readInt();
        this.light_up_id = in.readInt();
        this.members = in.readInt();
        this.fans_badge = in.readParcelable(FansBadge.class.getClassLoader());
        // readList appends into an existing list, so an empty ArrayList is created first. As a
        // result, each list field is non-null after unparcelling.
        this.emotions = new ArrayList<>();
        in.readList(this.emotions, Emotion.class.getClassLoader());
        this.colonel_emotions = new ArrayList<>();
        in.readList(this.colonel_emotions, Emotion.class.getClassLoader());
        this.update_time = in.readLong();
        this.expression_update_time = in.readLong();
        this.host_info = in.readParcelable(HostInfo.class.getClassLoader());
        this.auto_renew = in.readInt();
        this.fans_group_type = in.readInt();
        this.is_group_member = in.readInt();
        this.chat_bubble_pic = in.readString();
        this.light_up_pics = new ArrayList<>();
        in.readList(this.light_up_pics, LightUpEntity.class.getClassLoader());
        this.fans_group_emotions = new ArrayList<>();
        in.readList(this.fans_group_emotions, SubEmotion.class.getClassLoader());
    }

    public static final Creator<FansGroupEntity> CREATOR = new Creator<FansGroupEntity>() {
        @Override
        public FansGroupEntity createFromParcel(Parcel source) {
            return new FansGroupEntity(source);
        }

        @Override
        public FansGroupEntity[] newArray(int size) {
            return new FansGroupEntity[size];
        }
    };

    /**
     * Host user data nested in the group entity. It is parcelled as userid, loginname, level and
     * avatar, followed by the medals list.
     */
    public static class HostInfo implements BaseEntity, Parcelable {
        public int userid;
        public String loginname;
        public int level;
        public String avatar;
        public List<Integer> medals;

        public HostInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userid);
            dest.writeString(this.loginname);
            dest.writeInt(this.level);
            dest.writeString(this.avatar);
            dest.writeList(this.medals);
        }

        protected HostInfo(Parcel in) {
            this.userid = in.readInt();
            this.loginname = in.readString();
            this.level = in.readInt();
            this.avatar = in.readString();
            this.medals = new ArrayList<>();
            // medals holds boxed Integer values, so it is read with the Integer class loader into
            // a freshly created list.
            in.readList(this.medals, Integer.class.getClassLoader());
        }

        public static final Creator<HostInfo> CREATOR = new Creator<HostInfo>() {
            @Override
            public HostInfo createFromParcel(Parcel source) {
                return new HostInfo(source);
            }

            @Override
            public HostInfo[] newArray(int size) {
                return new HostInfo[size];
            }
        };
    }

    /**
     * A single emotion entry: id, type, image and a violation flag. Its four fields are parcelled
     * in declaration order.
     */
    public static class Emotion implements BaseEntity, Parcelable {
        public int id;
        public String type;
        public String pic;
        public int illegal; // 是否违规              1-是， 0-否

        /**
         * As with the badge below, only the value 1 counts as a violation. Any other value, 0
         * included, reads as not illegal.
         */
        public boolean isIllegal() {
            return illegal == 1;
        }

        public Emotion() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.type);
            dest.writeString(this.pic);
            dest.writeInt(this.illegal);
        }

        protected Emotion(Parcel in) {
            this.id = in.readInt();
            this.type = in.readString();
            this.pic = in.readString();
            this.illegal = in.readInt();
        }

        public static final Creator<Emotion> CREATOR = new Creator<Emotion>() {
            @Override
            public Emotion createFromParcel(Parcel source) {
                return new Emotion(source);
            }

            @Override
            public Emotion[] newArray(int size) {
                return new Emotion[size];
            }
        };
    }

    /**
     * Group badge with name, level, background image and violation flag.
     */
    public static class FansBadge implements BaseEntity, Parcelable {
        public String name;
        public int fans_group_level;
        public String bg_pic;

        public int illegal; // 是否违规              1-是， 0-否

        public boolean isIllegal() {
            return illegal == 1;
        }

        public FansBadge() {
        }

        /**
         * illegal is not set here and keeps its default of 0, so isIllegal() returns false for
         * badges built this way.
         */
        public FansBadge(String name, int fans_group_level, String bg_pic) {
            this.name = name;
            this.bg_pic = bg_pic;
            this.fans_group_level = fans_group_level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // bg_pic and illegal are written before fans_group_level. This differs from the
            // constructor's argument order, so the Parcel constructor follows this write order
            // instead.
            dest.writeString(this.name);
            dest.writeString(this.bg_pic);
            dest.writeInt(this.illegal);
            dest.writeInt(this.fans_group_level);
        }

        protected FansBadge(Parcel in) {
            this.name = in.readString();
            this.bg_pic = in.readString();
            this.illegal = in.readInt();
            this.fans_group_level = in.readInt();
        }

        public static final Creator<FansBadge> CREATOR = new Creator<FansBadge>() {
            @Override
            public FansBadge createFromParcel(Parcel source) {
                return new FansBadge(source);
            }

            @Override
            public FansBadge[] newArray(int size) {
                return new FansBadge[size];
            }
        };
    }

    /**
     * Light-up image entry holding an id and a picture. It declares only the Parcel constructor,
     * so Java generates no no-arg constructor for it.
     */
    public static class LightUpEntity implements BaseEntity, Parcelable {
        public int id;
        public String pic;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.pic);
        }

        protected LightUpEntity(Parcel in) {
            this.id = in.readInt();
            this.pic = in.readString();
        }

        public static final Parcelable.Creator<LightUpEntity> CREATOR = new Parcelable.Creator<LightUpEntity>() {
            @Override
            public LightUpEntity createFromParcel(Parcel source) {
                return new LightUpEntity(source);
            }

            @Override
            public LightUpEntity[] newArray(int size) {
                return new LightUpEntity[size];
            }
        };
    }
}
