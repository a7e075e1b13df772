/*
 * Click listener whose constructor discards the dialog and whose onClick does nothing.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDFinishNoOpListener implements View.OnClickListener {

    LDFinishNoOpListener(LDFinishDialog dialog) {
    }

    @Override
    public void onClick(View v) {
    }
}
