/*
 * Wraps one set of encoder parameters (video size, fps, max bitrate, device thresholds and
 * soft-encode settings) so it can be placed in an Android Parcel and restored. The outer object
 * writes the bean with writeParcelable and reads it back with readParcelable, so a null bean stays
 * null. RecordParamsBean writes its eight ints first and its two strings last, in an order
 * unrelated to declaration order, and its Parcel constructor reads in exactly that order.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class StartMomentEntity implements BaseEntity, Parcelable {

    public RecordParamsBean stream_params_v2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.stream_params_v2, flags);
    }

    /**
     * Needed explicitly because the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public StartMomentEntity() {
    }

    protected StartMomentEntity(Parcel in) {
        this.stream_params_v2 = in.readParcelable(RecordParamsBean.class.getClassLoader());
    }

    public static final Creator<StartMomentEntity> CREATOR = new Creator<StartMomentEntity>() {
        @Override
        public StartMomentEntity createFromParcel(Parcel source) {
            return new StartMomentEntity(source);
        }

        @Override
        public StartMomentEntity[] newArray(int size) {
            return new StartMomentEntity[size];
        }
    };


    /**
     * Its fields are a subset of StartLiveEntity.StreamParamsBean's, but its parcel layout is its
     * own, so the two cannot read each other's data.
     */
    public static class RecordParamsBean implements BaseEntity, Parcelable {

        public String soft_profile;
        public int device_min_cpu_freq;
        public int video_height;
        public int device_min_memory;
        public String soft_preset;
        public int max_bitrate;
        public int soft_encode_enable;
        /**
         * Starts at 1 only with the no-arg constructor; the Parcel constructor overwrites it, so a
         * written 0 stays 0.
         */
        public int available = 1;
        public int video_fps;
        public int video_width;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declaration order does not matter here, only this sequence. For example, soft_profile is
         * declared first but written last, and the constructor reads it last too; changing one
         * side alone shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.available);
            dest.writeInt(this.device_min_cpu_freq);
            dest.writeInt(this.device_min_memory);
            dest.writeInt(this.max_bitrate);
            dest.writeInt(this.video_fps);
            dest.writeInt(this.video_height);
            dest.writeInt(this.video_width);
            dest.writeInt(this.soft_encode_enable);
            dest.writeString(this.soft_preset);
            dest.writeString(this.soft_profile);
        }

        public RecordParamsBean() {
        }

        /**
         * Eight readInt calls and then two readString calls, matching the writes one for one.
         */
        protected RecordParamsBean(Parcel in) {
            this.available = in.readInt();
            this.device_min_cpu_freq = in.readInt();
            this.device_min_memory = in.readInt();
            this.max_bitrate = in.readInt();
            this.video_fps = in.readInt();
            this.video_height = in.readInt();
            this.video_width = in.readInt();
            this.soft_encode_enable = in.readInt();
            this.soft_preset = in.readString();
            this.soft_profile = in.readString();
        }

        /**
         * Found by reflection as the public static field named CREATOR when readParcelable
         * rebuilds stream_params_v2.
         */
        public static final Creator<RecordParamsBean> CREATOR = new Creator<RecordParamsBean>() {
            @Override
            public RecordParamsBean createFromParcel(Parcel source) {
                return new RecordParamsBean(source);
            }

            @Override
            public RecordParamsBean[] newArray(int size) {
                return new RecordParamsBean[size];
            }
        };
    }
}
