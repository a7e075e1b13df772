/*
 * Describes a post's vote: its options, the option ids the current user chose, the single or
 * multiple mode, totals and an expiry time. isExpire compares expire_time with
 * GuestInfoManager.getCloudTime(). isNeedExpand builds on isExpire and isUserVoted to decide
 * whether a long option list should stay collapsed. The class and its nested VoteOptionBean are
 * both Parcelable, and each writes and reads its fields in one matching order.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailEntity implements BaseEntity, Parcelable {

    public String post_vote_id;
    /**
     * Holds option ids, which isUserVoteOption matches against VoteOptionBean.option_id. A
     * non-empty list means the user has voted.
     */
    public List<String> user_voted;
    public List<VoteOptionBean> vote_options;
    public int ratio; // 0: 单选 1: 多选
    public int total_vote;
    public int participants;
    public long expire_time; // 过期时间 以cloud_time为准
    public int max_vote_num;
    public String vote_title;

    public String _id;

    /**
     * Nothing in this class changes this flag, but it does survive parceling.
     */
    public boolean isExpandable = false;

    public VoteDetailEntity() {
    }

    /**
     * The comparison is strict, so a cloud time equal to expire_time still counts as open.
     */
    public boolean isExpire() {
        return GuestInfoManager.getCloudTime() > expire_time;
    }

    /**
     * True only for an open vote the user has not voted in, with more than three options. For
     * example, four options, unexpired and no votes gives true, while three options gives false.
     */
    public boolean isNeedExpand() {
        return !isExpire() && !isUserVoted() && vote_options != null && vote_options.size() > 3;
    }

    /**
     * Returns false for a null bean or a null user_voted list instead of throwing.
     */
    public boolean isUserVoteOption(VoteOptionBean bean) {
        return user_voted != null && bean != null && user_voted.contains(bean.option_id);
    }

    public boolean isUserVoted() {
        return user_voted != null && user_voted.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.post_vote_id);
        dest.writeStringList(this.user_voted);
        dest.writeList(this.vote_options);
        dest.writeInt(this.ratio);
        dest.writeInt(this.total_vote);
        dest.writeInt(this.participants);
        dest.writeLong(this.expire_time);
        dest.writeInt(this.max_vote_num);
        dest.writeString(this.vote_title);
        dest.writeString(this._id);
        dest.writeByte(this.isExpandable ? (byte) 1 : (byte) 0);
    }

    protected VoteDetailEntity(Parcel in) {
        this.post_vote_id = in.readString();
        this.user_voted = in.createStringArrayList();
        // readList appends, so the list is created first, and the bean class loader lets the
        // options be rebuilt. The list is non-null after unparceling.
        this.vote_options = new ArrayList<>();
        in.readList(this.vote_options, VoteOptionBean.class.getClassLoader());
        this.ratio = in.readInt();
        this.total_vote = in.readInt();
        this.participants = in.readInt();
        this.expire_time = in.readLong();
        this.max_vote_num = in.readInt();
        this.vote_title = in.readString();
        this._id = in.readString();
        this.isExpandable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VoteDetailEntity> CREATOR = new Parcelable.Creator<VoteDetailEntity>() {
        @Override
        public VoteDetailEntity createFromParcel(Parcel source) {
            return new VoteDetailEntity(source);
        }

        @Override
        public VoteDetailEntity[] newArray(int size) {
            return new VoteDetailEntity[size];
        }
    };

    /**
     * One choice in a vote: its id, its title, its vote count and a selection flag. All four
     * fields are parceled in the order shown and read back in that same order.
     */
    public static class VoteOptionBean implements BaseEntity, Parcelable {

        public String option_id;
        public String title;
        public int vote;
        public boolean _select;

        public VoteOptionBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.option_id);
            dest.writeString(this.title);
            dest.writeInt(this.vote);
            dest.writeByte(this._select ? (byte) 1 : (byte) 0);
        }

        protected VoteOptionBean(Parcel in) {
            this.option_id = in.readString();
            this.title = in.readString();
            this.vote = in.readInt();
            this._select = in.readByte() != 0;
        }

        public static final Parcelable.Creator<VoteOptionBean> CREATOR = new Parcelable.Creator<VoteOptionBean>() {
            @Override
            public VoteOptionBean createFromParcel(Parcel source) {
                return new VoteOptionBean(source);
            }

            @Override
            public VoteOptionBean[] newArray(int size) {
                return new VoteOptionBean[size];
            }
        };
    }
}
