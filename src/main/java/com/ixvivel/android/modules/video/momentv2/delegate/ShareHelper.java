/*
 * Drives a video share. share() stores the item and listener and requests a watermarked URL
 * through ShortVideoProtocol. ShareCallback then downloads that URL into the cache, and
 * DownloadCallback relays progress, success or failure to the listener. The listener, item, URL
 * and state live in package fields that those callbacks read. cancel() flags the current request
 * callback so late results are dropped, and cancels the download by URL; clearCache() empties the
 * cache directory on the IO pool.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.protocols.ShortVideoProtocol;

import app.download.DownloadManager;
import app.download.ThreadPools;

public class ShareHelper {
    ShareListener listener;

    private ShortVideoProtocol shareProtocol;
    private ProtocolCallback requestCallback;
    ShortVideoItem shareItem;
    String shareUrl;
    // Set to 2 once a share request has been started.
    int state = 0;

    /**
     * A null item returns before any field changes. The protocol object is created lazily and
     * reused. The callback is also reused, but a new one is made after cancel() has nulled it.
     */
    public void share(String platform, int faceType, ShortVideoItem item, String unlockWording, ShareListener listener) {
        if (item == null) {
            return;
        }
        this.shareItem = item;
        this.listener = listener;
        if (shareProtocol == null) {
            shareProtocol = new ShortVideoProtocol();
        }
        // state must be set before the request, because ShareCallback only enqueues the download
        // while state is 2.
        state = 2;
        shareProtocol.getWatermarkUrl(faceType, item.getV_id(), (int) item.getAuthor_id(), platform, unlockWording, requestCallback != null ? requestCallback : (requestCallback = new ShareCallback(this)));
    }

    public void clearCache() {
        ThreadPools.getIoPool().execute(new ClearCacheTask(this));
    }

    public void cancel() {
        if (requestCallback != null) {
            // The flag is set before the reference is dropped because the protocol may still hold
            // this callback. The flag makes it ignore a late result.
            requestCallback.cancelled = true;
            requestCallback = null;
        }
        // shareUrl is set only once a watermark URL has arrived. Before that there is no download
        // to cancel.
        if (!TextUtils.isEmpty(shareUrl)) {
            DownloadManager.getInstance().cancel(shareUrl);
        }
    }

    public interface ShareListener {

        void onSuccess(String path);

        void onProgress(float progress);

        void onFailure(FailEntity failEntity);
    }

    /**
     * This is a non-static inner class, so each callback belongs to one helper. cancelled is
     * public so that cancel() can set it.
     */
    public abstract class ProtocolCallback implements ShortVideoProtocol.WaterMarkCallback {

        public boolean cancelled = false;
    }
}
