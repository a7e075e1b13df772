/*
 * Forwards clicks on the back button to the dialog's handleBack, which either closes the dialog or
 * leaves the reply layer.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SocialPostDetailDialog dialog;

    BackClickListener(SocialPostDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleBack();
    }
}
