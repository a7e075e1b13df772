/*
 * Carries a profile view through an Android Parcel: the user info, follow status, visibility flags
 * for the follow and fan lists, family details, the gift ranking and fans group data. The nested
 * FamilyBean and GiftRankBean each parcel their own fields. The outer entity writes the family as
 * a nested Parcelable and the gift ranking as a generic list. Each Parcel constructor must read
 * fields in exactly the order its writeToParcel writes them; reordering one side alone shifts
 * every later value.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class UserProfileEntity implements BaseEntity, Parcelable {
    public UserEntity user_info;                       //用户信息
    public int follow_status;                          //是否关注当前主播
    public int follow_list_visible;
    public int fans_list_visible;
    public FamilyBean family;
    public List<GiftRankBean> gift_rank;
    public FansGroupEntity fans_group;

    public static class FamilyBean implements Parcelable {
        public String name;
        public String profile_img;
        public int medal;
        public String logo;
        public String family_gift;
        public String identity;

        /**
         * Reads the strings and the medal int in the same order writeToParcel below writes them,
         * so both must change together.
         */
        FamilyBean(Parcel in) {
            this.name = in.readString();
            this.profile_img = in.readString();
            this.medal = in.readInt();
            this.logo = in.readString();
            this.family_gift = in.readString();
            this.identity = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.profile_img);
            dest.writeInt(this.medal);
            dest.writeString(this.logo);
            dest.writeString(this.family_gift);
            dest.writeString(this.identity);
        }

        public static final Parcelable.Creator<FamilyBean> CREATOR =
                new Parcelable.Creator<FamilyBean>() {
                    @Override
                    public FamilyBean createFromParcel(Parcel source) {
                        return new FamilyBean(source);
                    }

                    @Override
                    public FamilyBean[] newArray(int size) {
                        return new FamilyBean[size];
                    }
                };
    }

    /**
     * One entry of the gift ranking; its Parcel layout is level, loginname, avatar, then user_id.
     */
    public static class GiftRankBean implements Parcelable {
        public int level;
        public String loginname;
        public String avatar;
        public int user_id;

        GiftRankBean(Parcel in) {
            this.level = in.readInt();
            this.loginname = in.readString();
            this.avatar = in.readString();
            this.user_id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.level);
            dest.writeString(this.loginname);
            dest.writeString(this.avatar);
            dest.writeInt(this.user_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GiftRankBean> CREATOR =
                new Parcelable.Creator<GiftRankBean>() {
                    @Override
                    public GiftRankBean createFromParcel(Parcel source) {
                        return new GiftRankBean(source);
                    }

                    @Override
                    public GiftRankBean[] newArray(int size) {
                        return new GiftRankBean[size];
                    }
                };
    }

    /**
     * Nested objects are read with their own class loaders so their CREATORs can be found; a null
     * written by writeParcelable comes back as null.
     */
    public UserProfileEntity(Parcel in) {
        this.user_info = in.readParcelable(UserEntity.class.getClassLoader());
        this.follow_status = in.readInt();
        this.follow_list_visible = in.readInt();
        this.fans_list_visible = in.readInt();
        this.family = in.readParcelable(FamilyBean.class.getClassLoader());
        // gift_rank starts empty and readList appends the unparceled GiftRankBean entries,
        // matching the writeList call in writeToParcel.
        this.gift_rank = new ArrayList<>();
        in.readList(this.gift_rank, GiftRankBean.class.getClassLoader());
        this.fans_group = in.readParcelable(FansGroupEntity.class.getClassLoader());
    }

    /**
     * This order is what the Parcel constructor reads back: user_info, three ints, family,
     * gift_rank, fans_group.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user_info, flags);
        dest.writeInt(this.follow_status);
        dest.writeInt(this.follow_list_visible);
        dest.writeInt(this.fans_list_visible);
        dest.writeParcelable(this.family, flags);
        dest.writeList(this.gift_rank);
        dest.writeParcelable(this.fans_group, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this CREATOR to rebuild the entity from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<UserProfileEntity> CREATOR = new Creator<UserProfileEntity>() {
        @Override
        public UserProfileEntity createFromParcel(Parcel source) {
            return new UserProfileEntity(source);
        }

        @Override
        public UserProfileEntity[] newArray(int size) {
            return new UserProfileEntity[size];
        }
    };
}
