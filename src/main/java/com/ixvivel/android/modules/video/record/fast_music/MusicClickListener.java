/*
 * Handles clicks on the library row: after the shared 200 ms throttle, it tells the presenter's
 * callback to open the library and logs an editpage tclick event labeled library.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import android.view.View;

import app.analytics.AppLogger;

class MusicClickListener implements View.OnClickListener {
    final FastMusicAdapter.MusicViewHolder holder;

    MusicClickListener(FastMusicAdapter.MusicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.outerAdapter().isClickTooFrequent()) return;
        // Without an adapter listener nothing happens; with one, the event is logged even when the
        // presenter has no callback.
        if (holder.outerAdapter().listener != null) {
            FastMusicSelectionHandler handler = (FastMusicSelectionHandler) holder.outerAdapter().listener;
            if (handler.presenter.listener != null) {
                handler.presenter.listener.onLibraryOpened();
            }
            AppLogger.logEvent(
                    handler.presenter.getActivity(),
                    "editpage", "tclick", "library", null);
        }
    }
}
