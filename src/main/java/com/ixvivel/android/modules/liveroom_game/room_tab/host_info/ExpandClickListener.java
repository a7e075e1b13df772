/*
 * Handles a click by calling switchTabHighlight with true on the fragment it was built with, then
 * asking that fragment to show its social post list.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final GameRoomHostInfoFragment fragment;

    ExpandClickListener(GameRoomHostInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The social tab is highlighted before showSocialPostList runs.
        fragment.switchTabHighlight(true);
        fragment.showSocialPostList();
    }
}
