/*
 * Takes the music categories that MusicRepository loads and puts them in place of the presenter
 * adapter's current rows.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import java.util.List;

import com.ixvivel.android.modules.video.record.fast_music.data.MusicCategory;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicRepository;

class MusicListLoadListener implements MusicRepository.MusicListCallback {
    final FastMusicPresenter presenter;

    MusicListLoadListener(FastMusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(List<MusicCategory> items) {
        // If the adapter is null, the loaded list is dropped.
        if (presenter.adapter != null) {
            presenter.adapter.setItems(items);
        }
    }
}
