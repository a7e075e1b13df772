/*
 * Holds one guess result: the question id and title, the winning option's id and text, the
 * payment, and a signed profit that the adapter renders as a gain or a loss. fromJson builds a
 * list of these from a message's "msg_data" array. Parcelable support lets a list of them travel
 * inside GuessResultQueueEntity.
 */
package com.ixvivel.android.modules.liveroom_game.guess.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomQuizEntity implements Parcelable, BaseEntity {
    
    public String title_id, title;//该记录对应的title id和title
    public int winner_option_id;//猜中的选项id
    public String winner_option;//选项内容
    public int payment;
    public int profit;//猜的结果，盈利或者亏损

    
    /**
     * Returns null for a null object, or for a missing or empty "msg_data" array. Each element is
     * read with strict getters, so a non-object element, a missing key or a value that cannot be
     * coerced throws JSONException; that element is skipped and the loop continues. If every
     * element fails, the result is an empty list rather than null.
     */
    public static List<RoomQuizEntity> fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("msg_data");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<RoomQuizEntity> quizEntities = new ArrayList<RoomQuizEntity>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                RoomQuizEntity roomQuizEntity= new RoomQuizEntity();
                JSONObject object = jsonArray.getJSONObject(i);
                roomQuizEntity.title_id = object.getString("title_id");
                roomQuizEntity.title = object.getString("title");
                roomQuizEntity.winner_option = object.getString("winner_option");
                roomQuizEntity.payment = object.getInt("payment");
                roomQuizEntity.profit = object.getInt("profit");
                roomQuizEntity.winner_option_id = object.getInt("winner_option_id");
                quizEntities.add(roomQuizEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return quizEntities;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: title_id, title,
        // winner_option_id, winner_option, payment, profit. Swapping two same-typed fields would
        // silently exchange their values.
        dest.writeString(this.title_id);
        dest.writeString(this.title);
        dest.writeInt(this.winner_option_id);
        dest.writeString(this.winner_option);
        dest.writeInt(this.payment);
        dest.writeInt(this.profit);
    }

    public RoomQuizEntity() {
    }

    protected RoomQuizEntity(Parcel in) {
        // Reads in the same order that writeToParcel writes.
        this.title_id = in.readString();
        this.title = in.readString();
        this.winner_option_id = in.readInt();
        this.winner_option = in.readString();
        this.payment = in.readInt();
        this.profit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RoomQuizEntity> CREATOR = new Parcelable.Creator<RoomQuizEntity>() {
        @Override
        public RoomQuizEntity createFromParcel(Parcel source) {
            return new RoomQuizEntity(source);
        }

        @Override
        public RoomQuizEntity[] newArray(int size) {
            return new RoomQuizEntity[size];
        }
    };
}
