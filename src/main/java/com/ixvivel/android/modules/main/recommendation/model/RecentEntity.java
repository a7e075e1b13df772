/*
 * Carries a user's login name, numeric id and avatar, and can travel through a Parcel, where
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.ixvivel.android.modules.main.recommendation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class RecentEntity implements BaseEntity, Parcelable {
    public String loginname;
    public int userid;
    public String avatar;

    public RecentEntity(String loginname, int userid, String avatar) {
        this.loginname = loginname;
        this.userid = userid;
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginname);
        dest.writeInt(this.userid);
        dest.writeString(this.avatar);
    }

    public RecentEntity() {
    }

    protected RecentEntity(Parcel in) {
        this.loginname = in.readString();
        this.userid = in.readInt();
        this.avatar = in.readString();
    }

    public static final Creator<RecentEntity> CREATOR = new Creator<RecentEntity>() {
        @Override
        public RecentEntity createFromParcel(Parcel source) {
            return new RecentEntity(source);
        }

        @Override
        public RecentEntity[] newArray(int size) {
            return new RecentEntity[size];
        }
    };
}
