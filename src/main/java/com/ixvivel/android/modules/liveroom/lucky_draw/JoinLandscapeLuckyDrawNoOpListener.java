/*
 * Click listener whose onClick does nothing; the dialog argument is taken but not kept.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class JoinLandscapeLuckyDrawNoOpListener implements View.OnClickListener {
    JoinLandscapeLuckyDrawNoOpListener(JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog) {
    }

    @Override
    public void onClick(View v) {
    }
}
