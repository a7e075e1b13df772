/*
 * Like the landscape listener, every click posts event 8375 through the delegate, and its event
 * handler turns that code into setLandscapeMode.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.View;

class FullScreenRotateClickListener implements View.OnClickListener {
    final GamePortraitFullScreenDelegate delegate;

    FullScreenRotateClickListener(GamePortraitFullScreenDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.postEventId(8375);
    }
}
