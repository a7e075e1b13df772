/*
 * On click, opens the rank dialog through the owning dialog's gameModel; the click is ignored
 * while gameModel is null.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class RoomGuessJoinPrimaryClickListener extends OnViewClickListener {

    final RoomGuessJoinDialog dialog;

    RoomGuessJoinPrimaryClickListener(RoomGuessJoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        if (dialog.gameModel != null) {
            dialog.gameModel.showRankDialog();
        }
    }
}
