/*
 * Describes a chat user that can travel inside an Android Parcel. writeToParcel and the Parcel
 * constructor write and read the same six fields in the same order, and CREATOR connects them for
 * the framework. isAccountCanceled reads a single status code.
 */
package com.ixvivel.android.protocols.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatUserEntity implements BaseEntity, Parcelable {
    /**
     * loginname and avatar default to empty strings, but a Parcel read can still set them to null.
     */
    public String loginname = "";
    public int user_id;
    public int level;
    public int status;
    public List<Integer> medals;
    public String avatar = "";

    /**
     * Returns true only when status equals 30; every other value, including the default 0, counts
     * as not canceled.
     */
    public boolean isAccountCanceled() {
        return status == 30;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginname);
        dest.writeInt(this.user_id);
        dest.writeInt(this.level);
        dest.writeInt(this.status);
        dest.writeList(this.medals);
        dest.writeString(this.avatar);
    }

    public ChatUserEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding or moving a field in one
     * method without the other shifts every later value.
     */
    protected ChatUserEntity(Parcel in) {
        this.loginname = in.readString();
        this.user_id = in.readInt();
        this.level = in.readInt();
        this.status = in.readInt();
        // medals is always allocated here before readList fills it, so the copy's list is not null
        // even where the sender's was.
        this.medals = new ArrayList<Integer>();
        in.readList(this.medals, Integer.class.getClassLoader());
        this.avatar = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild single objects and arrays; it routes to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ChatUserEntity> CREATOR = new Parcelable.Creator<ChatUserEntity>() {
        @Override
        public ChatUserEntity createFromParcel(Parcel source) {
            return new ChatUserEntity(source);
        }

        @Override
        public ChatUserEntity[] newArray(int size) {
            return new ChatUserEntity[size];
        }
    };
}
