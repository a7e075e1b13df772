/*
 * Holds a row count and a list of fan-group members, and both the outer object and each Members
 * entry can be written to an Android Parcel and rebuilt. The outer writeToParcel stores the count,
 * then hands the member list to writeList, which writes each Members as its own Parcelable. The
 * Parcel constructor reads them back in that order into a fresh list.
 */
package com.pribevel.subscribe.profile.list.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class FansGroupMemberEntity implements BaseEntity, Parcelable {
    public int total_rows;
    public List<Members> models;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.total_rows);
        parcel.writeList(this.models);
    }

    public FansGroupMemberEntity() {
    }

    protected FansGroupMemberEntity(Parcel in) {
        this.total_rows = in.readInt();
        // The list is created before readList fills it, so a rebuilt object always has a non-null
        // models list, even when nothing was read into it.
        this.models = new ArrayList<Members>();
        in.readList(this.models, Members.class.getClassLoader());
    }

    public static final Creator<FansGroupMemberEntity> CREATOR = new Creator<FansGroupMemberEntity>() {
        @Override
        public FansGroupMemberEntity createFromParcel(Parcel source) {
            return new FansGroupMemberEntity(source);
        }

        @Override
        public FansGroupMemberEntity[] newArray(int size) {
            return new FansGroupMemberEntity[size];
        }
    };

    /**
     * Members is Parcelable on its own, so a single member can be passed without the outer
     * wrapper.
     */
    public static class Members implements Parcelable,BaseEntity {
        // 用户id
        public int user_id;
        // 用户昵称
        public String loginname;
        // 用户等级
        public int level;
        // 用户头像
        public String avatar;
        // 用户勋章列表
        public List<Integer> medals;
        //到期时间
        public long expired_time;
        //是否免费
        public int fans_group_type;
        public long active_time;

        public int active_month;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.user_id);
            parcel.writeString(this.loginname);
            parcel.writeInt(this.level);
            parcel.writeString(this.avatar);
            // medals goes through writeList like the outer models list. It must stay between the
            // avatar string and expired_time to match the read order.
            parcel.writeList(this.medals);
            parcel.writeLong(this.expired_time);
            parcel.writeInt(this.fans_group_type);
            parcel.writeLong(this.active_time);
            parcel.writeInt(this.active_month);
        }

        public Members() {
        }

        protected Members(Parcel in) {
            this.user_id = in.readInt();
            this.loginname = in.readString();
            this.level = in.readInt();
            this.avatar = in.readString();
            this.medals = new ArrayList<Integer>();
            // Each medal is read back with the Integer class loader into the fresh list created
            // just above.
            in.readList(this.medals, Integer.class.getClassLoader());
            this.expired_time = in.readLong();
            this.fans_group_type = in.readInt();
            this.active_time = in.readLong();
            this.active_month = in.readInt();
        }

        public static final Creator<Members> CREATOR = new Creator<Members>() {
            @Override
            public Members createFromParcel(Parcel source) {
                return new Members(source);
            }

            @Override
            public Members[] newArray(int size) {
                return new Members[size];
            }
        };
    }
}
