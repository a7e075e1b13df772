/*
 * Holds a user's profile fields together with three ints, live_type, live_subtype and live_mode,
 * and parcels all fifteen fields in declaration order. The four is-Obs and is-Mobile methods
 * classify a stream by matching exact combinations of those three ints, and no combination matches
 * more than one of them. isLiving checks anchor_live on its own.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class LiveUserEntity implements BaseEntity, Parcelable {

    public int my_id;
    public int user_id;
    public String loginname;
    public int status;
    public String avatar;
    public String intro;
    public String anchor_intro;
    public int anchor_live;
    public String pic;
    public String game_title;
    public String game_type;
    public String game_key;
    public int live_type;
    public int live_subtype;
    public int live_mode;

    public LiveUserEntity() {

    }

    public boolean isObsShow() {
        // Matches exactly live_type 1, live_subtype 6 and live_mode 1; a change to any one of the
        // three makes it false.
        return (live_type == 1 && live_subtype == 6 && live_mode == 1);
    }

    /**
     * Accepts live_subtype 2 or 1, with live_type 2 and live_mode 1. For example, (2,1,1) counts
     * as an OBS game, while (2,1,0) fails here and matches isMobileGame instead.
     */
    public boolean isObsGame() {
        return (live_type == 2 && live_subtype == 2 && live_mode == 1)
                || (live_type == 2 && live_subtype == 1 && live_mode == 1);
    }

    public boolean isMobileShow() {
        // Differs from isObsShow in both subtype and mode: it needs live_subtype 5 with live_mode
        // 0.
        return (live_type == 1 && live_subtype == 5 && live_mode == 0);
    }

    public boolean isMobileGame() {
        return (live_type == 2 && live_subtype == 1 && live_mode == 0);
    }

    public boolean isLiving() {
        // True for an anchor_live of 11 or 12 only, so the int default 0 reads as not live.
        return anchor_live == 11 || anchor_live == 12;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields in this same order, so inserting or moving one
        // write needs the matching read moved as well.
        dest.writeInt(this.my_id);
        dest.writeInt(this.user_id);
        dest.writeString(this.loginname);
        dest.writeInt(this.status);
        dest.writeString(this.avatar);
        dest.writeString(this.intro);
        dest.writeString(this.anchor_intro);
        dest.writeInt(this.anchor_live);
        dest.writeString(this.pic);
        dest.writeString(this.game_title);
        dest.writeString(this.game_type);
        dest.writeString(this.game_key);
        dest.writeInt(this.live_type);
        dest.writeInt(this.live_subtype);
        dest.writeInt(this.live_mode);
    }

    //这个必须的
    protected LiveUserEntity(Parcel in) {
        this.my_id = in.readInt();
        this.user_id = in.readInt();
        this.loginname = in.readString();
        this.status = in.readInt();
        this.avatar = in.readString();
        this.intro = in.readString();
        this.anchor_intro = in.readString();
        this.anchor_live = in.readInt();
        this.pic = in.readString();
        this.game_title = in.readString();
        this.game_type = in.readString();
        this.game_key = in.readString();
        this.live_type = in.readInt();
        this.live_subtype = in.readInt();
        this.live_mode = in.readInt();
    }

    //这个也是必须
    public static final Parcelable.Creator<LiveUserEntity> CREATOR = new Parcelable.Creator<LiveUserEntity>() {
        @Override
        public LiveUserEntity createFromParcel(Parcel source) {
            return new LiveUserEntity(source);
        }

        @Override
        public LiveUserEntity[] newArray(int size) {
            return new LiveUserEntity[size];
        }
    };
}
