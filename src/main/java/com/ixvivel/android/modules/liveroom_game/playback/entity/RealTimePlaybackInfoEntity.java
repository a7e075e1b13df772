/*
 * Plain data holder that pairs real-time playback details with a realtime video id.
 */
package com.ixvivel.android.modules.liveroom_game.playback.entity;

import com.pribevel.base.protocol.entity.RealTimePlaybackEntity;
import com.pribevel.common.entity.BaseEntity;

public class RealTimePlaybackInfoEntity implements BaseEntity {
    public RealTimePlaybackEntity realtime_playback_info;
    public String realtime_v_id;
}
