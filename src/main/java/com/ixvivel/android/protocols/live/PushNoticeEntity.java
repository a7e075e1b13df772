/*
 * Holds one push notice with an id, its text and a UI selection flag, built either from JSON or
 * from a Parcel. fromJson and parseListFromJson fill only the id and the content, so isCheck
 * starts false. The Parcel constructor and writeToParcel must keep the same field order: string,
 * string, then one byte for the flag.
 */
package com.ixvivel.android.protocols.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNoticeEntity implements BaseEntity, Parcelable {

    private String push_id;
    private String push_content;
    /**
     * Local selection state; it is neither read from nor written to JSON.
     */
    private boolean isCheck = false;

    public PushNoticeEntity(String pushId, String content, boolean checked) {
        push_id = pushId;
        push_content = content;
        isCheck = checked;
    }

    public PushNoticeEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any byte other than 0 means
     * checked.
     */
    protected PushNoticeEntity(Parcel in) {
        push_id = in.readString();
        push_content = in.readString();
        isCheck = in.readByte() != 0;
    }

    /**
     * Returns null when json is not a JSON object; missing keys become empty strings through
     * optString.
     */
    public static PushNoticeEntity fromJson(String json) {
        PushNoticeEntity entity = null;
        try {
            JSONObject joEntity = new JSONObject(json);
            entity = new PushNoticeEntity();
            entity.push_id = joEntity.optString("push_id");
            entity.push_content = joEntity.optString("push_content");
        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Never returns null; elements that are not objects are added as null entries, and a failure
     * partway through the array keeps what was already added.
     */
    public static List<PushNoticeEntity> parseListFromJson(String json) {
        List<PushNoticeEntity> pushList = new ArrayList<>();
        try {
            JSONArray jaList = new JSONArray(json);
            for (int i = 0; i < jaList.length(); i++) {
                Object eJson = jaList.get(i);
                pushList.add(PushNoticeEntity.fromJson(eJson.toString()));
            }

        } catch (Exception e) {
        }
        return pushList;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_content() {
        return push_content;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(push_id);
        dest.writeString(push_content);
        // The boolean is written as a single byte, 1 or 0, to match the read in the Parcel
        // constructor.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    /**
     * Required by Parcelable to rebuild entities from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<PushNoticeEntity> CREATOR = new Creator<PushNoticeEntity>() {
        @Override
        public PushNoticeEntity createFromParcel(Parcel in) {
            return new PushNoticeEntity(in);
        }

        @Override
        public PushNoticeEntity[] newArray(int size) {
            return new PushNoticeEntity[size];
        }
    };
}
