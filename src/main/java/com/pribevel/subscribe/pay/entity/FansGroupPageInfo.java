/*
 * Groups one FansGroupEntity with a single Description and a single PayInfo, both nested types of
 * FansGroupPageInfoListEntity, so the three can travel together through a Parcel.
 */
package com.pribevel.subscribe.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;

public class FansGroupPageInfo implements BaseEntity, Parcelable {

    public FansGroupEntity  entity;
    public FansGroupPageInfoListEntity.Description description;
    public FansGroupPageInfoListEntity.PayInfo     payInfo;

    public FansGroupPageInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three nested objects go out in this order, and the Parcel constructor must read them
        // in the same order. writeParcelable records a null marker for a null field, and
        // readParcelable turns that marker back into null.
        dest.writeParcelable(this.entity, flags);
        dest.writeParcelable(this.description, flags);
        dest.writeParcelable(this.payInfo, flags);
    }

    protected FansGroupPageInfo(Parcel in) {
        // Each read passes the class loader of the expected type so readParcelable can resolve
        // that type's CREATOR.
        this.entity = in.readParcelable(FansGroupEntity.class.getClassLoader());
        this.description = in.readParcelable(FansGroupPageInfoListEntity.Description.class.getClassLoader());
        this.payInfo = in.readParcelable(FansGroupPageInfoListEntity.PayInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FansGroupPageInfo> CREATOR = new Creator<FansGroupPageInfo>() {
        @Override
        public FansGroupPageInfo createFromParcel(Parcel source) {
            return new FansGroupPageInfo(source);
        }

        @Override
        public FansGroupPageInfo[] newArray(int size) {
            return new FansGroupPageInfo[size];
        }
    };
}
