/*
 * Carries one int flag, is_white, and makes it Parcelable by writing and reading that single int.
 */
package com.pribevel.subscribe.profile.list.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class FansWhiteUserEntity implements BaseEntity, Parcelable {
    //1已加入免费粉丝团，0没有加入
    public int is_white;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This single int is the whole parcel layout, so a 1 written here comes back as 1 in the
        // Parcel constructor. Any added field must be written and read at the same position.
        parcel.writeInt(this.is_white);
    }

    public FansWhiteUserEntity() {
    }

    protected FansWhiteUserEntity(Parcel in) {
        this.is_white = in.readInt();
    }

    public static final Creator<FansWhiteUserEntity> CREATOR = new Creator<FansWhiteUserEntity>() {
        @Override
        public FansWhiteUserEntity createFromParcel(Parcel source) {
            return new FansWhiteUserEntity(source);
        }

        @Override
        public FansWhiteUserEntity[] newArray(int size) {
            return new FansWhiteUserEntity[size];
        }
    };
}
