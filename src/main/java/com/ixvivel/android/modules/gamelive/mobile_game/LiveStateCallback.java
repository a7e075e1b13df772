/*
 * Handles each live-state reply for LiveStateChecker, comparing the server's living flag with
 * whether the local stream still runs. A first mismatch triggers a reconnect or a network watch
 * and sets offlineReported. A second mismatch in a row posts event 16427 and stops checking. A
 * living reply resets the count. Both mismatch outcomes log "check_live_state_result" with the
 * stream kind.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.UserProtocol;

import app.analytics.AppLogger;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class LiveStateCallback implements UserProtocol.LiveUserCallback {
    final LiveStateChecker checker;

    LiveStateCallback(LiveStateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // requestPending is cleared on failure and on success, so the next timer tick can send a
        // new request; a failure leaves offlineReported as it was.
        checker.requestPending = false;
    }

    @Override
    public void onLiveUser(LiveUserEntity entity) {
        checker.requestPending = false;
        // A null entity counts as not living.
        boolean living = entity != null && entity.isLiving();
        if(!living){
            boolean isStart = false;
            // The game delegate takes priority when both are set; with neither, isStart stays
            // false and the reply changes nothing more.
            if (checker.gameDelegate != null){
                isStart = checker.gameDelegate.isConnected();
            }else if(checker.pusher != null){
                isStart = checker.pusher.startCapture();
            }
            // Server reports not living while the pusher still runs: recover once, then give up.
            if (isStart){
                // With 30-second ticks: a first not-living reply while running schedules recovery
                // and sets the flag. A second one at the next tick stops checking. If a living
                // reply comes in between, the flag clears and the count starts again.
                if (!checker.offlineReported) {
                    checker.offlineReported = true;
                    if (checker.gameDelegate != null) {
                        checker.gameDelegate.scheduleReconnect();
                    } else if (checker.pusher != null) {
                        checker.pusher.startNetworkWatch();
                    }
                    String showType = "";
                    if (checker.gameDelegate != null){
                        showType = "game";
                    }else if(checker.pusher != null){
                        showType = "show";
                    }
                    String isContinue = true ? "1" : "2";
                    AppLogger.logEvent4(AppInitHelper.getContext(), "check_live_state_result", showType,isContinue,"", "", "");
                }else {
                    AppUtils.postEvent(16427,EventBus.getDefault());
                    // stopChecking also resets offlineReported and requestPending, so a later
                    // startChecking begins with a clean count.
                    checker.stopChecking();

                    String showType = "";
                    if (checker.gameDelegate != null){
                        showType = "game";
                    }else if(checker.pusher != null){
                        showType = "show";
                    }
                    String isContinue = false ? "1" : "2";
                    AppLogger.logEvent4(AppInitHelper.getContext(), "check_live_state_result", showType,isContinue,"", "", "");
                }
            }

        }else {
            checker.offlineReported = false;
        }
    }
}
