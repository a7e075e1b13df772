/*
 * Holds gesture settings (an interval, a detection size and a version) plus the list of
 * GestureEntity items.
 */
package com.ixvivel.android.protocols.live;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GestureListEntity implements BaseEntity {

    public int gesture_interval;
    public float gesture_dect_size;
    public int gesture_version;
    public List<GestureEntity> models;
}
