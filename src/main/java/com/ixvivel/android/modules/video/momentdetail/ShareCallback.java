/*
 * Receives the watermarked-video URL for ShareVideoManager and turns it into a download into the
 * cache directory. The file is named after the moment id or the video id, depending on the
 * manager's share mode. Failures go straight to the manager's listener. Each callback first checks
 * the inherited cancelled flag and does nothing once it is set.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.io.File;

class ShareCallback
        extends ShareVideoManager.ProtocolCallback {

    final ShareVideoManager manager;

    ShareCallback(ShareVideoManager shareVideoManager) {
        // The qualified super call makes this manager the enclosing instance of the inner
        // ProtocolCallback.
        shareVideoManager.super();
        this.manager = shareVideoManager;
    }

    @Override
    public void onFailure(FailEntity entity) {
        if(cancelled) {
            return;
        }
        if(manager.listener != null) {
            manager.listener.onFail(entity);
        }
    }

    @Override
    public void onWaterMarkUrl(String url) {
        if(cancelled) {
            return;
        }
        if(manager.shareMode == 2) {
            if(manager.moment == null) {
            } else if(!TextUtils.isEmpty(url)) {
                manager.downloadFile(DispatcherUrls.resolveMediaUrl(url),
                        new File(StorageUtils.cacheDir, manager.moment.id + ".mp4"));
            }
        } else if(manager.shareMode == 1) {
            // In mode 1, a missing video id or an empty URL leaves nothing to download, so it is
            // reported as a failure with a null entity.
            if(manager.videoId == null || TextUtils.isEmpty(url)) {
                if(manager.listener != null) {
                    manager.listener.onFail(null);
                }
                return;
            }
            manager.downloadFile(DispatcherUrls.resolveMediaUrl(url),
                    new File(StorageUtils.cacheDir, manager.videoId + ".mp4"));
        }
    }

}
