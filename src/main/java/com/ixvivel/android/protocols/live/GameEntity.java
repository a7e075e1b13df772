/*
 * Models a game entry that can be parcelled and cloned, with nested GameTag and LanguageBean types
 * that are parcelled in turn. getLocalName picks a display name from lang by the region country,
 * falling back to a "default" entry and then to the first entry. An entity built with the boolean
 * constructor set to true acts as a title marker, which isTitle detects. Equality of both
 * GameEntity and GameTag rests on one key field, and clone copies only references.
 */
package com.ixvivel.android.protocols.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.ArrayList;
import java.util.List;

public class GameEntity implements BaseEntity, Parcelable, Cloneable {
    public String game_key;
    public String game_type;
    public String game_icon;
    public int enable;
    /**
     * Holds the per-region names; getLocalName scans this list in order.
     */
    public List<LanguageBean> lang;

    public List<String> game_cover;

    public List<GameTag> game_tags;
    /**
     * Kept apart from game_tags; both lists are parcelled, and clone shares both rather than
     * copying them.
     */
    public List<GameTag> selectedTag;

    public List<String> game_other_names;

    public GameEntity() {
    }

    /**
     * Passing true stamps game_type with the marker "title" that isTitle checks. Passing false
     * leaves every field null, game_key included.
     */
    public GameEntity(boolean isTitle) {
        if (isTitle) game_type = "title";
    }

    /**
     * Compares game_key only, so the receiver's game_key must be non-null. A null key on the other
     * object simply yields false, and so does any non-GameEntity argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GameEntity) {
            return game_key.equals(((GameEntity) obj).game_key);
        }

        return false;
    }

    /**
     * Walks lang once. A location equal to the region country wins at once; otherwise the last
     * "default" entry seen is kept. With country "BR" and lang [{default,A},{US,B},{BR,C}], it
     * returns C; with country "JP", it returns A; with [{US,B}] alone, it falls back to B. A
     * matching entry whose text is null counts as no match. Returns null when lang is null or
     * empty.
     */
    public String getLocalName() {
        if (lang != null && lang.size() > 0) {
            String defaultName = null;
            String localName = null;
            String country = DispatcherUrls.getRegionCountry();
            for (LanguageBean bean : lang) {
                if (bean.location != null && bean.location.equals(country)) {
                    localName = bean.text;
                    break;
                } else if (bean.location != null && bean.location.equals("default")) {
                    defaultName = bean.text;
                }
            }
            // The default is used only when no country match produced non-null text.
            if (localName == null && defaultName != null) {
                localName = defaultName;
            }
            // As a last resort it takes the first entry's text, which may itself be null.
            if (localName == null) {
                localName = lang.get(0).text;
            }
            return localName;
        }
        return null;
    }

    /**
     * Written with the literal first, so a null game_type gives false instead of throwing.
     */
    public boolean isTitle() {
        return "title".equals(game_type);
    }

