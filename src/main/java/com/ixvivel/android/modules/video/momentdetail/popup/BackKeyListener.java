/*
 * Closes its DimPopupWindow on the back key and consumes that event, on both key down and key up;
 * other keys return false and pass on unhandled.
 */
package com.ixvivel.android.modules.video.momentdetail.popup;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener
        implements View.OnKeyListener {

    final DimPopupWindow popup;

    BackKeyListener(DimPopupWindow dimPopupWindow) {
        this.popup = dimPopupWindow;
    }

    @Override
    public boolean onKey(View v,
            int keyCode,
            KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
