/*
 * Handles the response to a real-time playback info request. A response is ignored once the
 * activity is inactive. Otherwise the body is parsed with the app's Gson, and
 * realtime_playback_info goes to the delegate only when realtime_v_id equals the controller's
 * current video id, so a response arriving after a switch of video is dropped. Failures are
 * ignored.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.ixvivel.android.modules.liveroom_game.playback.entity.RealTimePlaybackInfoEntity;

import app.util.CommonUtils;

/**
 * 拉取直播回放信息的回调
 */
class  RealTimeInfoCallback implements RequestCallback {

    final RealTimePlaybackControllerDelegate delegate;

    RealTimeInfoCallback(RealTimePlaybackControllerDelegate owner) {
        this.delegate = owner;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (!delegate.isActivityActive()) {
            return;
        }

        String data = resultEntity.getBody();
        RealTimePlaybackInfoEntity playbackInfoEntity = CommonUtils.fromJsonWithAppGson(data, RealTimePlaybackInfoEntity.class);
        String vid = PlaybackController.getInstance().getVideoId();

        if (playbackInfoEntity != null
                && !TextUtils.isEmpty(vid)
                && TextUtils.equals(vid, playbackInfoEntity.realtime_v_id)) {
            delegate.applyPlaybackInfo(playbackInfoEntity.realtime_playback_info);
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
    }
}
