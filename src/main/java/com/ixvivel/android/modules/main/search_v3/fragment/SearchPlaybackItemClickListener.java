/*
 * Starts playback of the tapped recording in the playback results tab, passing the hosting
 * activity and an index of -1. Positions with no item are ignored.
 */
package com.ixvivel.android.modules.main.search_v3.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;

class SearchPlaybackItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final SearchPlaybackFragment fragment;

    SearchPlaybackItemClickListener(SearchPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        PlayBackEntity item = fragment.adapter.getItem(i);
        if (item != null) {
            BaseActivity context = fragment.getBaseActivity();
            PlaybackVideoActivity.Companion.startWithIndex(context, item, -1);
        }
    }
}
