/*
 * Download listener bound to one list row: it keeps the track and its position, so the fragment
 * can play the file on completion or report the failure, and the fragment then checks whether that
 * row is still the one tapped.
 */
package com.ixvivel.android.modules.video.music;

import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.ixvivel.android.database.entity.MusicEntity;

class MusicDownloadCallback extends DownloadListener {
    final MusicEntity entity;
    final MusicListFragment fragment;
    final int position;

     MusicDownloadCallback(MusicListFragment musicListFragment, MusicEntity musicEntity, int position) {
        this.fragment = musicListFragment;
        this.entity = musicEntity;
        this.position = position;
    }

    @Override
    public void onComplete(Downloadable downloadable) {
        this.fragment.playDownloaded(this.entity, this.position);
    }

    @Override
    public void onError(Downloadable downloadable, Throwable throwable) {
        this.fragment.onDownloadError(this.position, this.entity, throwable);
    }
}
