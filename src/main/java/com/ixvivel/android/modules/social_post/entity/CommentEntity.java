/*
 * Holds one comment as the server sends it, with its author, text, counters, report state and a
 * list of the newest replies. It can be written to a Parcel and rebuilt, so a comment can be
 * passed between components, and it also serves as a BaseEntity.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentEntity implements BaseEntity, Parcelable {

    public int user_id;
    public String user_nickname;
    public String user_avatar_url;
    public int user_grade;
    public int user_status;
    public String id;
    public String post_id;
    public String content;
    public int level;
    public String show_status;
    public String create_time_str;
    public long create_time_mills;
    public boolean is_like;
    public boolean has_reported;
    public long reply_count;
    public long like_count;
    public long reported;
    public List<ReplyEntity> nearest_reply;
    public int post_user_id;
    public String deleteReplyId;

    public boolean isAccountCanceled() {
        // A status of exactly 30 marks the author's account as cancelled.
        return user_status == 30;
    }

    public boolean isDisplay() {
        // Only a show_status of "risky" hides a comment, so a null or any other value counts as
        // displayable.
        return !"risky".equals(show_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constructor that takes a Parcel reads the fields in exactly this order, so any field
     * added, removed or reordered here must be changed there too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.user_id);
        dest.writeString(this.user_nickname);
        dest.writeString(this.user_avatar_url);
        dest.writeInt(this.user_grade);
        dest.writeInt(this.user_status);
        dest.writeString(this.id);
        dest.writeString(this.post_id);
        dest.writeString(this.content);
        dest.writeInt(this.level);
        dest.writeString(this.show_status);
        dest.writeString(this.create_time_str);
        dest.writeLong(this.create_time_mills);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_reported ? (byte) 1 : (byte) 0);
        dest.writeLong(this.reply_count);
        dest.writeLong(this.like_count);
        dest.writeLong(this.reported);
        dest.writeList(this.nearest_reply);
        // deleteReplyId is written before post_user_id although it is declared after it; the
        // reader follows this write order.
        dest.writeString(this.deleteReplyId);
        dest.writeInt(this.post_user_id);
    }

    public CommentEntity() {
    }

    /**
     * Rebuilds a comment from a Parcel written by writeToParcel, mirroring its order field by
     * field.
     */
    protected CommentEntity(Parcel in) {
        this.user_id = in.readInt();
        this.user_nickname = in.readString();
        this.user_avatar_url = in.readString();
        this.user_grade = in.readInt();
        this.user_status = in.readInt();
        this.id = in.readString();
        this.post_id = in.readString();
        this.content = in.readString();
        this.level = in.readInt();
        this.show_status = in.readString();
        this.create_time_str = in.readString();
        this.create_time_mills = in.readLong();
        // Any non-zero byte reads back as true.
        this.is_like = in.readByte() != 0;
        this.has_reported = in.readByte() != 0;
        this.reply_count = in.readLong();
        this.like_count = in.readLong();
        this.reported = in.readLong();
        // The replies are read into a new list created here, each rebuilt with ReplyEntity's class
        // loader.
        this.nearest_reply = new ArrayList<ReplyEntity>();
        in.readList(this.nearest_reply, ReplyEntity.class.getClassLoader());
        this.deleteReplyId = in.readString();
        this.post_user_id = in.readInt();
    }

    /**
     * Lets Android create comments and comment arrays from a Parcel.
     */
    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
