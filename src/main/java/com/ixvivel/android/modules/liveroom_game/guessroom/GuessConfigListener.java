/*
 * Receives the answer to GuessProtocol.fetchBaseConfig and stores the returned RoomGuessConfig on
 * the controller. showPayDialog reads its coin_range for the stake limits.
 */
package com.ixvivel.android.modules.liveroom_game.guessroom;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GuessProtocol;
import com.ixvivel.android.protocols.entity.RoomGuessConfig;

class GuessConfigListener implements GuessProtocol.BaseConfigCallback {
    final GuessRoomController controller;

    GuessConfigListener(GuessRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(RoomGuessConfig roomGuessConfig) {
        // Results that arrive after the activity stops being active are dropped.
        if (!controller.isActivityActive()) {
            return;
        }
        controller.guessConfig = roomGuessConfig;
    }

    @Override
    public void onFailure(FailEntity failEntity) {
        // guessConfig stays unchanged on failure, so the next showPayDialog call requests the
        // config again.
        if (!controller.isActivityActive()) {
            return;
        }
    }
}
