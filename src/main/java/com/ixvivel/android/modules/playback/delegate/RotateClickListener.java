/*
 * Click handler that posts event 57369 through its delegate, the same event
 * FullScreenClickListener posts.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    final PlaybackPortraitFullScreenDelegate delegate;

    RotateClickListener(PlaybackPortraitFullScreenDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        this.delegate.postEventId(57369);
    }
}
