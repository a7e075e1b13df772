/*
 * Describes one sticker or emotion item: its id, level, lock and illegal flags, and picture data.
 * It is passed between Android components as a Parcelable, and its write order and read order must
 * match.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class SubEmotion implements BaseEntity, Parcelable {
    public int id;
    public int level;
    public int lock; //0免费 1锁
    public int illegal;
    public String pic_type;
    public String pic;

    public SubEmotion() {
    }


    /**
     * Only the value 1 counts; 0 or any other number gives false.
     */
    public boolean isIllegal() {
        return illegal == 1;
    }

    /**
     * As with illegal, only 1 means locked.
     */
    public boolean isLock() {
        return lock == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, level, lock, illegal, pic_type, pic must match the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeInt(this.lock);
        dest.writeInt(this.illegal);
        dest.writeString(this.pic_type);
        dest.writeString(this.pic);
    }

    protected SubEmotion(Parcel in) {
        this.id = in.readInt();
        this.level = in.readInt();
        this.lock = in.readInt();
        this.illegal = in.readInt();
        this.pic_type = in.readString();
        this.pic = in.readString();
    }

    public static final Creator<SubEmotion> CREATOR = new Creator<SubEmotion>() {
        @Override
        public SubEmotion createFromParcel(Parcel source) {
            return new SubEmotion(source);
        }

        @Override
        public SubEmotion[] newArray(int size) {
            return new SubEmotion[size];
        }
    };
}
