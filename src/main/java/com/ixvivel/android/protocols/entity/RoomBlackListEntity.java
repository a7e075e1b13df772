/*
 * Carries a room blacklist as a Parcelable list of users, each with an id, name, avatar, level and
 * status. The outer class writes the whole list in one call and rebuilds it through the nested
 * CREATOR, so the write and read paths must stay in step.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class RoomBlackListEntity implements BaseEntity, Parcelable {
    public List<BlackListEntity> models;

    public static class BlackListEntity implements Parcelable {
        public int user_id;
        public String loginname;
        public String avatar;
        public int level;
        // 30: account canceled
        public int status;

        /**
         * 30 is the only status value treated as canceled.
         */
        public boolean isAccountCanceled() {
            return status == 30;
        }

        public BlackListEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.user_id);
            dest.writeString(this.loginname);
            dest.writeString(this.avatar);
            dest.writeInt(this.level);
            dest.writeInt(this.status);
        }

        protected BlackListEntity(Parcel in) {
            this.user_id = in.readInt();
            this.loginname = in.readString();
            this.avatar = in.readString();
            this.level = in.readInt();
            this.status = in.readInt();
        }

        /**
         * Used both for a single entry and by the outer class to rebuild the whole list.
         */
        public static final Creator<BlackListEntity> CREATOR = new Creator<BlackListEntity>() {
            @Override
            public BlackListEntity createFromParcel(Parcel source) {
                return new BlackListEntity(source);
            }

            @Override
            public BlackListEntity[] newArray(int size) {
                return new BlackListEntity[size];
            }
        };
    }


    public RoomBlackListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList first writes a length, -1 for a null list, then writes each entry through
        // its own writeToParcel.
        dest.writeTypedList(this.models);
    }

    protected RoomBlackListEntity(Parcel in) {
        // createTypedArrayList returns null when -1 was written, so a null models list is still
        // null after the round trip.
        this.models = in.createTypedArrayList(BlackListEntity.CREATOR);
    }

    public static final Creator<RoomBlackListEntity> CREATOR = new Creator<RoomBlackListEntity>() {
        @Override
        public RoomBlackListEntity createFromParcel(Parcel source) {
            return new RoomBlackListEntity(source);
        }

        @Override
        public RoomBlackListEntity[] newArray(int size) {
            return new RoomBlackListEntity[size];
        }
    };
}
