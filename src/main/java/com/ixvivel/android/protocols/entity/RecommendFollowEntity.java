/*
 * Represents one recommended host in a follow list. It serves as an item for the multi-type
 * adapter library and as a Parcelable that can be passed between Android components.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.common.entity.BaseEntity;

public class RecommendFollowEntity implements BaseEntity,Parcelable,MultiItemEntity {
    public int host_id;
    public String host_introduce;
    public String host_name;
    public String avatar;
    public int live_status;
    public int follow_status;
    /**
     * Local selection state that defaults to checked; it is not written to the parcel.
     */
    public boolean isCheck = true;

    /**
     * Returned by getItemType so the adapter can choose a layout. It is not parceled either, so it
     * resets to 0 after a round trip.
     */
    public int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public RecommendFollowEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.host_id);
        dest.writeString(this.host_introduce);
        dest.writeString(this.host_name);
        dest.writeString(this.avatar);
        dest.writeInt(this.live_status);
        dest.writeInt(this.follow_status);
    }

    /**
     * Field initializers still run here, so isCheck comes back true and itemType comes back 0,
     * whatever they held before parceling.
     */
    protected RecommendFollowEntity(Parcel in) {
        this.host_id = in.readInt();
        this.host_introduce = in.readString();
        this.host_name = in.readString();
        this.avatar = in.readString();
        this.live_status = in.readInt();
        this.follow_status = in.readInt();
    }

    public static final Creator<RecommendFollowEntity> CREATOR = new Creator<RecommendFollowEntity>() {
        @Override
        public RecommendFollowEntity createFromParcel(Parcel source) {
            return new RecommendFollowEntity(source);
        }

        @Override
        public RecommendFollowEntity[] newArray(int size) {
            return new RecommendFollowEntity[size];
        }
    };
}
