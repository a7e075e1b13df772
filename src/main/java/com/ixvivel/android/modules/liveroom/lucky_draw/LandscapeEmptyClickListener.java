/*
 * Ignores every click; the landscape dialog passed to the constructor is not stored.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

class LandscapeEmptyClickListener implements View.OnClickListener {

    LandscapeEmptyClickListener(WonLuckyDrawLandcapeDialog wonLuckyDrawLandcapeDialog) {
    }

    @Override
    public void onClick(View view) {
    }
}
