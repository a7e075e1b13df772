/*
 * Turns a tap on a quick-chat row into a call to the view's item listener with that row's text.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import java.util.List;

class ShowSnackBarItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final ShowSnackBarChildView view;

    ShowSnackBarItemClickListener(ShowSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap that PlaybackUtils flags as a rapid click is dropped before any lookup, so it
        // sends nothing.
        if (PlaybackUtils.isRapidClick()) {
            return;
        }
        // The adapter's data must be a list of Strings, and the position indexes it directly.
        List<String> messages = adapter.getData();
        String messageText = messages.get(position);
        if (this.view.itemClickListener != null) {
            this.view.itemClickListener.onItemClick(messageText);
        }
    }
}
