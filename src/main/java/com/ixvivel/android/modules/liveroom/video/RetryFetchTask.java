/*
 * Reruns the master playlist fetch using the URL and room mode saved in the failed callback, after
 * the posted delay.
 */
package com.ixvivel.android.modules.liveroom.video;

/**
 * 延迟后再次尝试抓取
 */
class RetryFetchTask implements Runnable {

    final CmodeBandwidthCallback callback;

    RetryFetchTask(CmodeBandwidthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.delegate.fetchCmodeBandwidth(callback.masterUrl, callback.roomMode);
    }
}
