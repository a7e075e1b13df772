/*
 * Parcelable holder for two GiftRankList values: the current hour's ranking and the last hour's.
 * RankListCallback and LastHourRankCallback fill them under HourRankLoader's lock.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.GiftRankList;

public class HourRankData implements BaseEntity, Parcelable {
    public GiftRankList giftRankList;
    public GiftRankList lastHourGiftRankList;

    public HourRankData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: current list first,
        // then last hour's list.
        dest.writeParcelable(this.giftRankList, flags);
        dest.writeParcelable(this.lastHourGiftRankList, flags);
    }

    protected HourRankData(Parcel in) {
        // GiftRankList's class loader is passed so the nested Parcelables can be recreated; a
        // field written as null comes back null.
        this.giftRankList = in.readParcelable(GiftRankList.class.getClassLoader());
        this.lastHourGiftRankList = in.readParcelable(GiftRankList.class.getClassLoader());
    }

    public static final Creator<HourRankData> CREATOR = new Creator<HourRankData>() {
        @Override
        public HourRankData createFromParcel(Parcel source) {
            return new HourRankData(source);
        }

        @Override
        public HourRankData[] newArray(int size) {
            return new HourRankData[size];
        }
    };
}
