/*
 * Extends the user record with login-only data: an access token, linked account ids, a new-user
 * flag and a new location. These are carried through Parcels after the parent's fields.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.UserEntity;

public class LoginUserEntity extends UserEntity{

    public String accessToken = "";
    public String google_id;
    public String twitter_id;
    public String facebook_id;
    public int is_new;
    public String new_location;

    public LoginUserEntity() {
    }

    /**
     * Merges only when the other entity is non-null, has a positive user_id and has the same
     * user_id as this one; otherwise nothing changes. Beyond the parent's update, only
     * new_location is copied here.
     */
    public void update(LoginUserEntity entity){
        if(entity != null && entity.user_id > 0 && entity.user_id == this.user_id){
            super.update(entity);
            this.new_location = entity.new_location;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first and the subclass fields after them, matching the
        // constructor, which calls super(in) before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.accessToken);
        dest.writeString(this.google_id);
        dest.writeString(this.twitter_id);
        dest.writeString(this.facebook_id);
        dest.writeInt(this.is_new);
        dest.writeString(this.new_location);
    }

    protected LoginUserEntity(Parcel in) {
        super(in);
        this.accessToken = in.readString();
        this.google_id = in.readString();
        this.twitter_id = in.readString();
        this.facebook_id = in.readString();
        this.is_new = in.readInt();
        this.new_location = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginUserEntity> CREATOR = new Creator<LoginUserEntity>() {
        @Override
        public LoginUserEntity createFromParcel(Parcel source) {
            return new LoginUserEntity(source);
        }

        @Override
        public LoginUserEntity[] newArray(int size) {
            return new LoginUserEntity[size];
        }
    };
}
