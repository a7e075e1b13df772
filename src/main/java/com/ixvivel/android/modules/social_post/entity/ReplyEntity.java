/*
 * Holds one reply to a comment, with its author, the user it answers, its text, level, time and
 * report state. It can be written to a Parcel and rebuilt so a reply can be passed between
 * components, and it also serves as a BaseEntity.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class ReplyEntity implements BaseEntity, Parcelable {

    public int user_id;
    public String user_nickname;
    public String user_avatar_url;
    public int user_grade;
    public int user_status;
    public String id;
    public String post_id;
    public String content;
    public int replyed_user_id;
    public String replyed_user_nickname;
    public int level;
    public String show_status;
    public String create_time_str;
    public long create_time_mills;
    public boolean has_reported;
    public long reported;
    public int post_user_id;

    public boolean isAccountCanceled() {
        // A status of exactly 30 marks the author's account as cancelled.
        return user_status == 30;
    }

    public boolean isDisplay() {
        // Only a show_status of "risky" hides a reply, so a null or any other value counts as
        // displayable.
        return !"risky".equals(show_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields in exactly this order, so any field added, removed
     * or reordered must be changed in both places.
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
        dest.writeInt(this.replyed_user_id);
        dest.writeString(this.replyed_user_nickname);
        dest.writeInt(this.level);
        dest.writeString(this.show_status);
        dest.writeString(this.create_time_str);
        dest.writeLong(this.create_time_mills);
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.has_reported ? (byte) 1 : (byte) 0);
        dest.writeLong(this.reported);
        dest.writeInt(this.post_user_id);
    }

    public ReplyEntity() {
    }

    /**
     * Rebuilds a reply from a Parcel written by writeToParcel, mirroring its order field by field.
     */
    protected ReplyEntity(Parcel in) {
        this.user_id = in.readInt();
        this.user_nickname = in.readString();
        this.user_avatar_url = in.readString();
        this.user_grade = in.readInt();
        this.user_status = in.readInt();
        this.id = in.readString();
        this.post_id = in.readString();
        this.content = in.readString();
        this.replyed_user_id = in.readInt();
        this.replyed_user_nickname = in.readString();
        this.level = in.readInt();
        this.show_status = in.readString();
        this.create_time_str = in.readString();
        this.create_time_mills = in.readLong();
        // Any non-zero byte reads back as true.
        this.has_reported = in.readByte() != 0;
        this.reported = in.readLong();
        this.post_user_id = in.readInt();
    }

    /**
     * Lets Android create replies and reply arrays from a Parcel, for example when a CommentEntity
     * reads its nearest replies.
     */
    public static final Creator<ReplyEntity> CREATOR = new Creator<ReplyEntity>() {
        @Override
        public ReplyEntity createFromParcel(Parcel source) {
            return new ReplyEntity(source);
        }

        @Override
        public ReplyEntity[] newArray(int size) {
            return new ReplyEntity[size];
        }
    };
}
