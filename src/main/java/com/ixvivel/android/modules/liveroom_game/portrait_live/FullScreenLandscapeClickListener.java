/*
 * On any click, posts event 8375 through the given delegate, whose event handler answers that code
 * by calling setLandscapeMode.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.View;

class FullScreenLandscapeClickListener implements View.OnClickListener {
    final GamePortraitFullScreenDelegate delegate;

    FullScreenLandscapeClickListener(GamePortraitFullScreenDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.postEventId(8375);
    }
}
