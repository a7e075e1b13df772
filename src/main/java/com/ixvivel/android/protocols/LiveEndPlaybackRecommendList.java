/*
 * Plain data holder with a live start date stored as an int and a list of playback entries.
 */
package com.ixvivel.android.protocols;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LiveEndPlaybackRecommendList implements BaseEntity {
    public int live_start_date;
    public List<PlayBackEntity> data;
}
