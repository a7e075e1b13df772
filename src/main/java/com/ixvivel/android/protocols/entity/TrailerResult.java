/*
 * Carries a list of LiveEnterStudioEntity.Trailers models through an Android Parcel. writeToParcel
 * writes the list as a typed list and the Parcel constructor rebuilds it with the Trailers
 * CREATOR, so both sides must use the same element type. Android calls CREATOR to rebuild the
 * object from a Parcel.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class TrailerResult implements BaseEntity, Parcelable {
    public List<LiveEnterStudioEntity.Trailers> models;

    public TrailerResult() {}

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(models);
    }

    protected TrailerResult(Parcel in) {
        this.models = in.createTypedArrayList(LiveEnterStudioEntity.Trailers.CREATOR);
    }

    public static final Parcelable.Creator<TrailerResult> CREATOR = new Parcelable.Creator<TrailerResult>() {
        @Override
        public TrailerResult createFromParcel(Parcel source) {return new TrailerResult(source);}

        @Override
        public TrailerResult[] newArray(int size) {return new TrailerResult[size];}
    };
}
