/*
 * Receives the result of fetching an HLS master playlist and passes per-mode bandwidths to the
 * delegate, retrying failures after one second. The retry counter is the delegate's shared
 * sessionCount, which resets to zero after a success or after giving up with the configured
 * default bandwidths.
 */
package com.ixvivel.android.modules.liveroom.video;

import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.ixvivel.android.modules.liveroom.HlsMasterParser;

import app.log.Logger;
import app.analytics.AppLogger;

import java.util.HashMap;

/**
 * 拉主清单回调
 */
class CmodeBandwidthCallback implements HlsMasterParser.HlsMasterCallback {
    final VideoShowDelegate delegate;
    final HlsPlayerConfig config;
    final String masterUrl;
    final int roomMode;
    final String url;

    CmodeBandwidthCallback(VideoShowDelegate delegate, HlsPlayerConfig config, String masterUrl, int roomMode, String url) {
        this.delegate = delegate;
        this.config = config;
        this.masterUrl = masterUrl;
        this.roomMode = roomMode;
        this.url = url;
    }

    @Override
    public void onError(String message) {
        delegate.sessionCount++;
        // Example with master_max_retry 3: the first and second failures post a retry; the third
        // makes the count 3, which is not below 3, so defaults are applied and the count resets.
        if (delegate.sessionCount < config.master_max_retry) {
            delegate.handler.postDelayed(new RetryFetchTask(this), 1_000);
        } else {
            delegate.updateCmodeBandwidth(config.default_cmode_bandwidth);
            delegate.sessionCount = 0;
        }
        Logger.info("MasterListFecther", "fetchCmodeBandwidth fail, url:" + url + ", error:" + message);
        AppLogger.logEvent2(delegate.getContext(), url, "fail",  message);
    }

    @Override
    public void onBandwidths(HashMap<String, Long> bandwidths) {
        // Bandwidths for a room mode the delegate has since left are dropped, but the counter is
        // still reset.
        if (delegate.getRoomMode() == roomMode) {
            delegate.updateCmodeBandwidth(bandwidths);
            Logger.info("MasterListFecther", "fetchCmodeBandwidth succe, cmodeBandwidths:" + bandwidths.toString() + ",url:" + url);
            AppLogger.logEvent2(delegate.getContext(), url, "succe",  bandwidths.toString());
        }
        delegate.sessionCount = 0;
    }
}
