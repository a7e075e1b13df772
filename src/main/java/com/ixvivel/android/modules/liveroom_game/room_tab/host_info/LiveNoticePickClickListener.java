/*
 * Reads the live notice pick icon's current state from its tag on each click and passes it to the
 * fragment's toggleLiveNoticePick.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

class LiveNoticePickClickListener extends app.common.util.view.OnViewClickListener {
    final GameRoomHostInfoFragment fragment;

    LiveNoticePickClickListener(GameRoomHostInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        // A missing tag makes the click do nothing.
        if (fragment.mIvLiveNoticePick.getTag() != null) {
            boolean isPick = (boolean) fragment.mIvLiveNoticePick.getTag();
            fragment.toggleLiveNoticePick(isPick);
        }
    }
}
