/*
 * Touch handler for the preview pager that closes the activity when a finger lifts.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final PicturePreviewActivity activity;


    PreviewTouchListener(PicturePreviewActivity picturePreviewActivity) {
        this.activity = picturePreviewActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            activity.finish();
        }

        // Returning true consumes every event, so the pager's own touch handling never runs and
        // swipes cannot change pages.
        return true;
    }
}
