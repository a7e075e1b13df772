/*
 * Holds one page of comments, a flag for whether more exist, and a count, and can be written to a
 * Parcel and rebuilt.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentList implements BaseEntity, Parcelable {

    public List<CommentEntity> comments;
    public boolean hasNext;
    public int count;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writing order is list, flag, then count, and the Parcel constructor reads back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.comments);
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    public CommentList() {
    }

    protected CommentList(Parcel in) {
        this.comments = new ArrayList<CommentEntity>();
        // Comments are read into a new list, each rebuilt with CommentEntity's class loader.
        in.readList(this.comments, CommentEntity.class.getClassLoader());
        this.hasNext = in.readByte() != 0;
        this.count = in.readInt();
    }

    public static final Creator<CommentList> CREATOR = new Creator<CommentList>() {
        @Override
        public CommentList createFromParcel(Parcel source) {
            return new CommentList(source);
        }

        @Override
        public CommentList[] newArray(int size) {
            return new CommentList[size];
        }
    };
}
