/*
 * Describes one parcelable user profile whose identity is defined by user_id alone, with two
 * helpers that test membership in anchor_group.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class MatchUserEntity implements BaseEntity, Parcelable {

    public int user_id;
    public String loginname;
    public String avatar;
    public String intro;
    public int level;
    public int sex;

    public long match_at;
    public int be_liked_num;
    public List<Integer> medals;

    public List<String> anchor_group;

    public MatchUserEntity() {
    }

    /**
     * Two entries with user_id 42 but different names or avatars are equal, so a HashSet or
     * List.contains treats them as the same user; hashCode returns user_id to stay consistent with
     * this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof MatchUserEntity)) return false;
        MatchUserEntity other = (MatchUserEntity) obj;
        return this.user_id == other.user_id;
    }

    @Override
    public int hashCode() {
        return user_id;
    }

    /**
     * Matches the exact string "official"; a null anchor_group gives false rather than throwing.
     */
    public boolean isOfficial() {
        return anchor_group != null && anchor_group.contains("official");
    }

    /**
     * Same rule as isOfficial, applied to the exact string "staff".
     */
    public boolean isStaff() {
        return anchor_group != null && anchor_group.contains("staff");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.user_id);
        dest.writeString(this.loginname);
        dest.writeString(this.avatar);
        dest.writeString(this.intro);
        dest.writeInt(this.level);
        dest.writeInt(this.sex);
        dest.writeLong(this.match_at);
        dest.writeInt(this.be_liked_num);
        // medals goes through writeList and anchor_group through writeStringList; the constructor
        // must read them with the matching calls and in this order.
        dest.writeList(this.medals);
        dest.writeStringList(this.anchor_group);
    }

    protected MatchUserEntity(Parcel in) {
        this.user_id = in.readInt();
        this.loginname = in.readString();
        this.avatar = in.readString();
        this.intro = in.readString();
        this.level = in.readInt();
        this.sex = in.readInt();
        this.match_at = in.readLong();
        this.be_liked_num = in.readInt();
        // readList fills the list it is given, so a new ArrayList is created first; a null medals
        // list therefore comes back empty, while a null anchor_group comes back null from
        // createStringArrayList.
        this.medals = new ArrayList<Integer>();
        in.readList(this.medals, Integer.class.getClassLoader());
        this.anchor_group = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchUserEntity> CREATOR = new Parcelable.Creator<MatchUserEntity>() {
        @Override
        public MatchUserEntity createFromParcel(Parcel source) {
            return new MatchUserEntity(source);
        }

        @Override
        public MatchUserEntity[] newArray(int size) {
            return new MatchUserEntity[size];
        }
    };
}
