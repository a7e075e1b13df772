/*
 * onClick is empty, so clicks do nothing; the dialog passed to the constructor is ignored.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class JoinLuckyDrawNoOpListener implements View.OnClickListener {
    JoinLuckyDrawNoOpListener(JoinLuckyDrawDialog joinLuckyDrawDialog) {
    }

    @Override
    public void onClick(View v) {
    }
}
