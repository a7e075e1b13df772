/*
 * Decides whether the host info fragment's notice area needs an expand toggle. It reads the line
 * counts of the live title and notice views, then sets the toggle's visibility, image and tags.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import android.view.View;

import com.pribevel.android.R;

class LiveNoticeLayoutChecker implements Runnable {
    final GameRoomHostInfoFragment fragment;

    LiveNoticeLayoutChecker(GameRoomHostInfoFragment fragment) {
        this.fragment = fragment;
    }

    // Shows the expand toggle only when the title or the notice spans several lines
    @Override
    public void run() {
        GameRoomHostInfoFragment gameRoomHostInfoFragment = this.fragment;
        // If any of the three views is null, as happens after unbind clears them, nothing changes.
        if (gameRoomHostInfoFragment.mTvLiveTitle != null && gameRoomHostInfoFragment.mTvLiveNotice != null && this.fragment.mIvLiveNoticePick != null) {
            // getLineCount returns 0 until a TextView has been laid out, so this check only works
            // once layout has run.
            if (this.fragment.mTvLiveNotice.getLineCount() > 1 || this.fragment.mTvLiveTitle.getLineCount() > 1) {
                // The current heights go into each view's tag, and true goes into the toggle's
                // tag.
                this.fragment.mTvLiveNotice.setTag(Integer.valueOf(this.fragment.mTvLiveNotice.getHeight()));
                this.fragment.mTvLiveTitle.setTag(Integer.valueOf(this.fragment.mTvLiveTitle.getHeight()));
                this.fragment.mIvLiveNoticePick.setVisibility(View.VISIBLE);
                this.fragment.mIvLiveNoticePick.setTag(Boolean.valueOf(true));
                this.fragment.mIvLiveNoticePick.setImageDrawable(theme.support.content.res.ColorResolver.getDrawable(this.fragment.activity, R.drawable.nn_live_notice_up));
                return;
            }
            this.fragment.mIvLiveNoticePick.setVisibility(View.GONE);
        }
    }
}
