/*
 * Handles the reply to an emotion-list request: the body is parsed as JSON into an EmotionEntity,
 * and its official and fans group lists go back to the owning PlaybackEmotionDelegate as types 0
 * and 1. Failures are ignored.
 */
package com.ixvivel.android.modules.playback.delegate;

import com.pribevel.base.protocol.entity.EmotionEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.emotion.SubEmotionManager;

import app.util.CommonUtils;

class EmotionLoadCallback implements RequestCallback {
    final PlaybackEmotionDelegate delegate;

    EmotionLoadCallback(PlaybackEmotionDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void onFail(FailEntity failEntity) {
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        EmotionEntity entity;
        // Nothing loads when the result is null, the activity is no longer active, or the body
        // does not parse; parsing runs only after the first two checks pass.
        if (resultEntity != null && delegate.isActivityActive() && (entity = CommonUtils.fromJsonWithAppGson(resultEntity.getBody(), EmotionEntity.class)) != null) {
            SubEmotionManager.checkDefaultEmotionVersion(entity.default_version);
            this.delegate.loadEmotions(entity.official_emotions, 0);
            this.delegate.loadEmotions(entity.fans_group_emotions, 1);
        }
    }
}
