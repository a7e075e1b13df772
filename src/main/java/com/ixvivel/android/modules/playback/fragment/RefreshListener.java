package com.ixvivel.android.modules.playback.fragment;

import androidx.core.widget.MySwipeRefreshLayout;

final class RefreshListener implements MySwipeRefreshLayout.h_2 {

    final PlaybackProfileFragment fragment;

    RefreshListener(PlaybackProfileFragment playbackProfileFragment) {
        fragment = playbackProfileFragment;
    }

    /**
     * Goes back to page 1 before reloading, so later load-more requests continue from the first
     * page.
     */
    @Override
    public final void a() {
        fragment.setPage(1);
        fragment.loadInitialData();
    }
}
