/*
 * Switches the live room's overlays in response to LiveTypeListener events: the loading animation,
 * blurred cover, live-end and error views, and the send-gift control. Every event method checks
 * each delegate for null, so any of the three may be absent. Most events first call resetOverlays
 * to hide loading and the gift control, then show one end or error view. onLoadingChanged and
 * onError instead hide the end and error views. isActive reports whether an end or error view is
 * up.
 */
package com.ixvivel.android.modules.liveroom;

import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndDelegate;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;

import app.log.Logger;

public final class LiveRoomLayoutController implements LiveTypeListener {
    private LoadingDelegate loadingDelegate;
    private LiveEndDelegate liveEndDelegate;
    private GiftSendDelegate giftSendDelegate;

    public LiveRoomLayoutController(LoadingDelegate loadingDelegate, LiveEndDelegate liveEndDelegate, GiftSendDelegate giftSendDelegate) {
        this.loadingDelegate = loadingDelegate;
        this.liveEndDelegate = liveEndDelegate;
        this.giftSendDelegate = giftSendDelegate;
    }

    /**
     * Shared first step of the end and error events; it hides loading and the gift control but
     * leaves the live-end views to the caller.
     */
    private void resetOverlays() {
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
        }
        if (giftSendDelegate != null) {
            giftSendDelegate.setSendGiftVisible(false);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public synchronized void onLoadingChanged(boolean blurred) {
        Logger.info("showLoadingLayout");
        try {
            if (loadingDelegate != null) {
                if (blurred) {
                    loadingDelegate.showBlurImage();
                }
                loadingDelegate.startLoadingAnimation();
            }

            if (liveEndDelegate != null) {
                liveEndDelegate.hideLiveEndView();
                liveEndDelegate.hideErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onRefresh() {
        // Re-enters onLoadingChanged while holding the same monitor, which Java's reentrant locks
        // allow.
        onLoadingChanged(true);
    }

    @Override
    public synchronized void onStop() {
        Logger.info("showLiveEndLayout");
        resetOverlays();
        if (liveEndDelegate != null) {
            liveEndDelegate.showLiveEnd();
        }
    }

    @Override
    public void onError() {
        try {
            if (loadingDelegate != null)
                loadingDelegate.hideLoading();
            if (liveEndDelegate != null) {
                liveEndDelegate.hideLiveEndView();
                liveEndDelegate.hideErrorView();
            }

            if (giftSendDelegate != null)
                giftSendDelegate.setSendGiftVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        Logger.info("showNoNetworkWhenEnterRoom");
        try {
            resetOverlays();
            if (liveEndDelegate != null)
                liveEndDelegate.showNoNetworkError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onPageChanged(int code) {
        Logger.info("showLiveErrorWhenEnterRoom");
        try {
            resetOverlays();
            if (liveEndDelegate != null) {
                liveEndDelegate.showLoadError(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onTypeSelected(int code) {
        Logger.info("showLiveErrorWhenPlaying");
        try {
            resetOverlays();
            if (liveEndDelegate != null) {
                liveEndDelegate.showServerError(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean isActive() {
        return liveEndDelegate != null && liveEndDelegate.isLiveEndOrErrorShowing();
    }
}
