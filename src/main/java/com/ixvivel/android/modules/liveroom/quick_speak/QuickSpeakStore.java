/*
 * Stored form of the room record: its date and that day's room ids.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class QuickSpeakStore implements BaseEntity {

    public List<Integer> roomIds;
    public String today;
}
