/*
 * Pairs a trailer with the time its live check should run, and orders such pairs by that time so a
 * priority queue yields the earliest first. It can also be written to and read from a Parcel.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.BaseEntity;

public class TrailerNoticeEntity implements BaseEntity, Parcelable, Comparable<TrailerNoticeEntity> {

    public LiveEnterStudioEntity.Trailers trailers;
    public long broadcast_time;

    public TrailerNoticeEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, trailers then broadcast_time, must match the read order in the Parcel
        // constructor.
        dest.writeParcelable(this.trailers, flags);
        dest.writeLong(this.broadcast_time);
    }

    protected TrailerNoticeEntity(Parcel in) {
        this.trailers = in.readParcelable(LiveEnterStudioEntity.Trailers.class.getClassLoader());
        this.broadcast_time = in.readLong();
    }

    public static final Parcelable.Creator<TrailerNoticeEntity> CREATOR = new Parcelable.Creator<TrailerNoticeEntity>() {
        @Override
        public TrailerNoticeEntity createFromParcel(Parcel source) {
            return new TrailerNoticeEntity(source);
        }

        @Override
        public TrailerNoticeEntity[] newArray(int size) {
            return new TrailerNoticeEntity[size];
        }
    };

    @Override
    public int compareTo(TrailerNoticeEntity o) {
        // Sorts in ascending order: broadcast_time 5000 against 8000 returns -1, so 5000 is polled
        // first. Equal times and a null argument return 0.
        if (null == o) {
            return 0;
        }
        if (broadcast_time > o.broadcast_time) {
            return 1;
        }else if (broadcast_time == o.broadcast_time) {
            return 0;
        }else {
            return -1;
        }

    }
}
