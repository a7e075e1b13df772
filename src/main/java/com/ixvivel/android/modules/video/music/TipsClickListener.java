/*
 * Handles a tap on a page's empty-state tips. It shows the content state, waits 100 ms on the
 * click thread, then refreshes the page through onRefresh.
 */
package com.ixvivel.android.modules.video.music;

import android.os.SystemClock;
import android.view.View;

class TipsClickListener implements View.OnClickListener {
    final EmptyStateCallback callback;

    TipsClickListener(EmptyStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.page.showContent();
        SystemClock.sleep(100);
        callback.page.onRefresh();
    }
}
