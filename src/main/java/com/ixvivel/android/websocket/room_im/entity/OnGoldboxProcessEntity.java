/*
 * Describes gold-box progress in a room: box type and id, coins collected, whether it can be
 * opened, and the sponsoring user. fromJson reads it from a flat JSON object with an optional
 * sponsorObj, and the Parcelable methods let it pass through Android Parcels. writeToParcel and
 * the Parcel constructor move only cmd, goldboxTypeId, coinsCollected and openable, in that order.
 * An unparcelled copy holds those four and leaves the rest at 0 or null.
 */
package com.ixvivel.android.websocket.room_im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OnGoldboxProcessEntity extends AreaEntity implements Parcelable {

    public String cmd;
    public int goldboxTypeId;
    public String goldboxIdStr;
    public int coinsCollected;
    /**
     * Read with optInt, 0 when absent.
     */
    public int openable;
    public int sponsorUserId;
    public String sponsorUserName;
    public int sponsorLevel;
    public String sponsorAvatar;

    public static OnGoldboxProcessEntity fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            OnGoldboxProcessEntity entity = new OnGoldboxProcessEntity();
            // area drives isSupportArea; an absent key reads 0.
            entity.area = jsonObject.optInt("area");
            entity.cmd = jsonObject.optString("cmd");
            entity.goldboxTypeId = jsonObject.optInt("goldboxTypeId");
            entity.coinsCollected = jsonObject.optInt("coinsCollected");
            entity.openable = jsonObject.optInt("openable");
            entity.goldboxIdStr = jsonObject.optString("goldboxIdStr");
            // Without a sponsorObj object, the four sponsor fields stay 0 or null.
            JSONObject sponsorObject = jsonObject.optJSONObject("sponsorObj");
            if (sponsorObject != null) {
                entity.sponsorUserId = sponsorObject.optInt("userId");
                entity.sponsorUserName = sponsorObject.optString("userName");
                entity.sponsorLevel = sponsorObject.optInt("level");
                entity.sponsorAvatar = sponsorObject.optString("avatar");
            }
            return entity;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("OnGoldboxProcessEntity{");
        sb.append("cmd='").append(cmd).append('\'').
                append(", goldboxTypeId=").append(goldboxTypeId).
                append(", goldboxIdStr='").append(goldboxIdStr).append('\'').
                append(", coinsCollected=").append(coinsCollected).
                append(", openable=").append(openable).
                append(", sponsorUserId=").append(sponsorUserId).
                append(", sponsorUserName='").append(sponsorUserName).append('\'').
                append(", sponsorLevel=").append(sponsorLevel).
                append(", sponsorAvatar='").append(sponsorAvatar).append('\'').append('}');
        return sb.toString();
    }

    public OnGoldboxProcessEntity() {
        super();
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; changing one
        // without the other shifts every later value.
        dest.writeString(this.cmd);
        dest.writeInt(this.goldboxTypeId);
        dest.writeInt(this.coinsCollected);
        dest.writeInt(this.openable);
    }

    /**
     * Reads the four values in the order writeToParcel wrote them.
     */
    protected OnGoldboxProcessEntity(Parcel in) {
        this.cmd = in.readString();
        this.goldboxTypeId = in.readInt();
        this.coinsCollected = in.readInt();
        this.openable = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild single instances and arrays of them.
     */
    public static final Parcelable.Creator<OnGoldboxProcessEntity> CREATOR = new Parcelable.Creator<OnGoldboxProcessEntity>() {
        @Override
        public OnGoldboxProcessEntity createFromParcel(Parcel source) {
            return new OnGoldboxProcessEntity(source);
        }

        @Override
        public OnGoldboxProcessEntity[] newArray(int size) {
            return new OnGoldboxProcessEntity[size];
        }
    };
}
