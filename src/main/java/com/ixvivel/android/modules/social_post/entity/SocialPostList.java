/*
 * Holds one page of posts with a next-page flag and a count. filter narrows the page to post types
 * that isSupport accepts. It is also Parcelable, writing the list, the flag and then the count,
 * and reading them back in that same order.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SocialPostList implements BaseEntity, Parcelable {
    public boolean hasNext;
    public int count;
    public List<SocialPostEntity> posts;

    public SocialPostList() {
    }

    /**
     * Changes the list in place: it clears the existing posts list and refills it, so any other
     * holder of the same list object sees the result. For example, types image_text, null and
     * image_text_vote leave the first and third posts in order. A null or empty list is left as it
     * is, and hasNext and count are not touched.
     */
    public void filter() {
        if (posts != null && posts.size() > 0) {
            List<SocialPostEntity> list = new ArrayList<>();
            for (SocialPostEntity entity :
                    posts) {
                if (entity.isSupport()) {
                    list.add(entity);
                }
            }
            posts.clear();
            posts.addAll(list);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.posts);
        dest.writeByte(this.hasNext ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    /**
     * Creates the list before readList, because readList only appends. The posts list is therefore
     * never null after unparceling.
     */
    protected SocialPostList(Parcel in) {
        this.posts = new ArrayList<>();
        in.readList(this.posts, SocialPostEntity.class.getClassLoader());
        this.hasNext = in.readByte() != 0;
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<SocialPostList> CREATOR = new Parcelable.Creator<SocialPostList>() {
        @Override
        public SocialPostList createFromParcel(Parcel source) {
            return new SocialPostList(source);
        }

        @Override
        public SocialPostList[] newArray(int size) {
            return new SocialPostList[size];
        }
    };
}
