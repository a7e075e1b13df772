/*
 * Adapter item-click handler that reads the tapped position's data as a String and passes it to
 * the view's speak listener. Clicks that PlaybackUtils reports as too rapid are ignored.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener {

    final PortraitFullScreenGameSnackBarChildView view;

    ItemClickHandler(PortraitFullScreenGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PlaybackUtils.isRapidClick()) {
            return;
        }
        // The adapter's data must hold Strings; any other element type would fail this cast.
        String data = (String) adapter.getData().get(position);
        // Without a speak listener the tap is ignored.
        if (this.view.speakListener != null) {
            this.view.speakListener.onSpeak(data);
        }
    }
}
