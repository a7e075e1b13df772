/*
 * Relays the download of the watermarked video back to the ShareHelper's listener. It reports
 * progress as a fraction, reports success with the local file path, and on failure shows a toast
 * and clears the cache. The listener is read from delegate.listener at each event rather than
 * captured, so it is whatever the helper holds at that moment.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.io.File;

class DownloadCallback extends DownloadListener {

    final ShareHelper delegate;
    final File targetFile;

    DownloadCallback(ShareHelper delegate, File targetFile) {
        this.delegate = delegate;
        this.targetFile = targetFile;
    }

    @Override
    public void onComplete(Downloadable item) {
        // Success is reported only when a target file was supplied. With a null file nothing is
        // signalled.
        if (targetFile != null) {
            if (delegate.listener != null) {
                delegate.listener.onSuccess(targetFile.getPath());
            }
        }
    }

    @Override
    public void onError(Downloadable item, Throwable error) {
        ToastUtils.show(AppInitHelper.getContext(), R.string.share_failed, Toast.LENGTH_SHORT);
        if (delegate.listener != null) {
            // Failure carries no FailEntity, so listeners must handle a null argument.
            delegate.listener.onFailure(null);
        }
        AppInitHelper.getContext();
        // This clears the whole cache directory on the IO pool, and that directory holds the
        // download target.
        delegate.clearCache();
    }

    @Override
    public void onStatus(long status, long current, long total) {
        // The result is a fraction in 0..1 when current does not exceed total. For example,
        // current 300 of total 1200 gives 0.25. A zero or negative total yields 0 instead of
        // Infinity or NaN from float division.
        float progress = total > 0 ? current * 1.0f / total : 0;
        if (delegate.listener != null) {
            delegate.listener.onProgress(progress);
        }
    }

    @Override
    public void onProgress(Downloadable item, long current, long total) {

    }
}
