/*
 * Holds one quiz state message: a timestamp, an end limit, a host id and a content block. In that
 * block, common lists the questions with their options and user lists bet entries. fromJson builds
 * the message with Gson, either from the whole JSON object or from its msg_data child, and isValid
 * and isJoined inspect the content. Every level implements Parcelable so the whole tree can travel
 * in a Parcel or Bundle. Each writeToParcel must write its fields in exactly the order its Parcel
 * constructor reads them.
 */
package com.ixvivel.android.modules.livepusher.guess.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuessDataResult implements BaseEntity, Parcelable {
    public long ts;
    public long end_limit;
    public int host_id;
    public GuessData content;

    /**
     * Returns null only when jo is null. With hasMsgHeader the object must carry an msg_data
     * object, since its toString is called directly. Gson matches JSON keys to field names, so
     * fields such as end_limit and winner_option_id must keep these exact spellings.
     */
    public static GuessDataResult fromJson(JSONObject jo, boolean hasMsgHeader) {
        if (jo != null) {
            if (hasMsgHeader) {
                JSONObject msgData = jo.optJSONObject("msg_data");
                return new Gson().fromJson(msgData.toString(), GuessDataResult.class);
            } else {
                return new Gson().fromJson(jo.toString(), GuessDataResult.class);
            }
        }
        return null;
    }

    /**
     * True only when content exists and its user list has at least one entry. Null content, a null
     * list and an empty list all give false.
     */
    public boolean isJoined() {
        if (content == null) {
            return false;
        }

        if (content.user == null) {
            return false;
        }

        if (content.user.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * 是否是有效的数据
     */
    public boolean isValid() {
        // Valid means at least one question, each with exactly two options. A single question with
        // one or three options rejects the whole result. This is the same rule as
        // GuessData.isValid, plus the null content check.
        if (content == null) {
            return false;
        }

        if (content.common == null) {
            return false;
        }

        if (content.common.size() == 0) {
            return false;
        }

        for (GuessDataResult.GuessData.GuessItem item : content.common) {
            if (item.option == null || item.option.size() != 2) {
                return false;
            }
        }

        return true;
    }

    /**
     * Content block. After Gson parsing, either list may be null when its key is missing from the
     * JSON.
     */
    public static class GuessData implements Parcelable, BaseEntity {
        public List<GuessItem> common;

        public List<GuessChoose> user;

        /**
         * Applies the same two-option rule as the outer isValid, but without the content null
         * check.
         */
        public boolean isValid() {
            if (common == null || common.size() == 0) {
                return false;
            }

            for (GuessItem commonItem : common) {
                if (commonItem.option == null || commonItem.option.size() != 2) {
                    return false;
                }
            }

            return true;
        }

        public GuessData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element with its class name, so elements must be loadable by
            // the class loaders passed in the Parcel constructor. The order, common then user,
            // matches the reading order.
            dest.writeList(this.common);
            dest.writeList(this.user);
        }

        /**
         * Both lists are created empty before readList fills them, so a restored GuessData has
         * non-null lists even if the written one had nulls.
         */
        protected GuessData(Parcel in) {
            this.common = new ArrayList<>();
            in.readList(this.common, GuessItem.class.getClassLoader());
            this.user = new ArrayList<>();
            in.readList(this.user, GuessChoose.class.getClassLoader());
        }

        public static final Parcelable.Creator<GuessData> CREATOR = new Parcelable.Creator<GuessData>() {
            @Override
            public GuessData createFromParcel(Parcel source) {
                return new GuessData(source);
            }

            @Override
            public GuessData[] newArray(int size) {
                return new GuessData[size];
            }
        };

        /**
         * One question: its id and title, a status, the winning option id and its list of options.
         */
        public static class GuessItem implements Parcelable, BaseEntity {
            public String title_id;//标题id
            public String title;//标题

            public int status;
            public int winner_option_id;

            public List<Option> option;//多个选项

            public static class Option implements Parcelable, BaseEntity {
                public String option;//选项名字
                public int option_id;//选项id
                public int join_cnt;//选此项的人数
                public double times;//收益比例
                public int seal_flag;//此选项是否被封盘
                public int total_bet;//此选项下注的总数

                public Option() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The field order must match the Option(Parcel) constructor exactly. A swap
                    // would silently shift values, for example reading option_id into join_cnt.
                    dest.writeString(this.option);
                    dest.writeInt(this.option_id);
                    dest.writeInt(this.join_cnt);
                    dest.writeDouble(this.times);
                    dest.writeInt(this.seal_flag);
                    dest.writeInt(this.total_bet);
                }

                protected Option(Parcel in) {
                    this.option = in.readString();
                    this.option_id = in.readInt();
                    this.join_cnt = in.readInt();
                    this.times = in.readDouble();
                    this.seal_flag = in.readInt();
                    this.total_bet = in.readInt();
                }

                public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
                    @Override
                    public Option createFromParcel(Parcel source) {
                        return new Option(source);
                    }

                    @Override
                    public Option[] newArray(int size) {
                        return new Option[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title_id);
                dest.writeString(this.title);
                dest.writeInt(this.status);
                dest.writeInt(this.winner_option_id);
                // writeTypedList writes no class names and pairs with createTypedArrayList and
                // Option.CREATOR in the constructor. A null list reads back as null.
                dest.writeTypedList(this.option);
            }

            public GuessItem() {
            }

            protected GuessItem(Parcel in) {
                this.title_id = in.readString();
                this.title = in.readString();
                this.status = in.readInt();
                this.winner_option_id = in.readInt();
                this.option = in.createTypedArrayList(Option.CREATOR);
            }

            public static final Parcelable.Creator<GuessItem> CREATOR = new Parcelable.Creator<GuessItem>() {
                @Override
                public GuessItem createFromParcel(Parcel source) {
                    return new GuessItem(source);
                }

                @Override
                public GuessItem[] newArray(int size) {
                    return new GuessItem[size];
                }
            };
        }

        /**
         * One bet entry, keyed by question id. Unlike the other nested classes, it does not
         * implement BaseEntity.
         */
        public static class GuessChoose implements Parcelable {
            public String title_id;//标题id
            public int payment;//下注金额
            public double times;//猜中时候的收益比例
            public int profit;//收益
            public int option_id;//选哪一项

            public GuessChoose() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order title_id, payment, times, profit, option_id must match the
                // GuessChoose(Parcel) constructor.
                dest.writeString(this.title_id);
                dest.writeInt(this.payment);
                dest.writeDouble(this.times);
                dest.writeInt(this.profit);
                dest.writeInt(this.option_id);
            }

            protected GuessChoose(Parcel in) {
                this.title_id = in.readString();
                this.payment = in.readInt();
                this.times = in.readDouble();
                this.profit = in.readInt();
                this.option_id = in.readInt();
            }

            public static final Parcelable.Creator<GuessChoose> CREATOR = new Parcelable.Creator<GuessChoose>() {
                @Override
                public GuessChoose createFromParcel(Parcel source) {
                    return new GuessChoose(source);
                }

                @Override
                public GuessChoose[] newArray(int size) {
                    return new GuessChoose[size];
                }
            };
        }
    }

    public GuessDataResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ts);
        dest.writeLong(this.end_limit);
        dest.writeInt(this.host_id);
        // writeParcelable records the class name and accepts null. The constructor reads the value
        // back using GuessData's class loader.
        dest.writeParcelable(this.content, flags);
    }

    /**
     * Reads ts, end_limit, host_id and then content, the same order writeToParcel writes them.
     */
    protected GuessDataResult(Parcel in) {
        this.ts = in.readLong();
        this.end_limit = in.readLong();
        this.host_id = in.readInt();
        this.content = in.readParcelable(GuessData.class.getClassLoader());
    }

    public static final Parcelable.Creator<GuessDataResult> CREATOR = new Parcelable.Creator<GuessDataResult>() {
        @Override
        public GuessDataResult createFromParcel(Parcel source) {
            return new GuessDataResult(source);
        }

        @Override
        public GuessDataResult[] newArray(int size) {
            return new GuessDataResult[size];
        }
    };
}
