package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

/**
 * Both the expand and collapse listeners set the fragment's expanded flag first and then call the
 * follow-up on the fragment.
 */
class CollapseClickListener implements View.OnClickListener {
    final GameRoomHostInfoFragment fragment;

    CollapseClickListener(GameRoomHostInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Collapses the info block, then calls access$5100 on the fragment.
        fragment.setInfoExpanded(false);
        GameRoomHostInfoFragment.access$5100(fragment);
    }
}
