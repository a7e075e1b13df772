/*
 * Live statistics for a time_region: viewers, live_times and a roomId.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class LiveDataEntity implements BaseEntity{

    public String time_region;
    public int viewers;
    public int live_times;
    public int roomId;
}
