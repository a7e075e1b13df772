/*
 * Forwards the list adapter's load-more request to the fragment's loadMoreVideos and does nothing
 * else.
 */
package com.ixvivel.android.modules.playback.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    final PlaybackProfileFragment fragment;

    LoadMoreListener(PlaybackProfileFragment playbackProfileFragment) {
        fragment = playbackProfileFragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        fragment.loadMoreVideos();
    }
}
