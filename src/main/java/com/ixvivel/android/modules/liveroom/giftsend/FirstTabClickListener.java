/*
 * Click handler that switches its panel to tab index 0.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

    final GiftSendPanel panel;

    FirstTabClickListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.selectTab(0);
    }
}
