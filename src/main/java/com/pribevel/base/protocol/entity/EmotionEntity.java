/*
 * Holds two SubEmotion lists and an int version, and is parcelled as the two typed lists followed
 * by the int.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class EmotionEntity implements BaseEntity, Parcelable {
    public List<SubEmotion> official_emotions;
    public List<SubEmotion> fans_group_emotions;
    public int default_version;

    public EmotionEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes no per-element class name, so the constructor must read each list
        // with SubEmotion.CREATOR in this same order. A null list is written as a -1 count, and
        // createTypedArrayList turns that back into null.
        dest.writeTypedList(this.official_emotions);
        dest.writeTypedList(this.fans_group_emotions);
        dest.writeInt(this.default_version);
    }

    protected EmotionEntity(Parcel in) {
        this.official_emotions = in.createTypedArrayList(SubEmotion.CREATOR);
        this.fans_group_emotions = in.createTypedArrayList(SubEmotion.CREATOR);
        this.default_version = in.readInt();
    }

    public static final Parcelable.Creator<EmotionEntity> CREATOR = new Parcelable.Creator<EmotionEntity>() {
        @Override
        public EmotionEntity createFromParcel(Parcel source) {
            return new EmotionEntity(source);
        }

        @Override
        public EmotionEntity[] newArray(int size) {
            return new EmotionEntity[size];
        }
    };
}
