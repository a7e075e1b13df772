/*
 * Holds an int flag and two min/max ranges, and lets them travel through an Android Parcel.
 * writeToParcel emits the flag and then each Range as a nested parcelable, and the Parcel
 * constructor reads them back in that same order. Range parcels its own min and then max.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class LuckydrawConfig implements Parcelable, BaseEntity {
    public int is_white;
    public Range prize_num_range;
    public Range prize_coin_range;

    public LuckydrawConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_white);
        // Each Range goes through writeParcelable, so a null range is written as a null marker and
        // is read back as null.
        dest.writeParcelable(this.prize_num_range, flags);
        dest.writeParcelable(this.prize_coin_range, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LuckydrawConfig(Parcel in) {
        this.is_white = in.readInt();
        this.prize_num_range = in.readParcelable(Range.class.getClassLoader());
        this.prize_coin_range = in.readParcelable(Range.class.getClassLoader());
    }

    public static final Parcelable.Creator<LuckydrawConfig> CREATOR = new Parcelable.Creator<LuckydrawConfig>() {
        @Override
        public LuckydrawConfig createFromParcel(Parcel source) {
            return new LuckydrawConfig(source);
        }

        @Override
        public LuckydrawConfig[] newArray(int size) {
            return new LuckydrawConfig[size];
        }
    };

    public static class Range implements BaseEntity, Parcelable {
        /**
         * Nothing here checks that min does not exceed max; both ints pass through parcelling
         * unchanged.
         */
        public int min;
        public int max;

        public Range() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.min);
            dest.writeInt(this.max);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * min is read before max to match writeToParcel; as both are ints, reversing one side
         * alone would turn a range such as 1..10 into 10..1 without any error.
         */
        protected Range(Parcel in) {
            this.min = in.readInt();
            this.max = in.readInt();
        }

        public static final Parcelable.Creator<Range> CREATOR = new Parcelable.Creator<Range>() {
            @Override
            public Range createFromParcel(Parcel source) {
                return new Range(source);
            }

            @Override
            public Range[] newArray(int size) {
                return new Range[size];
            }
        };
    }
}
