/*
 * Parcelable holder for a streaming configuration: a top-level white_list_weight and a
 * ConfigParams. The ConfigParams holds one CommonParams block and a list of ConfigItem entries.
 * Each ConfigItem carries a name, a sort value, a size, a frame rate and bitrate values. Each
 * class writes and reads its own fields in one fixed order. Nested objects go through
 * writeParcelable and writeList, so each reader must use the matching class loader and the same
 * order. All fields are public and are filled by callers or by unmarshalling; nothing here checks
 * their values.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StartLiveParamsV2 implements Parcelable {
    /**
     * Rebuilds an instance through the Parcel constructor; newArray only allocates the array.
     */
    public static final Parcelable.Creator<StartLiveParamsV2> CREATOR = new Parcelable.Creator<StartLiveParamsV2>() {
        @Override
        public StartLiveParamsV2 createFromParcel(Parcel parcel) {
            return new StartLiveParamsV2(parcel);
        }

        @Override
        public StartLiveParamsV2[] newArray(int i) {
            return new StartLiveParamsV2[i];
        }
    };
    /**
     * May be null; writeParcelable records the null, and the reader gets null back.
     */
    public ConfigParams config;
    /**
     * Written and read first. It is a separate value from the white_list_weight in each
     * ConfigItem.
     */
    public int white_list_weight;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Groups the common block and the item list. Its own CREATOR lets StartLiveParamsV2 rebuild it
     * with readParcelable.
     */
    public static class ConfigParams implements Parcelable {
        public static final Parcelable.Creator<ConfigParams> CREATOR = new Parcelable.Creator<ConfigParams>() {
            @Override
            public ConfigParams createFromParcel(Parcel parcel) {
                return new ConfigParams(parcel);
            }

            @Override
            public ConfigParams[] newArray(int i) {
                return new ConfigParams[i];
            }
        };
        public CommonParams common;
        /**
         * Written with writeList. The Parcel constructor always creates an empty list before
         * reading into it, so a null list comes back as an empty list rather than null.
         */
        public List<ConfigItem> config_list;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaves common and config_list null; only the Parcel constructor creates a list.
         */
        public ConfigParams() {
        }

        /**
         * One entry of config_list, with twelve fields that are written and read in the same
         * order.
         */
        public static class ConfigItem implements Parcelable {
            public static final Parcelable.Creator<ConfigItem> CREATOR = new Parcelable.Creator<ConfigItem>() {
                @Override
                public ConfigItem createFromParcel(Parcel parcel) {
                    return new ConfigItem(parcel);
                }

                @Override
                public ConfigItem[] newArray(int i) {
                    return new ConfigItem[i];
                }
            };
            /**
             * The declaration order here differs from the parcel order. Only the order in
             * writeToParcel and the Parcel constructor matters for round trips.
             */
            public int init_bitrate;
            public int is_recommend;
            public String name;
            public int soft_encode_filter;
            public int sort;
            public int suggest_bitrate;
            public int video_fps;
            public int video_height;
            public int video_width;
            public int white_list_weight;
            public int max_bitrate;
            public int min_bitrate;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * All ints start at 0 and name at null until a caller sets them.
             */
            public ConfigItem() {
            }

            /**
             * The order is white_list_weight, sort, name, is_recommend, video_fps, init_bitrate,
             * min_bitrate, max_bitrate, video_height, video_width, suggest_bitrate,
             * soft_encode_filter. The constructor below must read in exactly this order; for
             * example, swapping its height and width reads would exchange the two values in every
             * rebuilt item.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.white_list_weight);
                parcel.writeInt(this.sort);
                parcel.writeString(this.name);
                parcel.writeInt(this.is_recommend);
                parcel.writeInt(this.video_fps);
                parcel.writeInt(this.init_bitrate);
                parcel.writeInt(this.min_bitrate);
                parcel.writeInt(this.max_bitrate);
                parcel.writeInt(this.video_height);
                parcel.writeInt(this.video_width);
                parcel.writeInt(this.suggest_bitrate);
                parcel.writeInt(this.soft_encode_filter);
            }

            protected ConfigItem(Parcel parcel) {
                this.white_list_weight = parcel.readInt();
                this.sort = parcel.readInt();
                // name may be null; writeString and readString carry a null through as null.
                this.name = parcel.readString();
                this.is_recommend = parcel.readInt();
                this.video_fps = parcel.readInt();
                this.init_bitrate = parcel.readInt();
                this.min_bitrate = parcel.readInt();
                this.max_bitrate = parcel.readInt();
                this.video_height = parcel.readInt();
                this.video_width = parcel.readInt();
                this.suggest_bitrate = parcel.readInt();
                this.soft_encode_filter = parcel.readInt();
            }
        }

        /**
         * Settings shared by all items: nineteen fields, of which soft_preset and soft_profile are
         * strings and the rest are ints.
         */
        public static class CommonParams implements Parcelable {
            public static final Parcelable.Creator<CommonParams> CREATOR = new Parcelable.Creator<CommonParams>() {
                @Override
                public CommonParams createFromParcel(Parcel parcel) {
                    return new CommonParams(parcel);
                }

                @Override
                public CommonParams[] newArray(int i) {
                    return new CommonParams[i];
                }
            };
            public int available;
            public int camera_record_hint;
            public int camera_screen_brightness;
            public int clear_enable;
            public int device_min_cpu_freq;
            public int device_min_memory;
            public int disable_high_profile_level;
            public int enable_tcp_fallback;
            public int force_to_tcp;
            public int game_auto_fullscreen;
            public int landscape;
            public int overflow_buffer_time;
            public String soft_preset;
            public String soft_profile;
            public int smothing_count;
            public int soft_encode_enable;
            public int trashing_buffer_time;
            public int trashing_count;
            /**
             * This value is separate from each ConfigItem's video_fps, and nothing in this class
             * combines the two.
             */
            public int video_fps;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * All ints start at 0 and both strings at null until they are set.
             */
            public CommonParams() {
            }

            /**
             * Nineteen values with the two strings third and fourth. Any change to this order
             * needs the same change in the constructor below, or every later field is misread.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.available);
                parcel.writeInt(this.soft_encode_enable);
                parcel.writeString(this.soft_preset);
                parcel.writeString(this.soft_profile);
                parcel.writeInt(this.device_min_memory);
                parcel.writeInt(this.device_min_cpu_freq);
                parcel.writeInt(this.camera_record_hint);
                parcel.writeInt(this.camera_screen_brightness);
                parcel.writeInt(this.video_fps);
                parcel.writeInt(this.trashing_count);
                parcel.writeInt(this.trashing_buffer_time);
                parcel.writeInt(this.overflow_buffer_time);
                parcel.writeInt(this.smothing_count);
                parcel.writeInt(this.disable_high_profile_level);
                parcel.writeInt(this.force_to_tcp);
                parcel.writeInt(this.enable_tcp_fallback);
                parcel.writeInt(this.clear_enable);
                parcel.writeInt(this.landscape);
                parcel.writeInt(this.game_auto_fullscreen);
            }

            protected CommonParams(Parcel parcel) {
                this.available = parcel.readInt();
                this.soft_encode_enable = parcel.readInt();
                this.soft_preset = parcel.readString();
                this.soft_profile = parcel.readString();
                this.device_min_memory = parcel.readInt();
                this.device_min_cpu_freq = parcel.readInt();
                this.camera_record_hint = parcel.readInt();
                this.camera_screen_brightness = parcel.readInt();
                this.video_fps = parcel.readInt();
                this.trashing_count = parcel.readInt();
                this.trashing_buffer_time = parcel.readInt();
                this.overflow_buffer_time = parcel.readInt();
                this.smothing_count = parcel.readInt();
                this.disable_high_profile_level = parcel.readInt();
                this.force_to_tcp = parcel.readInt();
                this.enable_tcp_fallback = parcel.readInt();
                this.clear_enable = parcel.readInt();
                this.landscape = parcel.readInt();
                this.game_auto_fullscreen = parcel.readInt();
            }
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // common is written first and the list second, matching the constructor.
            parcel.writeParcelable(this.common, i);
            parcel.writeList(this.config_list);
        }

        protected ConfigParams(Parcel parcel) {
            // CommonParams's class loader lets readParcelable find its CREATOR; a null common
            // comes back as null.
            this.common = (CommonParams) parcel.readParcelable(CommonParams.class.getClassLoader());
            this.config_list = new ArrayList<>();
            // Elements are read with ConfigItem's class loader into the newly created list.
            parcel.readList(this.config_list, ConfigItem.class.getClassLoader());
        }
    }

    /**
     * Leaves config null and white_list_weight at 0 until a caller sets them.
     */
    public StartLiveParamsV2() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only two values: the int first, then config.
        parcel.writeInt(this.white_list_weight);
        parcel.writeParcelable(this.config, i);
    }

    /**
     * Reads in write order; config is null if it was null when written.
     */
    protected StartLiveParamsV2(Parcel parcel) {
        this.white_list_weight = parcel.readInt();
        this.config = (ConfigParams) parcel.readParcelable(ConfigParams.class.getClassLoader());
    }
}
