/*
 * Turns the watermark URL response for a ShareHelper into a download. A received URL is resolved
 * and enqueued to download into the cache directory as <v_id>.mp4, with a DownloadCallback
 * reporting back. Failures go straight to the helper's listener. Once ShareHelper.cancel marks
 * this callback as cancelled, both results are ignored.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.download.DownloadManager;

import java.io.File;

class ShareCallback extends ShareHelper.ProtocolCallback {

    final ShareHelper delegate;

    ShareCallback(ShareHelper delegate) {
        // ProtocolCallback is an inner class of ShareHelper, so this qualified super call binds it
        // to this helper instance.
        delegate.super();
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(FailEntity failEntity) {
        if (this.cancelled) return;
        if (delegate.listener != null) {
            delegate.listener.onFailure(failEntity);
        }
    }

    @Override
    public final void onWaterMarkUrl(String url) {
        if (this.cancelled) return;
        // Only download while a share request is in progress.
        if (delegate.state == 2) {
            if (delegate.shareItem != null && !TextUtils.isEmpty(url)) {
                String path = DispatcherUrls.resolveMediaUrl(url);
                // For a v_id of "abc" the file is <cacheDir>/abc.mp4, so repeated shares of one
                // video write to the same name.
                File dir = new File(StorageUtils.cacheDir, delegate.shareItem.getV_id() + ".mp4");
                // The resolved URL is stored so that ShareHelper.cancel can cancel this download
                // by URL.
                delegate.shareUrl = path;
                DownloadManager.getInstance()
                        .enqueue(
                                path,
                                dir.getPath(),
                                new DownloadCallback(delegate, dir)
                        );
            }
        }
    }
}
