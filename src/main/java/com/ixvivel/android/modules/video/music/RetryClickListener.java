/*
 * Handles the button in a page's retry view. It switches the page to its content state, blocks the
 * click thread for 100 ms, then runs the page's onRefresh, which stops playback and reloads.
 */
package com.ixvivel.android.modules.video.music;

import android.os.SystemClock;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final EmptyStateCallback callback;

    RetryClickListener(EmptyStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.page.showContent();
        SystemClock.sleep(100);
        callback.page.onRefresh();
    }
}
