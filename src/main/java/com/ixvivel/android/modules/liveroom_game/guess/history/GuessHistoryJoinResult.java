/*
 * Holds one page of the user's joined-guess history: paging numbers and the list of entries. Each
 * entry is a GuessJoinEntity that can also travel as a Parcelable, so a single entry can be handed
 * to the detail dialog through fragment arguments.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GuessHistoryJoinResult implements BaseEntity {
    public int page;
    public int size;
    public int total;
    /**
     * Entries of this page; the fragment treats a null list like an empty page.
     */
    public List<GuessJoinEntity> models;


    public static class GuessJoinEntity implements Parcelable, BaseEntity {
        public String title;
        public int host_id;
        public String host_nick_name;
        public String option;
        public String winner_option;
        /**
         * Odds for the chosen option; the detail dialog shows them with two decimals.
         */
        public float times;
        public int payment;
        public int profit;
        public String create_time;
        /**
         * The detail dialog treats "-1" here as the seal result, and only otherwise compares
         * winner_option with option.
         */
        public String winner_option_id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.host_id);
            dest.writeString(this.host_nick_name);
            dest.writeString(this.option);
            dest.writeString(this.winner_option);
            dest.writeFloat(this.times);
            dest.writeInt(this.payment);
            dest.writeInt(this.profit);
            dest.writeString(this.create_time);
            dest.writeString(this.winner_option_id);
        }

        public GuessJoinEntity() {
        }

        protected GuessJoinEntity(Parcel in) {
            this.title = in.readString();
            this.host_id = in.readInt();
            this.host_nick_name = in.readString();
            this.option = in.readString();
            this.winner_option = in.readString();
            this.times = in.readFloat();
            this.payment = in.readInt();
            this.profit = in.readInt();
            this.create_time = in.readString();
            this.winner_option_id = in.readString();
        }

        /**
         * Bundle.getParcelable uses this to rebuild an entry from the dialog's arguments.
         */
        public static final Creator<GuessHistoryJoinResult.GuessJoinEntity> CREATOR = new Creator<GuessHistoryJoinResult.GuessJoinEntity>() {
            @Override
            public GuessHistoryJoinResult.GuessJoinEntity createFromParcel(Parcel source) {
                return new GuessHistoryJoinResult.GuessJoinEntity(source);
            }

            @Override
            public GuessHistoryJoinResult.GuessJoinEntity[] newArray(int size) {
                return new GuessHistoryJoinResult.GuessJoinEntity[size];
            }
        };
    }

}
