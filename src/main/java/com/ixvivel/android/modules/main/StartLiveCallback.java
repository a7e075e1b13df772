/*
 * Receives the result of PcGameLiveManager's async load on behalf of a LiveStartPresenter and
 * chooses the next step. When the entity or params are missing, it only hides the loading window.
 * Mobile-game and mobile-show params are handled the same way. If GameLiveService.streamer() is
 * true, GameLivingActivity opens directly; otherwise the presenter checks the user's live status
 * and the loading window is hidden.
 */
package com.ixvivel.android.modules.main;

import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

class StartLiveCallback implements PcGameLiveManager.PcGameLiveCallback {
    final LiveStartPresenter owner;
    StartLiveCallback(LiveStartPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(StartLiveEntity entity, StartLiveParams params) {
        if (entity == null || params == null) {
            owner.dismissLoading();
            return;
        }

        // Params that are neither mobile game nor mobile show get no action, and the loading
        // window is left as it is.
        if (params.isMobileGame()) {
            if (GameLiveService.streamer()) {
                GameLivingActivity.start(owner.getActivity(), entity, params);
            } else {
                owner.checkLiveStatusAndStart(entity, params);
                owner.dismissLoading();
            }

        } else if (params.isMobileShow()) {
            if (GameLiveService.streamer()) {
                GameLivingActivity.start(owner.getActivity(), entity, params);
            } else {
                owner.checkLiveStatusAndStart(entity, params);
                owner.dismissLoading();
            }
        }
    }
}
