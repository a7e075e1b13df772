/*
 * Collects the settings for a new vote: option texts, single or multiple choice, expiry, maximum
 * number of choices and a title. All fields are private and can only be set through Builder or by
 * unparceling. The getters turn values into strings, so the mode becomes a number string, the
 * option texts become one joined string, and the maximum is given only for multiple choice. copy
 * builds a new instance through Builder, so the option list is copied into a new list.
 */
package com.ixvivel.android.modules.social_post.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class VoteParam implements BaseEntity, Parcelable {

    /**
     * Is null only when Builder.setVoteOptionList was never called, or when a null list was
     * unparceled.
     */
    private List<String> voteOptionList;
    private int ratio;
    private long expireTime;
    private int max_vote_num;
    private String vote_title;

    /**
     * The two values that ratio is checked against. A ratio that is neither 0 nor 1 is not single
     * choice, and getMaxVoteNum returns null for it.
     */
    public static final int RATIO_SINGLE = 0;
    public static final int RATIO_MULTI = 1;

    public boolean isSingleChoose() {
        return ratio == RATIO_SINGLE;
    }

    public String getVoteRatio() {
        return String.valueOf(ratio);
    }

    /**
     * Gives a maximum only in multiple mode. For example, ratio 1 with max_vote_num 3 gives "3",
     * and ratio 0 gives null whatever the maximum is.
     */
    public String getMaxVoteNum() {
        return ratio == RATIO_MULTI ? String.valueOf(max_vote_num) : null;
    }

    public long getVoteExpireTime() {
        return expireTime;
    }

    public List<String> getVoteOptionList() {
        return voteOptionList;
    }

    public String getVoteTitle() {
        return vote_title;
    }

    private static final String VOTE_DIVIDER = "`|`";
    /**
     * Joins the options with the divider, without one at either end. For example, A, B and C
     * become "A`|`B`|`C", and a single option is returned as it is. A null or empty list gives
     * null, not an empty string.
     */
    public String getVoteOptions() {
        if (voteOptionList != null && voteOptionList.size() > 0) {
            List<String> list = voteOptionList;
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                builder.append(list.get(i));
                if (i < size - 1) {
                    builder.append(VOTE_DIVIDER);
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Goes through setVoteOptionList, so the copy gets its own new ArrayList with the same
     * strings. A null option list in this object becomes an empty list in the copy.
     */
    public VoteParam copy() {
        return new Builder()
                .setRatio(ratio)
                .setVoteTitle(vote_title)
                .setExpireTime(expireTime)
                .setVoteOptionList(voteOptionList)
                .setMaxVoteNum(max_vote_num)
                .build();
    }

    /**
     * Private, so instances come only from Builder.build or the Parcel constructor.
     */
    private VoteParam() {
    }

    /**
     * Any setter that is not called leaves its default: 0 for ratio, which is single choice, 0 for
     * expiry and the maximum, and null for the title and the option list.
     */
    public static class Builder {

        private List<String> voteOptionList;
        private int ratio;
        private long expireTime;
        private int maxVoteNum;
        private String voteTitle;

        public Builder setVoteTitle(String vote_title) {
            this.voteTitle = vote_title;
            return this;
        }

        public Builder setRatio(int ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setMaxVoteNum(int maxVoteNum) {
            this.maxVoteNum = maxVoteNum;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /**
         * Copies the given options into the builder's own list, which is created on the first call
         * and cleared on every call. Passing null or an empty list leaves an empty list, not null.
         */
        public Builder setVoteOptionList(List<String> voteOptionList) {
            if (this.voteOptionList == null) {
                this.voteOptionList = new ArrayList<>();
            }
            this.voteOptionList.clear();
            if (voteOptionList != null && voteOptionList.size() > 0) {
                this.voteOptionList.addAll(voteOptionList);
            }
            return this;
        }

        /**
         * The new param takes the builder's own list object, not a copy of it. If
         * setVoteOptionList was never called, the param's option list stays null.
         */
        public VoteParam build() {
            VoteParam param = new VoteParam();
            param.ratio = ratio;
            param.expireTime = expireTime;
            param.voteOptionList = voteOptionList;
            param.max_vote_num = maxVoteNum;
            param.vote_title = voteTitle;
            return param;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.voteOptionList);
        dest.writeInt(this.ratio);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.max_vote_num);
        dest.writeString(this.vote_title);
    }

    protected VoteParam(Parcel in) {
        this.voteOptionList = in.createStringArrayList();
        this.ratio = in.readInt();
        this.expireTime = in.readLong();
        this.max_vote_num = in.readInt();
        this.vote_title = in.readString();
    }

    public static final Parcelable.Creator<VoteParam> CREATOR = new Parcelable.Creator<VoteParam>() {
        @Override
        public VoteParam createFromParcel(Parcel source) {
            return new VoteParam(source);
        }

        @Override
        public VoteParam[] newArray(int size) {
            return new VoteParam[size];
        }
    };
}
