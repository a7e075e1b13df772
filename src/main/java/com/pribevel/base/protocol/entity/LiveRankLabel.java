/*
 * Holds one rank label, made up of its type, color, icon key, icon visibility flag and text, and
 * parcels the five fields in declaration order. The Parcel constructor is public, so other code
 * can rebuild a label directly from a Parcel as well as through CREATOR.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class LiveRankLabel implements BaseEntity, Parcelable {

    public String label_type;
    public String color;
    public String icon_key;
    public int show_icon;               //图标显示：0不显示，1显示
    public String label;
    public LiveRankLabel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values back in exactly this order. Each string
        // may be null, and writeString carries a null through to readString.
        dest.writeString(this.label_type);
        dest.writeString(this.color);
        dest.writeString(this.icon_key);
        dest.writeInt(this.show_icon);
        dest.writeString(this.label);
    }

    //这个必须的
    public LiveRankLabel(Parcel in) {
        this.label_type = in.readString();
        this.color = in.readString();
        this.icon_key = in.readString();
        this.show_icon = in.readInt();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //这个也是必须
    public static final Parcelable.Creator<LiveRankLabel> CREATOR = new Parcelable.Creator<LiveRankLabel>() {
        @Override
        public LiveRankLabel createFromParcel(Parcel source) {
            return new LiveRankLabel(source);
        }

        @Override
        public LiveRankLabel[] newArray(int size) {
            return new LiveRankLabel[size];
        }
    };
}
