/*
 * Parcelable model of the entrance configuration: a version number plus the general and public
 * panel lists of entrance definitions. EntranceViewModel reads both lists and indexes the entries
 * by unique_identity. Each class writes its fields in a fixed order, and its Parcel constructor
 * reads them back in that same order.
 */
package com.ixvivel.android.modules.liveroom_game.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EntranceConfig implements BaseEntity, Parcelable {
    public int room_activity_entrance_version;
    public List<EntranceEntity> general_panel;
    public List<EntranceEntity> public_panel;

    /**
     * One entrance definition; unique_identity is the key that view model lookups and
     * EntranceItem.identity use.
     */
    public static class EntranceEntity implements BaseEntity, Parcelable {
        public int priority;
        public int business_classification;
        public String unique_identity;
        public String entrance_name;
        public String entrance_icon_url;

        public EntranceEntity() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added here must be read at the same position in the Parcel constructor, or
            // every later value is read shifted.
            dest.writeInt(this.priority);
            dest.writeInt(this.business_classification);
            dest.writeString(this.unique_identity);
            dest.writeString(this.entrance_name);
            dest.writeString(this.entrance_icon_url);
        }

        protected EntranceEntity(Parcel in) {
            this.priority = in.readInt();
            this.business_classification = in.readInt();
            this.unique_identity = in.readString();
            this.entrance_name = in.readString();
            this.entrance_icon_url = in.readString();
        }

        public static final Parcelable.Creator<EntranceEntity> CREATOR = new Parcelable.Creator<EntranceEntity>() {
            @Override
            public EntranceEntity createFromParcel(Parcel source) {
                return new EntranceEntity(source);
            }

            @Override
            public EntranceEntity[] newArray(int size) {
                return new EntranceEntity[size];
            }
        };
    }

    public EntranceConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Panels are written as generic lists, so each element goes through EntranceEntity's own
        // Parcelable writer.
        dest.writeInt(this.room_activity_entrance_version);
        dest.writeList(this.general_panel);
        dest.writeList(this.public_panel);
    }

    protected EntranceConfig(Parcel in) {
        this.room_activity_entrance_version = in.readInt();
        // Fresh lists are created before reading, so after unparceling both panel fields are
        // non-null even when no elements were read; the class loader lets the Parcel rebuild
        // EntranceEntity elements.
        this.general_panel = new ArrayList<EntranceEntity>();
        in.readList(this.general_panel, EntranceEntity.class.getClassLoader());
        this.public_panel = new ArrayList<EntranceEntity>();
        in.readList(this.public_panel, EntranceEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<EntranceConfig> CREATOR = new Parcelable.Creator<EntranceConfig>() {
        @Override
        public EntranceConfig createFromParcel(Parcel source) {
            return new EntranceConfig(source);
        }

        @Override
        public EntranceConfig[] newArray(int size) {
            return new EntranceConfig[size];
        }
    };
}
