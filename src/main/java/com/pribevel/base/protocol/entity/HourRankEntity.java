/*
 * Wraps a single rank int that is parcelled alone. Two negative sentinels mark the cases with no
 * ranking position.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class HourRankEntity implements BaseEntity, Parcelable {
    public static final int RANK_NO_ENTRY = -2;  // 榜上无名
    public static final int RANK_OUT_RANGE = -1;  // 未达标
    /**
     * May hold RANK_NO_ENTRY (-2), RANK_OUT_RANGE (-1) or any other int. The parcel code passes
     * every value through unchanged.
     */
    public int rank;

    public HourRankEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
    }

    /**
     * Unlike the other entities here, this Parcel constructor is public, so it can be called
     * outside CREATOR.
     */
    public HourRankEntity(Parcel in) {
        this.rank = in.readInt();
    }

    public static final Parcelable.Creator<HourRankEntity> CREATOR = new Parcelable.Creator<HourRankEntity>() {
        @Override
        public HourRankEntity createFromParcel(Parcel source) {
            return new HourRankEntity(source);
        }

        @Override
        public HourRankEntity[] newArray(int size) {
            return new HourRankEntity[size];
        }
    };
}
