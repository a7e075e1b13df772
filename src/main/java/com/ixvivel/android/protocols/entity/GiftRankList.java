/*
 * Holds a gift ranking made of a list of ranked users, the viewer's own rank entry and an hourly
 * countdown block, and moves all three across Android Parcels. Each nested bean writes its fields
 * in a fixed order, and its protected Parcel constructor reads them back in that same order, so
 * the two must be edited together. The outer class passes the nested beans' CREATOR objects and
 * class loaders to the Parcel, so a change to a bean's layout carries through the outer parcel.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftRankList implements BaseEntity, Parcelable{

    public static class HourRankBean implements BaseEntity, Parcelable{
        public int countdown;
        public int hour_time;

        public HourRankBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.countdown);
            dest.writeInt(this.hour_time);
        }

        /**
         * Reads countdown then hour_time, mirroring writeToParcel. Both fields are ints, so
         * swapping these reads would silently exchange the values instead of failing.
         */
        protected HourRankBean(Parcel in) {
            this.countdown = in.readInt();
            this.hour_time = in.readInt();
        }

        public static final Creator<HourRankBean> CREATOR = new Creator<HourRankBean>() {
            public HourRankBean createFromParcel(Parcel source) {
                return new HourRankBean(source);
            }

            public HourRankBean[] newArray(int size) {
                return new HourRankBean[size];
            }
        };
    }

    public static class RankBean implements BaseEntity, Parcelable{
        public int rank;
        public String avatar;
        public int level;
        public int user_id;
        public String loginname;
        public long account;
        public int status;
        public List<Integer> medals;
        public FansGroupEntity.FansBadge fans_badge;

        public RankBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.rank);
            dest.writeString(this.avatar);
            dest.writeInt(this.level);
            dest.writeInt(this.user_id);
            dest.writeString(this.loginname);
            dest.writeLong(this.account);
            dest.writeInt(this.status);
            dest.writeList(this.medals);
            dest.writeParcelable(this.fans_badge, flags);
        }

        protected RankBean(Parcel in) {
            this.rank = in.readInt();
            this.avatar = in.readString();
            this.level = in.readInt();
            this.user_id = in.readInt();
            this.loginname = in.readString();
            this.account = in.readLong();
            this.status = in.readInt();
            // A new list is allocated first because readList appends into the list it is given
            // rather than creating one.
            this.medals = new ArrayList<Integer>();
            in.readList(this.medals, Integer.class.getClassLoader());
            // Uses the badge class's own loader so the nested Parcelable written by
            // writeParcelable can be re-created. If null was written, null comes back.
            this.fans_badge = in.readParcelable(FansGroupEntity.FansBadge.class.getClassLoader());
        }

        public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
            @Override
            public RankBean createFromParcel(Parcel source) {
                return new RankBean(source);
            }

            @Override
            public RankBean[] newArray(int size) {
                return new RankBean[size];
            }
        };
    }

    public HourRankBean hour_rank;
    public List<RankBean> models;
    public RankBean userRank;

    public GiftRankList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // models goes out as a typed list, which writes no class name per element. The constructor
        // therefore rebuilds it with createTypedArrayList and RankBean.CREATOR.
        dest.writeTypedList(this.models);
        dest.writeParcelable(this.userRank, flags);
        dest.writeParcelable(this.hour_rank,flags);
    }

    /**
     * Reads in the exact write order: models, userRank, hour_rank. This differs from the field
     * declaration order, so follow writeToParcel, not the declarations, when adding a field.
     */
    protected GiftRankList(Parcel in) {
        this.models = in.createTypedArrayList(RankBean.CREATOR);
        this.userRank = in.readParcelable(RankBean.class.getClassLoader());
        this.hour_rank = in.readParcelable(HourRankBean.class.getClassLoader());
    }

    public static final Creator<GiftRankList> CREATOR = new Creator<GiftRankList>() {
        @Override
        public GiftRankList createFromParcel(Parcel source) {
            return new GiftRankList(source);
        }

        @Override
        public GiftRankList[] newArray(int size) {
            return new GiftRankList[size];
        }
    };
}
