/*
 * Holds one page of guess history as returned by the server: the list of entries plus page, size
 * and total counters. Only the nested entry type can travel in a Parcel; the page wrapper itself
 * is not Parcelable.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GuessHistoryResult implements BaseEntity {
    public List<GuessHistoryEntity> models;
    public int page;
    public int size;
    public int total;

    public static class GuessHistoryEntity implements Parcelable, BaseEntity {
        public static final Parcelable.Creator<GuessHistoryEntity> CREATOR = new Parcelable.Creator<GuessHistoryEntity>() {

            @Override // android.os.Parcelable.Creator
            public GuessHistoryEntity createFromParcel(Parcel parcel) {
                return new GuessHistoryEntity(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public GuessHistoryEntity[] newArray(int i) {
                return new GuessHistoryEntity[i];
            }
        };
        public String create_time;
        public int join_cnt;
        public long total_bet;
        public String title;
        public String winner;

        public GuessHistoryEntity() {
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Fields are written in the order title, total_bet, join_cnt, winner, create_time. The
            // Parcel constructor reads them back in exactly this order, so a change here must be
            // made in both places, or values land in the wrong fields.
            parcel.writeString(this.title);
            parcel.writeLong(this.total_bet);
            parcel.writeInt(this.join_cnt);
            parcel.writeString(this.winner);
            parcel.writeString(this.create_time);
        }

        protected GuessHistoryEntity(Parcel parcel) {
            this.title = parcel.readString();
            this.total_bet = parcel.readLong();
            this.join_cnt = parcel.readInt();
            this.winner = parcel.readString();
            this.create_time = parcel.readString();
        }
    }
}
