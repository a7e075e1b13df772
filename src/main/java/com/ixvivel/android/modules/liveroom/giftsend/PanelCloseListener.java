/*
 * Click handler that closes the gift panel by calling its hide method.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {

    final GiftSendPanel panel;

    PanelCloseListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.hide();
    }
}
