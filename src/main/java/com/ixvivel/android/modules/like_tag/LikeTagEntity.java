/*
 * Carries the like-tag screen's setup through a Parcel: a status compared against STATE_ENABLE,
 * the game options offered for choosing, and a skip flag.
 */
package com.ixvivel.android.modules.like_tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.live.GameEntity;

import java.util.List;

public class LikeTagEntity implements BaseEntity, Parcelable {

    public static final String TAG = "LikeTagEntity";

    /**
     * 可选的有效状态
     */
    public static final int STATE_ENABLE = 1;

    /**
     * 可选的无效状态
     */
    public static final int STATE_DISABLE = 2;

    /**
     * 有效状态
     * 1:有效 2:无效
     */
    public int status;

    /**
     * 可选游戏列表
     */
    public List<GameEntity> options;

    public boolean isSkipToHome;

    public LikeTagEntity() {
    }

    /**
     * Parcel reads are positional, so this order must stay identical to the order in the Parcel
     * constructor; the boolean goes out as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeTypedList(this.options);
        dest.writeByte(this.isSkipToHome ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel: status, then options rebuilt through GameEntity.CREATOR, then the
     * byte, where any nonzero value reads back as true.
     */
    protected LikeTagEntity(Parcel in) {
        this.status = in.readInt();
        this.options = in.createTypedArrayList(GameEntity.CREATOR);
        this.isSkipToHome = in.readByte() != 0;
    }

    public static final Creator<LikeTagEntity> CREATOR = new Creator<LikeTagEntity>() {
        @Override
        public LikeTagEntity createFromParcel(Parcel source) {
            return new LikeTagEntity(source);
        }

        @Override
        public LikeTagEntity[] newArray(int size) {
            return new LikeTagEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
