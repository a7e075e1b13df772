/*
 * Click listener that takes no action on click; its constructor accepts a landscape vote dialog
 * but stores nothing.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.view.View;

class VoteSendLandscapeNoOpListener implements View.OnClickListener {

    VoteSendLandscapeNoOpListener(VoteSendLandcapeDialog dialog) {
    }

    @Override
    public void onClick(View v) {
    }
}