    /**
     * Lists print through their elements' own toString, so lang entries use LanguageBean.toString
     * while GameTag entries print Object's default text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GameEntity{game_key='");
        sb.append(game_key).append('\'').append(", game_type='");
        sb.append(game_type).append('\'').append(", game_icon='");
        sb.append(game_icon).append('\'').append(", enable=");
        return sb.append(enable).append(", lang=").append(lang).append(", game_cover=").append(game_cover)
                .append(", game_tags=").append(game_tags).append(", selectedTag=").append(selectedTag)
                .append(", game_other_names=").append(game_other_names).append('}').toString();
    }

    /**
     * super.clone copies field references only: lang, game_tags, selectedTag and the other lists
     * are shared with the copy, so mutating a list through either object affects both. The catch
     * is not reached in normal runs because the class implements Cloneable.
     */
    @Override
    public GameEntity clone() {
        try {
            return (GameEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. lang, game_tags and
     * selectedTag go through writeList, which writes each element as a value, while game_cover
     * uses the string-list form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.game_key);
        dest.writeString(this.game_type);
        dest.writeString(this.game_icon);
        dest.writeInt(this.enable);
        dest.writeList(this.lang);
        dest.writeStringList(this.game_cover);
        dest.writeList(this.game_tags);
        dest.writeList(this.selectedTag);
        dest.writeList(this.game_other_names);
    }

    /**
     * Each list read with readList is allocated first, so a parcelled copy has non-null lists
     * there even when the sender's were null. game_cover instead comes from createStringArrayList,
     * which returns null when null was written.
     */
    protected GameEntity(Parcel in) {
        this.game_key = in.readString();
        this.game_type = in.readString();
        this.game_icon = in.readString();
        this.enable = in.readInt();
        this.lang = new ArrayList<>();
        in.readList(this.lang, LanguageBean.class.getClassLoader());
        this.game_cover = in.createStringArrayList();
        this.game_tags = new ArrayList<>();
        in.readList(this.game_tags, GameTag.class.getClassLoader());
        this.selectedTag = new ArrayList<>();
        in.readList(this.selectedTag, GameTag.class.getClassLoader());
        this.game_other_names = new ArrayList<>();
        in.readList(this.game_other_names, String.class.getClassLoader());
    }

    /**
     * Routes Android's rebuild requests to the protected Parcel constructor and sizes typed
     * arrays.
     */
    public static final Creator<GameEntity> CREATOR = new Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel source) {
            return new GameEntity(source);
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };

    /**
     * A tag with a code, a label and an isChecked int. Equality is by code, and it parcels its
     * fields in the order code, label, isChecked.
     */
    public static class GameTag implements BaseEntity, Parcelable, Cloneable {
        public String code;
        public String label;
        public int isChecked;

        public GameTag() {
        }

        public GameTag(String code, String label, int isChecked) {
            this.code = code;
            this.label = label;
            this.isChecked = isChecked;
        }

        /**
         * Matches on code only, so two tags with different labels or isChecked values are equal.
         * The receiver's code must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GameTag) {
                return code.equals(((GameTag) obj).code);
            }
            return false;
        }

        /**
         * A shallow copy is enough here: the fields are strings and an int, so changing isChecked
         * on the copy leaves the original untouched.
         */
        @Override
        public GameTag clone() {
            try {
                return (GameTag) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.label);
            dest.writeInt(this.isChecked);
        }

        /**
         * Reads in the same order that writeToParcel writes.
         */
        protected GameTag(Parcel in) {
            this.code = in.readString();
            this.label = in.readString();
            this.isChecked = in.readInt();
        }

        public static final Creator<GameTag> CREATOR = new Creator<GameTag>() {
            @Override
            public GameTag createFromParcel(Parcel source) {
                return new GameTag(source);
            }

            @Override
            public GameTag[] newArray(int size) {
                return new GameTag[size];
            }
        };
    }

    /**
     * Pairs a location key with the name text for that location. getLocalName matches the key
     * against the region country or "default".
     */
    public static class LanguageBean implements BaseEntity, Parcelable {
        public String location;
        public String text; // 地区对应的游戏名称

        public LanguageBean() {
        }

        public LanguageBean(String location, String text) {
            this.location = location;
            this.text = text;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("LanguageBean{location='");
            sb.append(location).append('\'').append(", text='");
            return sb.append(text).append('\'').append('}').toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.location);
            dest.writeString(this.text);
        }

        /**
         * Reads location then text, matching writeToParcel.
         */
        protected LanguageBean(Parcel in) {
            this.location = in.readString();
            this.text = in.readString();
        }

        public static final Creator<LanguageBean> CREATOR = new Creator<LanguageBean>() {
            @Override
            public LanguageBean createFromParcel(Parcel source) {
                return new LanguageBean(source);
            }

            @Override
            public LanguageBean[] newArray(int size) {
                return new LanguageBean[size];
            }
        };
    }

}
