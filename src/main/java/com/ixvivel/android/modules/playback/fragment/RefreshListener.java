/*
 * On a swipe-to-refresh gesture, sets the fragment back to page 1 and then calls loadInitialData,
 * so loading starts again from the first page.
 */
package com.ixvivel.android.modules.playback.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PlaybackProfileFragment fragment;

    RefreshListener(PlaybackProfileFragment playbackProfileFragment) {
        fragment = playbackProfileFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.setPage(1);
        fragment.loadInitialData();
    }
}
