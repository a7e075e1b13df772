/*
 * Holds one fans-group membership record and implements Parcelable so that Android can pass it
 * inside a Bundle or Intent. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and with the same types, and CREATOR passes each parcel to that constructor.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class FansGroupBuyPageJoinEntity implements BaseEntity, Parcelable {
    /**
     * Android finds this static CREATOR field by name when rebuilding instances, so renaming or
     * removing it breaks unparcelling.
     */
    public static final Creator<FansGroupBuyPageJoinEntity> CREATOR = new ParcelCreator();
    public int active_month;
    public long active_time;
    public int auto_renew;
    public long create_time;
    public String finance_country;
    public int fans_group_level;
    public int fans_group_type;
    public long effect_end;
    public int host_id;
    public int is_expired;
    public long update_time;
    public long upgrade_time;
    public int user_id;

    static class ParcelCreator implements Creator<FansGroupBuyPageJoinEntity> {
        ParcelCreator() {
        }

        @Override
        public FansGroupBuyPageJoinEntity createFromParcel(Parcel parcel) {
            return new FansGroupBuyPageJoinEntity(parcel);
        }

        @Override
        public FansGroupBuyPageJoinEntity[] newArray(int i) {
            // Only allocates an array of the given size with every slot null.
            return new FansGroupBuyPageJoinEntity[i];
        }
    }

    public FansGroupBuyPageJoinEntity() {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.user_id);
        parcel.writeString(this.finance_country);
        parcel.writeInt(this.host_id);
        parcel.writeInt(this.fans_group_type);
        parcel.writeInt(this.fans_group_level);
        parcel.writeInt(this.auto_renew);
        parcel.writeInt(this.is_expired);
        parcel.writeLong(this.effect_end);
        parcel.writeLong(this.create_time);
        parcel.writeLong(this.update_time);
        parcel.writeLong(this.upgrade_time);
        parcel.writeLong(this.active_time);
        parcel.writeInt(this.active_month);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A readInt swapped with a
     * readLong would shift every later value.
     */
    protected FansGroupBuyPageJoinEntity(Parcel parcel) {
        this.user_id = parcel.readInt();
        this.finance_country = parcel.readString();
        this.host_id = parcel.readInt();
        this.fans_group_type = parcel.readInt();
        this.fans_group_level = parcel.readInt();
        this.auto_renew = parcel.readInt();
        this.is_expired = parcel.readInt();
        this.effect_end = parcel.readLong();
        this.create_time = parcel.readLong();
        this.update_time = parcel.readLong();
        this.upgrade_time = parcel.readLong();
        this.active_time = parcel.readLong();
        this.active_month = parcel.readInt();
    }
}
