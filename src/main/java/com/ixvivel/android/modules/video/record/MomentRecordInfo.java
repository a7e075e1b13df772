/*
 * Parcelable carrier for a recorded moment's local file paths, uploaded URLs, video size and
 * rotation, written to and rebuilt from a Parcel.
 */
package com.ixvivel.android.modules.video.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

public class MomentRecordInfo implements BaseEntity, Parcelable {
    /**
     * Lets Parcel and Intent extras recreate instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MomentRecordInfo> CREATOR = new Parcelable.Creator<MomentRecordInfo>() {

        @Override
        public MomentRecordInfo createFromParcel(Parcel source) {
            return new MomentRecordInfo(source);
        }

        @Override
        public MomentRecordInfo[] newArray(int size) {
            return new MomentRecordInfo[size];
        }
    };

    public String coverFilePath;
    public String coverUrl;
    public String mp4FilePath;
    public String mp4Url;
    public int videoOrientation;
    public int videoWidth;
    public int videoHeight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (mp4 path, cover path, mp4 URL, cover URL, width, height, orientation)
        // must match the read order in the Parcel constructor exactly, or the fields receive each
        // other's values.
        dest.writeString(this.mp4FilePath);
        dest.writeString(this.coverFilePath);
        dest.writeString(this.mp4Url);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.videoOrientation);
    }

    /**
     * Empty instance whose public fields are filled directly.
     */
    public MomentRecordInfo() {}

    protected MomentRecordInfo(Parcel in) {
        this.mp4FilePath = in.readString();
        this.coverFilePath = in.readString();
        this.mp4Url = in.readString();
        this.coverUrl = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoOrientation = in.readInt();
    }
}
