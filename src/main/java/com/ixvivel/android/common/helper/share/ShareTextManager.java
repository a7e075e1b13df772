/*
 * Singleton that holds the server's share texts and URLs, with fixed templates as fallbacks when
 * nothing is cached or a tag has no entry. Construction starts a ShareTextCacheLoader on the IO
 * pool. refreshIfOutdated waits for that load through loaded and pendingTask, while refresh
 * fetches at once. Each fetch runs as a queued task that sends both versions to the server. A
 * successful reply replaces the list and schedules a ShareTextCacheWriter unless one is already
 * pending.
 */
package com.ixvivel.android.common.helper.share;

import android.text.TextUtils;

import app.download.ThreadPools;
import app.settings.RemoteConfig;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.queue.QueueTask;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.ShareTextList;

public class ShareTextManager {

    private static class Holder {
        private static final ShareTextManager instance = new ShareTextManager();
    }

    public static ShareTextManager getInstance() {
        return Holder.instance;
    }

    /**
     * Changed only in onSuccess, so failed requests never count toward the limit.
     */
    private int fetchCount;
    private long lastFetchTime;

    boolean loaded = false;
    Runnable pendingTask = null;
    boolean saving = false;

    ShareTextList shareTextList;

    ShareTextManager() {
        ThreadPools.getIoPool().execute(new ShareTextCacheLoader(this));
    }

    public String getShareText() {
        String shareText = "";
        if (shareTextList != null && shareTextList.short_video_share != null) {
            shareText = shareTextList.short_video_share;
        }
        return shareText;
    }

    private void fetchFromServer() {
        // 请求次数达到上限时跳过本次请求，超过30分钟后重置计数
        boolean shouldSkip = false;
        // Example: after ten successes, a call 20 minutes later returns early; a call 31 minutes
        // later resets the count but still returns, so the request goes out on the following call.
        if (fetchCount >= 10) {
            shouldSkip = true;
            if ((System.currentTimeMillis() - lastFetchTime) >= 1800000L) {
                fetchCount = 0;
            }
        }
        if (shouldSkip) return;
        TaskManager.getInstance().execute(new QueueTask("ShareText") {
            @Override
            public void execute() {
                int serverVersion = RemoteConfig.getInstance().getShareTextVersion();
                // -1 stands for no cached list, so it is lower than any non-negative server
                // version.
                int currentVersion = shareTextList != null ? shareTextList.share_text_version : -1;
                new AppGlobalProtocol().fetchShareContent(serverVersion, currentVersion, new AppGlobalProtocol.ShareTextCallback() {
                    @Override
                    public void onFail(FailEntity failEntity) {
                        finish();
                    }

                    @Override
                    public void onSuccess(ShareTextList shareTextList) {
                        fetchCount++;
                        lastFetchTime = System.currentTimeMillis();
                        updateShareTextList(shareTextList);
                        finish();
                    }
                });
            }
        });
    }

    public void refresh() {
        fetchFromServer();
    }

    public String getPlaybackShareUrl() {
        // Placeholder tokens are left for the caller to fill in; a server value gets '&from=h5'
        // appended directly, with no '?' added.
        String shareUrl = "https://m.streamapp.example/playback/${u_id}?v_id=${v_id}&from=h5";
        if (shareTextList != null && !TextUtils.isEmpty(shareTextList.playback_share)) {
            shareUrl = shareTextList.playback_share + "&from=h5";
        }
        return shareUrl;
    }

    public ShareContent getRoomShareContent() {
        String env = DispatcherUrls.getServerEnv();
        String shareUrl = "https://m.streamapp.example/room/${user.id}";
        // Any server environment name containing 'test' switches to the alternate host; the text
        // template is the same in both cases.
        if (!TextUtils.isEmpty(env) && env.contains("test")) {
            shareUrl = "http://m.streamapp-jp.example/room/${user.id}";
        }
        return new ShareContent("${share_title} ${share_url}", shareUrl);
    }

    public ShareContent getMomentWatchShareContent(String tag) {
        ShareContent shareContent = null;
        ShareTextList.ShareTextBean shareTextBean = shareTextList != null ? shareTextList.getMomentWatchShareText(tag) : null;
        if (shareTextBean != null) {
            shareContent = new ShareContent(shareTextBean.getShareText(), shareTextBean.share_url);
        }
        // Falls back to a fixed text and an empty URL when no list is cached or the tag has no
        // entry.
        if (shareContent == null) {
            shareContent = new ShareContent("Enjoy ${user.loginname}'s video on StreamApp, ${share_url}", "");
        }
        return shareContent;
    }

    public ShareContent getMomentPublishShareContent(String tag) {
        ShareContent shareContent = null;
        ShareTextList.ShareTextBean shareTextBean = shareTextList != null ? shareTextList.getMomentPublishShareText(tag) : null;
        if (shareTextBean != null) {
            shareContent = new ShareContent(shareTextBean.getShareText(), shareTextBean.share_url);
        }
        if (shareContent == null) {
            shareContent = new ShareContent("Watch my perfect video on StreamApp, ${share_url}", "");
        }
        return shareContent;
    }

    /**
     * Fetches only when serverVersion is strictly greater than the cached version: 3 against a
     * cached 3 does nothing, while 0 with nothing cached (-1) fetches. Before the cache load
     * finishes, the check is deferred so that it compares against the loaded list.
     */
    public synchronized void refreshIfOutdated(int serverVersion) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int currentVersion = shareTextList != null ? shareTextList.share_text_version : -1;
                if (serverVersion > currentVersion) {
                    fetchFromServer();
                }
            }
        };
        if (loaded) {
            task.run();
        } else {
            pendingTask = task;
        }
    }

    private void updateShareTextList(ShareTextList list) {
        // A null reply is ignored and the previous list kept; the saving flag allows only one
        // writer to wait in the pool at a time.
        if (list != null) {
            shareTextList = list;
            if (!saving) {
                saving = true;
                ThreadPools.getIoPool().execute(new ShareTextCacheWriter(this));
            }
        }
    }

    /**
     * Plain holder that pairs a share text with its URL; either one may still contain placeholder
     * tokens.
     */
    public static class ShareContent {

        public String shareText;
        public String shareUrl;

        public ShareContent(String shareText, String shareUrl) {
            this.shareText = shareText;
            this.shareUrl = shareUrl;
        }
    }
}
