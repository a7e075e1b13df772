/*
 * Forwards a click on a row's list button to the adapter's listener, with the row index fixed when
 * this listener was created. Nothing happens when no listener is set.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;

class MusicItemClickListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;

    MusicItemClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onMusicListButtonClicked(adapter, position);
        }
    }
}
