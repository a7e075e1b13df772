/*
 * Holds one order record: a user id, order and product identifiers, two platform strings and an
 * int status. It can be passed through a Parcel. writeToParcel and the protected Parcel
 * constructor must list the seven fields in the same order and with the same types. CREATOR
 * exposes that constructor to the Parcelable machinery.
 */
package com.pribevel.subscribe.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class GoogleSubOrderEntity implements BaseEntity, Parcelable {
    public int    userid;
    public String order_id;
    public String platform;
    public String product_id;
    public String link_product_id;
    public String client_platform;
    public int    status;

    public GoogleSubOrderEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is one int, five strings, then one int. Null strings are written as a null marker
        // and restored as null.
        dest.writeInt(this.userid);
        dest.writeString(this.order_id);
        dest.writeString(this.platform);
        dest.writeString(this.product_id);
        dest.writeString(this.link_product_id);
        dest.writeString(this.client_platform);
        dest.writeInt(this.status);
    }

    protected GoogleSubOrderEntity(Parcel in) {
        this.userid = in.readInt();
        this.order_id = in.readString();
        this.platform = in.readString();
        this.product_id = in.readString();
        this.link_product_id = in.readString();
        this.client_platform = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoogleSubOrderEntity> CREATOR = new Creator<GoogleSubOrderEntity>() {
        @Override
        public GoogleSubOrderEntity createFromParcel(Parcel source) {
            return new GoogleSubOrderEntity(source);
        }

        @Override
        public GoogleSubOrderEntity[] newArray(int size) {
            return new GoogleSubOrderEntity[size];
        }
    };
}
