/*
 * Holds one page of replies, a flag for whether more exist, and a count, and can be written to a
 * Parcel and rebuilt.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ReplyList implements BaseEntity, Parcelable {

    public boolean hasNext;
    public int count;
    public List<ReplyEntity> replies;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is written first even though it is declared last; the order is list, flag, count,
     * and the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.replies);
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    public ReplyList() {
    }

    protected ReplyList(Parcel in) {
        this.replies = new ArrayList<ReplyEntity>();
        // Replies are read into a new list, each rebuilt with ReplyEntity's class loader.
        in.readList(this.replies, ReplyEntity.class.getClassLoader());
        this.hasNext = in.readByte() != 0;
        this.count = in.readInt();
    }

    public static final Creator<ReplyList> CREATOR = new Creator<ReplyList>() {
        @Override
        public ReplyList createFromParcel(Parcel source) {
            return new ReplyList(source);
        }

        @Override
        public ReplyList[] newArray(int size) {
            return new ReplyList[size];
        }
    };
}
