/*
 * Carries an avatar string and a new album list through an Android Parcel. The avatar is written
 * first and then the list, and the Parcel constructor must read them back in that same order.
 * writeList stores each element's type, so reading uses the UserAlbum class loader to rebuild the
 * entries.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class UpdateAlbumEntity implements Parcelable {
    public String avater;
    public List<UserEntity.UserAlbum> new_album;

    public UpdateAlbumEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avater);
        dest.writeList(this.new_album);
    }

    UpdateAlbumEntity(Parcel in) {
        this.avater = in.readString();
        // new_album starts as an empty list that readList fills with the unparceled entries.
        this.new_album = new ArrayList<>();
        in.readList(this.new_album, UserEntity.UserAlbum.class.getClassLoader());
    }

    public static final Creator<UpdateAlbumEntity> CREATOR = new Creator<UpdateAlbumEntity>() {
        @Override
        public UpdateAlbumEntity createFromParcel(Parcel source) {
            return new UpdateAlbumEntity(source);
        }

        @Override
        public UpdateAlbumEntity[] newArray(int size) {
            return new UpdateAlbumEntity[size];
        }
    };
}
