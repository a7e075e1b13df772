/*
 * Does nothing on click, and does not keep the dialog passed to its constructor.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    EmptyClickListener(WonLuckyDrawDialog wonLuckyDrawDialog) {
    }

    @Override
    public void onClick(View view) {
    }
}
