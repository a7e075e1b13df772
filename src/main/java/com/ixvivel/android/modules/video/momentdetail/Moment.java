/*
 * Data for one video moment, passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor write and read the same fields in the same order and types. Nested Tag
 * objects travel through writeList and readList. stat_params_map is flattened into a count
 * followed by key and value strings. getTagParam joins tag names into one comma-separated string,
 * and hasTags decides when there is anything to join.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Moment implements BaseEntity, Parcelable {

    public String id;
    public int authorId; // 作者的UID
    public String cover;
    public String username;
    public String avatar;
    public int likeNum;
    public int likeState;
    public String desc;
    public String videoUrl;
    public int w;
    public int h;
    public int color;
    public int watcherNum;
    public long pubTime;
    public int commentNum;
    public int followState = 0;
    public List<Tag> tags;

    /**
     * A label on a moment. It is Parcelable itself so that Moment can write the tags list with
     * writeList and rebuild it with Tag's class loader.
     */
    public static class Tag implements Parcelable {
        public String name;
        public String locales;
        public String color;
        public boolean isSelected;

        public Tag(String name, String locales) {
            this.name = name;
            this.locales = locales;
        }

        /**
         * With a single argument, locales takes the same value as name and color stays null.
         */
        public Tag(String name) {
            this.name = name;
            this.locales = name;
        }
        public Tag(String name, String locales, String color) {
            this.name = name;
            this.locales = locales;
            this.color = color;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. isSelected travels as one
         * byte: 1 for true, 0 for false.
         */
        protected Tag(Parcel in) {
            name = in.readString();
            locales = in.readString();
            color = in.readString();
            isSelected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(locales);
            dest.writeString(color);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel reading looks up this CREATOR to rebuild each Tag from its written fields.
         */
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }
    /**
     * isInfoFresh is not written to the parcel, so a Moment rebuilt from a Parcel always has it
     * false.
     */
    public boolean isInfoFresh = false;
    public Map<String, String> stat_params_map;
    public String stat_params;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.authorId);
        dest.writeString(this.cover);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.likeState);
        dest.writeString(this.desc);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeInt(this.color);
        dest.writeInt(this.watcherNum);
        dest.writeLong(this.pubTime);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.followState);
        dest.writeString(this.stat_params);
        // A null map writes a count of 0 and reads back as an empty HashMap, not null. A map such
        // as {a=1, b=2} is written as 2, a, 1, b, 2; entry order follows the map's iteration and
        // does not matter on reading.
        dest.writeInt(this.stat_params_map == null ? 0 : this.stat_params_map.size());
        if (this.stat_params_map != null) {
            for (Map.Entry<String, String> entry : stat_params_map.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // writeList records each Tag with its class so readList can find the CREATOR. A null list
        // reads back as an empty ArrayList, for which hasTags still returns false.
        dest.writeList(this.tags);
    }

    public Moment() {
    }

    /**
     * Must mirror writeToParcel read for read: adding, removing or reordering a field on one side
     * shifts every later value read on the other.
     */
    protected Moment(Parcel in) {
        this.id = in.readString();
        this.authorId = in.readInt();
        this.cover = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.likeNum = in.readInt();
        this.likeState = in.readInt();
        this.desc = in.readString();
        this.videoUrl = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
        this.color = in.readInt();
        this.watcherNum = in.readInt();
        this.pubTime = in.readLong();
        this.commentNum = in.readInt();
        this.followState = in.readInt();
        this.stat_params = in.readString();
        int size = in.readInt();
        // size serves only as the initial capacity. The loop then reads pairs in the order they
        // were written; a repeated key keeps the last value.
        stat_params_map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            stat_params_map.put(key, value);
        }
        tags = new ArrayList<>();
        // The class loader lets readList resolve Tag's CREATOR for each written element.
        in.readList(tags, Tag.class.getClassLoader());
    }

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel source) {
            return new Moment(source);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };


    /**
     * Appends each name plus a comma, then removes the final comma. For example, tags a and b give
     * "a,b," and then "a,b". A null name is appended as the text null. With no tags the result is
     * the empty string.
     */
    public String getTagParam() {
        if (hasTags()) {
            StringBuilder builder = new StringBuilder();
            for (Tag tag : tags) {
                builder.append(tag.name).append(",");
            }
            if (builder.length() > 0)
                builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return "";
    }

    /**
     * True only for a non-null tags list with at least one element.
     */
    public boolean hasTags() {
        return tags != null && tags.size() > 0;
    }
}
