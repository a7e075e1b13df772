/*
 * Consumes every touch event on the view it is set on, because onTouch always returns true.
 */
package com.ixvivel.android.modules.profile;

import android.view.MotionEvent;
import android.view.View;

class ProfileRankTouchBlocker implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    ProfileRankTouchBlocker(ProfileRankFragment fragment) {
    }
}
