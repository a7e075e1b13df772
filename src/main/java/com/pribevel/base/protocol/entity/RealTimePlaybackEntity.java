/*
 * Carries the stream links and audio URL for a time-shifted live stream (marked 实时平移) and passes
 * them between Android components as a Parcelable.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

/**
 * 实时平移
 */

public class RealTimePlaybackEntity implements BaseEntity, Parcelable {

    public List<PlayBackEntity.VideoLink> video_link;

    public String audio_url;

    public RealTimePlaybackEntity() {
    }

    protected RealTimePlaybackEntity(Parcel in) {
        // Reads the links with VideoLink.CREATOR in the typed-list format that writeTypedList uses
        // below, so the two methods must stay in step; audio_url follows the list.
        this.video_link = in.createTypedArrayList(PlayBackEntity.VideoLink.CREATOR);
        this.audio_url = in.readString();
    }

    public static final Creator<RealTimePlaybackEntity> CREATOR = new Creator<RealTimePlaybackEntity>() {
        @Override
        public RealTimePlaybackEntity createFromParcel(Parcel source) {
            return new RealTimePlaybackEntity(source);
        }

        @Override
        public RealTimePlaybackEntity[] newArray(int size) {
            return new RealTimePlaybackEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.video_link);
        dest.writeString(this.audio_url);
    }

}
