/*
 * A touch on the list closes a slid-open delete row and returns true to consume that touch. With
 * no open row it returns false, so scrolling and row taps go on as usual.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final QuickSpeakSettingActivity activity;

    TouchListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean keygon = false;
        if (activity.openedDeleteView != null) {
            if (activity.openedDeleteView.isOpen()) {
                keygon = true;
                activity.openedDeleteView.closeIfOpen();
            }
        }
        return keygon;
    }

}
