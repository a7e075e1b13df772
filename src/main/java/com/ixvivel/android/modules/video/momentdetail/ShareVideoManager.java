/*
 * Gets a watermarked copy of a video and downloads it into the cache directory for sharing.
 * shareVideo and downloadVideo store the listener and video id, switch to share mode 1 and ask
 * ShortVideoProtocol for the watermarked URL through one lazily created ShareCallback. That
 * callback calls downloadFile, whose listener reports progress, success with the local path, or
 * failure to the same ShareListener. The state lives in package-visible fields that ShareCallback
 * reads, so a second request replaces the listener and video id of any request still in flight.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.ShortVideoProtocol;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.session.UserSession;

import java.io.File;

public class ShareVideoManager {

    /**
     * Receives the result of one share request; progress is a fraction from 0 to 1.
     */
    public interface ShareListener {
        void onSuccess(String shareFile);
        void onFail(FailEntity entity);
        void onProgress(float progress);
    }

    /**
     * Base for protocol callbacks; ShareCallback checks cancelled before it reacts.
     */
    public abstract class ProtocolCallback
            implements ShortVideoProtocol.WaterMarkCallback {
        public boolean cancelled = false;
    }



    /**
     * Picks how ShareCallback names the downloaded file: 1 by videoId, 2 by moment id; it stays 0
     * until a request starts.
     */
    int shareMode = 0;
    Moment moment;
    private ShortVideoProtocol protocol;
    private ProtocolCallback protocolCallback;
    ShareListener listener;
    String videoId = null;

    public ShareVideoManager() {
    }

    public void shareVideo(String url, int videoDuration,
            String videoId, ShareListener listener) {
        this.listener = listener;
        this.videoId = videoId;

         // The protocol and callback are created once and reused by later requests.
         if(protocol == null){
             protocol = new ShortVideoProtocol();
         }
        shareMode = 1;
        int id = UserSession.getUserId();
        if(protocolCallback == null) {
            protocolCallback = new ShareCallback(this);
        }
        this.protocol.getWatermarkUrlWithTags(videoDuration, videoId, id, url, null, null, null, protocolCallback);
    }

    /**
     * Like shareVideo, for one platform: asks for the watermarked video of videoId made for that
     * platform (faceType picks the watermark layout), then downloads it for the listener.
     */
    public void downloadVideo(String platform, int faceType, String videoId, ShareListener listener) {
        this.listener = listener;
        this.videoId = videoId;
        if (protocol == null) {
            protocol = new ShortVideoProtocol();
        }
        shareMode = 1;
        if (protocolCallback == null) {
            protocolCallback = new ShareCallback(this);
        }
        protocol.getWatermarkUrl(faceType, videoId, UserSession.getUserId(), platform, null, protocolCallback);
    }

    final void downloadFile(String url, File sharefile) {
        DownloadManager.getInstance().enqueue(url, sharefile.getPath(), new DownloadListener() {

            @Override
            public void onComplete(Downloadable downloader) {
                if (sharefile != null) {
                    if(listener != null) {
                        listener.onSuccess(sharefile.getPath());
                    }
                }
            }

            @Override
            public void onError(Downloadable downloader, Throwable error) {
                // On error the user sees a share-failed toast, the listener gets a null failure
                // entity, and the whole cache directory is cleared on the IO pool.
                ToastUtils.showToast(AppInitHelper.getContext(), R.string.share_failed, Toast.LENGTH_SHORT);
                if(listener != null) {
                    listener.onFail(null);
                }
                AppInitHelper.getContext();
                clearCache();
            }

            @Override
            public void onStatus(long speed, long sofar, long fileSize) {
                float progress;
                // Progress is the downloaded share of the file, e.g. 3 MB of 12 MB gives 0.25; an
                // unknown or zero size reports 0 instead of dividing by zero.
                if (fileSize > 0L) {
                    progress = sofar * 1.0f / fileSize;
                } else {
                    progress = 0.0F;
                }
                if (listener != null) {
                    listener.onProgress(progress);
                }

            }

            @Override
            public void onProgress(Downloadable downloader, long sofar, long fileSize) {
            }
        });
    }

    /**
     * The clean runs on the IO pool so that file deletion stays off the calling thread.
     */
    public void clearCache() {
        ThreadPools.getIoPool().execute(new CacheCleanTask(this));
    }

}
