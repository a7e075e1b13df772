/*
 * Holds a tag id and name and can be passed through a Parcel. Equality and hash code depend only
 * on _id, so two tags with the same id but different names are equal, and tags with null ids equal
 * each other.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class CategoryTagEntity implements BaseEntity, Parcelable {

    /**
     * Tag id
     */
    public String _id;

    /**
     * Tag name
     */
    public String name;

    /**
     * Reads in the order writeToParcel writes: _id, then name.
     */
    protected CategoryTagEntity(Parcel in) {
        this._id = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.name);
    }

    /**
     * Compares _id null-safely and ignores name, so e.g. a HashSet keeps one entry per id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CategoryTagEntity) {
            CategoryTagEntity newObj = (CategoryTagEntity) obj;
            return _id == null ? newObj._id == null : _id.equals(newObj._id);
        }
        return false;
    }

    /**
     * Kept consistent with equals: null ids hash to 0, others use the id's own hash.
     */
    @Override
    public int hashCode() {
        return _id == null ? 0 : _id.hashCode();
    }

    public static final Parcelable.Creator<CategoryTagEntity> CREATOR = new Parcelable
            .Creator<CategoryTagEntity>() {
        @Override
        public CategoryTagEntity createFromParcel(Parcel source) {
            return new CategoryTagEntity(source);
        }

        @Override
        public CategoryTagEntity[] newArray(int size) {
            return new CategoryTagEntity[size];
        }
    };
}
