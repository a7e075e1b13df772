/*
 * Describes one ICE server entry, made up of its urls, credential and username strings, and moves
 * it across Android Parcels through CREATOR.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class IceServer implements BaseEntity,Parcelable {

    public String urls;
    public String credential;
    public String username;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urls);
        dest.writeString(this.credential);
        dest.writeString(this.username);
    }

    /**
     * Reads urls, credential and username in the order writeToParcel writes them. The class
     * declares no other constructor, so new instances come from a Parcel.
     */
    protected IceServer(Parcel in) {
        this.urls = in.readString();
        this.credential = in.readString();
        this.username = in.readString();
    }

    public static final Parcelable.Creator<IceServer> CREATOR = new Parcelable.Creator<IceServer>() {
        @Override
        public IceServer createFromParcel(Parcel source) {
            return new IceServer(source);
        }

        @Override
        public IceServer[] newArray(int size) {
            return new IceServer[size];
        }
    };
}
