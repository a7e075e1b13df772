/*
 * Runs when a delayed press check comes due. It acts only when it brings the pending count to zero
 * and the finger is still down without having moved.
 */
package com.ixvivel.android.modules.setting.about;

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

class DebugLongPressTask implements Runnable {
    final LongPressImageView imageView;

    DebugLongPressTask(LongPressImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.pressCount--;
        if (imageView.pressCount <= 0) {
            if (!imageView.released && !imageView.moved) {
                // If no long-click listener consumes the press, event 28695 is posted instead.
                if (!imageView.performLongClick()) {
                    AppUtils.postEvent(28695, EventBus.getDefault());
                }
            }
        }
    }
}
