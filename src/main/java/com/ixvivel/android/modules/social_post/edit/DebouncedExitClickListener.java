/*
 * Click listener built on ClickThrottleListener with the given interval in milliseconds. Each
 * click it lets through starts the activity's uploadPhotosAndSubmit.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.view.View;

import com.ixvivel.android.common.base.event.ClickThrottleListener;

class DebouncedExitClickListener extends ClickThrottleListener {
    final EditPostActivity activity;
    DebouncedExitClickListener(EditPostActivity activity1, long milliseconds){
        super(milliseconds);
        this.activity = activity1;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.uploadPhotosAndSubmit();
    }
}
