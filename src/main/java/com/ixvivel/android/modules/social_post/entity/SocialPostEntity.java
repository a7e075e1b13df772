/*
 * Holds one feed post as it arrives: author details, post type, text, image and resource links,
 * display status, like and comment counts, an optional vote and the nearest comments. The three
 * predicates read only user_status, show_status and post_type, and SocialPostList.filter relies on
 * isSupport. The class is Parcelable, so a post can travel between Android components.
 * writeToParcel writes every field in a fixed sequence, and the protected Parcel constructor reads
 * them back in exactly that sequence.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SocialPostEntity implements BaseEntity, Parcelable {
    public String id;
    
    public int user_id;
    public String user_nickname;
    public String user_avatar_url;
    
    public int user_grade;

    public int user_status;
    
    public int post_user_id;

    public String post_type;
    public String visibility_level;
    public String priority;
    public String content;
    public List<String> image_url;
    public String resource_url;
    public String show_status;
    public String memo;
    
    public VoteDetailEntity vote_detail;
    
    public String create_time_str;
    public long create_time_mills;
    
    public int like_count;
    public long comment_count;
    public boolean has_reported;
    
    /**
     * Holds CommentEntity items; after unparceling it is always a non-null list, because the
     * constructor creates it before filling it.
     */
    public List<CommentEntity> nearest_comment;

    public boolean is_like;

    public String deleteCommentId;

    public SocialPostEntity() {
    }
    
    public boolean isAccountCanceled() {
        return user_status == 30;
    }

    /**
     * Calling equals on the constant means a null show_status gives true. Any value other than the
     * literal "risky" counts as displayable.
     */
    public boolean isDisplay() {
        return !"risky".equals(show_status);
    }

    /**
     * Only these two post_type values are accepted, and a null type gives false. Posts that fail
     * this check are removed by SocialPostList.filter.
     */
    public boolean isSupport() {
        return "image_text".equals(post_type) || "image_text_vote".equals(post_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.user_id);
        dest.writeString(this.user_nickname);
        dest.writeString(this.user_avatar_url);
        dest.writeInt(this.user_grade);
        dest.writeInt(this.user_status);
        dest.writeString(this.post_type);
        dest.writeString(this.content);
        dest.writeStringList(this.image_url);
        dest.writeString(this.resource_url);
        dest.writeString(this.priority);
        dest.writeString(this.visibility_level);
        dest.writeString(this.show_status);
        dest.writeString(this.create_time_str);
        dest.writeLong(this.create_time_mills);
        dest.writeString(this.memo);
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_reported ? (byte) 1 : (byte) 0);
        dest.writeLong(this.comment_count);
        dest.writeInt(this.like_count);
        dest.writeList(this.nearest_comment);
        dest.writeString(this.deleteCommentId);
        dest.writeInt(this.post_user_id);
        dest.writeParcelable(this.vote_detail, flags);
    }

    /**
     * Reads each value in the same sequence as writeToParcel. A byte is turned back into a boolean
     * by testing it against zero.
     */
    protected SocialPostEntity(Parcel in) {
        this.id = in.readString();
        this.user_id = in.readInt();
        this.user_nickname = in.readString();
        this.user_avatar_url = in.readString();
        this.user_grade = in.readInt();
        this.user_status = in.readInt();
        this.post_type = in.readString();
        this.content = in.readString();
        this.image_url = in.createStringArrayList();
        this.resource_url = in.readString();
        this.priority = in.readString();
        this.visibility_level = in.readString();
        this.show_status = in.readString();
        this.create_time_str = in.readString();
        this.create_time_mills = in.readLong();
        this.memo = in.readString();
        this.is_like = in.readByte() != 0;
        this.has_reported = in.readByte() != 0;
        this.comment_count = in.readLong();
        this.like_count = in.readInt();
        // readList appends into the list it is given, so an empty list must exist first. The
        // CommentEntity class loader is passed so the comment items can be rebuilt.
        this.nearest_comment = new ArrayList<>();
        in.readList(this.nearest_comment, CommentEntity.class.getClassLoader());
        this.deleteCommentId = in.readString();
        this.post_user_id = in.readInt();
        // Uses the VoteDetailEntity class loader to rebuild the nested vote written by
        // writeParcelable.
        this.vote_detail = in.readParcelable(VoteDetailEntity.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild posts, or arrays of posts, from a Parcel.
     */
    public static final Parcelable.Creator<SocialPostEntity> CREATOR = new Parcelable.Creator<SocialPostEntity>() {
        @Override
        public SocialPostEntity createFromParcel(Parcel source) {
            return new SocialPostEntity(source);
        }

        @Override
        public SocialPostEntity[] newArray(int size) {
            return new SocialPostEntity[size];
        }
    };
}
