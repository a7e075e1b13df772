/*
 * Describes one banner: text and image fields, a type string, an optional host UserEntity and a
 * string map. getType maps the type string to one of three int constants, and the Parcelable
 * methods let the object travel between Android components. writeToParcel and the Parcel
 * constructor must handle fields in the same order.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.HashMap;

public class BannerEntity implements BaseEntity, Parcelable {
    /** 主播 */
    public static final int BANNER_TYPE_HOST = 1;
    public static final int BANNER_TYPE_PIC = 2;
    public static final int BANNER_TYPE_TRAILER = 3;

    public String title;
    public String pic;
    public String link;
    public String type;

    public String text;
    public String color;

    public HashMap<String, String> crMap = null;

    public UserEntity host_info;

    public BannerEntity() {
    }

    /**
     * Case-sensitive match of "page", "anchor" and "trailer"; null, empty or any other value falls
     * back to BANNER_TYPE_PIC, e.g. type "video" or "Page" both return 2.
     */
    public int getType() {

        if (!TextUtils.isEmpty(type)) {
            if (type.equals("page")) {
                return BANNER_TYPE_PIC;
            }
            if (type.equals("anchor")) {
                return BANNER_TYPE_HOST;
            }
            if (type.equals("trailer")) {
                return BANNER_TYPE_TRAILER;
            }
        }

        return BANNER_TYPE_PIC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.link);
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeString(this.color);
        // crMap goes through Java serialization while host_info is written as a Parcelable.
        dest.writeSerializable(this.crMap);
        dest.writeParcelable(this.host_info, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both in step, or every later field is read from the wrong slot.
     */
    protected BannerEntity(Parcel in) {
        this.title = in.readString();
        this.pic = in.readString();
        this.link = in.readString();
        this.type = in.readString();
        this.text = in.readString();
        this.color = in.readString();
        // Unchecked cast that relies on the value written above being the HashMap.
        this.crMap = (HashMap<String, String>) in.readSerializable();
        this.host_info = in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BannerEntity> CREATOR = new Parcelable.Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };
}
