/*
 * Carries a host id, an int transferring flag and nested transfer info, and moves them between
 * Android components as a Parcelable. writeToParcel writes the three fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, so the two methods must always change
 * together.
 */
package com.ixvivel.android.modules.liveroom_game.transferroom.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

public class OnTransferLiveEntity implements BaseEntity, Parcelable {
    public int host_id;
    public int is_transferring;
    public UserEntity.TransferLiveInfo transfer_live_info;

    public static final Creator<OnTransferLiveEntity> CREATOR = new Creator<OnTransferLiveEntity>() {
        @Override
        public OnTransferLiveEntity createFromParcel(Parcel in) {
            return new OnTransferLiveEntity(in);
        }

        @Override
        public OnTransferLiveEntity[] newArray(int size) {
            return new OnTransferLiveEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.host_id);
        dest.writeInt(this.is_transferring);
        dest.writeParcelable(this.transfer_live_info, flags);
    }

    public OnTransferLiveEntity() {
    }

    protected OnTransferLiveEntity(Parcel in) {
        this.host_id = in.readInt();
        this.is_transferring = in.readInt();
        // The nested info is read with its own class's loader so the Parcel can rebuild that type.
        this.transfer_live_info = in.readParcelable(UserEntity.TransferLiveInfo.class.getClassLoader());
    }
}
