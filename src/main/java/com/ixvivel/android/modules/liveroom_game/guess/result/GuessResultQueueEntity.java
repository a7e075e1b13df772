/*
 * Wraps a list of RoomQuizEntity so the whole result batch can travel through a Bundle as one
 * Parcelable, as RoomGuessResultDialog reads it under "GuessResult". writeToParcel writes the list
 * with writeList. The Parcel constructor reads it back with RoomQuizEntity's class loader, so each
 * element is rebuilt through RoomQuizEntity.CREATOR.
 */
package com.ixvivel.android.modules.liveroom_game.guess.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果队列
 */
public class GuessResultQueueEntity implements Parcelable, BaseEntity {

    public List<RoomQuizEntity> data;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.data);
    }

    public GuessResultQueueEntity() {
    }

    protected GuessResultQueueEntity(Parcel in) {
        // A fresh list is created before reading, so data is never null on an unparcelled
        // instance.
        this.data = new ArrayList<RoomQuizEntity>();
        in.readList(this.data, RoomQuizEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GuessResultQueueEntity> CREATOR = new Parcelable.Creator<GuessResultQueueEntity>() {
        @Override
        public GuessResultQueueEntity createFromParcel(Parcel source) {
            return new GuessResultQueueEntity(source);
        }

        @Override
        public GuessResultQueueEntity[] newArray(int size) {
            return new GuessResultQueueEntity[size];
        }
    };
}
