/*
 * Holds the popup list for the home screen. Each ActivityEvent can be written to a Parcel and
 * rebuilt from one. writeToParcel and the Parcel constructor handle the same seven fields in the
 * same order. Changing either side alone would read values into the wrong fields.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class ActivityEventListEntity implements BaseEntity {
    /**
     * HomeActivityDelegate shows only the first entry; null or empty means no popup.
     */
    public List<ActivityEvent> popup_list;

    public static class ActivityEvent implements Parcelable {
        public String popup_id;
        public String background;
        public String btn_text;
        public int redirect_type;
        public String redirect_content;
        /**
         * When this is 1, the event may show again on a new day even if it was the last one shown.
         */
        public int frequency;
        public long update_time;

        @Override
        public String toString() {
            return "ActivityEvent{" +
                    "popup_id='" + popup_id + '\'' +
                    ", background='" + background + '\'' +
                    ", btn_text='" + btn_text + '\'' +
                    ", redirect_type=" + redirect_type +
                    ", redirect_content='" + redirect_content + '\'' +
                    ", frequency=" + frequency +
                    ", update_time=" + update_time +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero because only strings and numbers are written, no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.popup_id);
            dest.writeString(this.background);
            dest.writeString(this.btn_text);
            dest.writeInt(this.redirect_type);
            dest.writeString(this.redirect_content);
            dest.writeInt(this.frequency);
            dest.writeLong(this.update_time);
        }

        public ActivityEvent() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: three strings, int, string,
         * int, long.
         */
        protected ActivityEvent(Parcel in) {
            this.popup_id = in.readString();
            this.background = in.readString();
            this.btn_text = in.readString();
            this.redirect_type = in.readInt();
            this.redirect_content = in.readString();
            this.frequency = in.readInt();
            this.update_time = in.readLong();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild events and to allocate typed arrays.
         */
        public static final Creator<ActivityEvent> CREATOR = new Creator<ActivityEvent>() {
            @Override
            public ActivityEvent createFromParcel(Parcel source) {
                return new ActivityEvent(source);
            }

            @Override
            public ActivityEvent[] newArray(int size) {
                return new ActivityEvent[size];
            }
        };
    }
}
