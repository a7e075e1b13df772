/*
 * Carries an interaction category and key plus a Gson JsonObject of detail, and moves across
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle cate_type
 * and then cate_key, and CREATOR routes unparcelling to that constructor.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.pribevel.common.entity.BaseEntity;

public class EffectInteraction implements BaseEntity, Parcelable {
    public String cate_type;
    public String cate_key;
    public JsonObject interaction_detail;

    public EffectInteraction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these strings back by position, so both sides must keep
        // this order.
        dest.writeString(this.cate_type);
        dest.writeString(this.cate_key);
    }

    protected EffectInteraction(Parcel in) {
        this.cate_type = in.readString();
        this.cate_key = in.readString();
    }

    public static final Parcelable.Creator<EffectInteraction> CREATOR = new Parcelable.Creator<EffectInteraction>() {
        @Override
        public EffectInteraction createFromParcel(Parcel source) {
            return new EffectInteraction(source);
        }

        @Override
        public EffectInteraction[] newArray(int size) {
            return new EffectInteraction[size];
        }
    };
}
