/*
 * Decides how to start a live broadcast once PcGameLiveManager has loaded the start data. onInit
 * creates the shared StartLiveCallback, so it has to run before handleIntent or startLiveFallback
 * hand that callback to loadAsync. For a user who is not yet streaming, the callback calls
 * checkLiveStatusAndStart, which fetches the current user's live status. A user who is already
 * live in mobile-game or mobile-show mode goes straight to GameLivingActivity, and every other
 * outcome goes to startLiveFallback, which starts another load.
 */
package com.ixvivel.android.modules.main;

import android.content.Intent;
import android.view.View;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.session.UserSession;

public class LiveStartPresenter extends BasePresenter {
    private StartLiveCallback startLiveCallback;

    public LiveStartPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Hides the FloatWindowController window. StartLiveCallback calls this when it finishes.
     */
    final void dismissLoading() {
        FloatWindowController.getInstance().hide();
    }

    @Override
    public void onInit() {
        startLiveCallback = new StartLiveCallback(this);
    }

    public void handleIntent(View view, Intent intent) {
        super.bindView(view);

        // Only intents carrying the fast-enter extra start a load; any other intent just binds the
        // view.
        if (DeepLinkRouter.hasFastEnterExtra(intent)) {
            PcGameLiveManager.getInstance().loadAsync(startLiveCallback);
        }
    }

    void checkLiveStatusAndStart(StartLiveEntity liveEntity, StartLiveParams liveParams) {
        UserProtocol.LiveUserCallback userCallback = new UserProtocol.LiveUserCallback() {
            @Override public void onFail(FailEntity failEntity) {
                startLiveFallback(liveParams);
            }

            @Override public void onLiveUser(LiveUserEntity userEntity) {
                // A failed request, a null entity and a user who is not living all take the same
                // fallback path.
                if (userEntity == null || !userEntity.isLiving()) {
                    startLiveFallback(liveParams);
                } else {
                    // A living user who is neither mobile game nor mobile show gets no action.
                    if (userEntity.isMobileGame()) {
                        GameLivingActivity.start(getActivity(), liveEntity, liveParams);
                    } else if (userEntity.isMobileShow()) {
                        GameLivingActivity.start(getActivity(), liveEntity, liveParams);
                    }
                }
            }
        };
        new UserProtocol().fetchLiveUser(UserSession.getUserId(), userCallback);
    }

    private void startLiveFallback(StartLiveParams params) {
        // Null params skip the service start but still trigger loadAsync, so
        // StartLiveCallback.onLoaded runs again for each fallback.
        if (params != null && params.isMobileGame()) {
            GameLiveService.start(getActivity());
        }
        PcGameLiveManager.getInstance().loadAsync(startLiveCallback);
    }
}
