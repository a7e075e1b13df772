/*
 * Carries the request id returned after sending a captcha, as a Parcelable that can pass between
 * Android components. The single field is written in writeToParcel and read back in the Parcel
 * constructor, so any new field must be added to both in the same position.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class SendCaptchaEntity implements BaseEntity,Parcelable {
    public String req_id;

    public SendCaptchaEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.req_id);
    }

    protected SendCaptchaEntity(Parcel in) {
        this.req_id = in.readString();
    }

    public static final Creator<SendCaptchaEntity> CREATOR = new Creator<SendCaptchaEntity>() {
        @Override
        public SendCaptchaEntity createFromParcel(Parcel source) {
            return new SendCaptchaEntity(source);
        }

        @Override
        public SendCaptchaEntity[] newArray(int size) {
            return new SendCaptchaEntity[size];
        }
    };
}
