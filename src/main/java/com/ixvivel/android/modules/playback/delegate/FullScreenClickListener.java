/*
 * Click handler that posts event 57369 through its full-screen delegate, whichever view was
 * clicked.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final PlaybackPortraitFullScreenDelegate delegate;

    FullScreenClickListener(PlaybackPortraitFullScreenDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        this.delegate.postEventId(57369);
    }
}
