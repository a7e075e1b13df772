/*
 * Hands a chosen track to the presenter's callback and logs an editpage tclick event named after
 * the track.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import app.analytics.AppLogger;

import com.ixvivel.android.modules.video.record.fast_music.data.MusicItem;

class FastMusicSelectionHandler implements FastMusicAdapter.MusicSelectionListener {
    final FastMusicPresenter presenter;

    FastMusicSelectionHandler(FastMusicPresenter presenter) {
        this.presenter = presenter;
    }

    public void onTrackSelected(MusicItem selectedTrack) {
        // Both checks also gate the log, so a null track or a missing callback means no callback
        // call and no event.
        if (selectedTrack != null && presenter.listener != null) {
            presenter.listener.onTrackPicked(selectedTrack);
            AppLogger.logEvent(
                    presenter.getActivity(),
                    "editpage", "tclick", selectedTrack.name, null);
        }
    }
}
