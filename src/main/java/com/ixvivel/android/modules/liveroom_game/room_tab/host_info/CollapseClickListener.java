package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

/**
 * Both tab listeners switch the tab highlight first and then show that tab's list on the
 * fragment.
 */
class CollapseClickListener implements View.OnClickListener {
    final GameRoomHostInfoFragment fragment;

    CollapseClickListener(GameRoomHostInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Highlights the playback tab, then shows the playback list.
        fragment.switchTabHighlight(false);
        fragment.showPlayBackList();
    }
}
