/*
 * Switches the panel to tab 1 and hides the gift-pack badge. While the panel's opening flag is
 * set, the first such click clears the flag and, if a user is logged in, requests the pack list.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.View;

import com.ixvivel.android.common.helper.badge.BadgeManager;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.session.UserSession;

class GiftPackClickListener implements View.OnClickListener {

    final GiftSendPanel panel;

    GiftPackClickListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.selectTab(1);
        BadgeManager.getInstance().setBadgeVisible("giftpack", false);
        if (panel.opening) {
            panel.opening = false;
            if (UserSession.isLoggedIn()) {
                new LiveRoomProtocol().loadGiftPackList();
            }
        }
    }
}
