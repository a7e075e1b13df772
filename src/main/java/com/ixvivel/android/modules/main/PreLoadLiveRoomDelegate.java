/*
 * Warms up live playback from the home screen while its view is bound. bindView starts a
 * background handler thread and registers a connectivity receiver; two seconds later the thread
 * inflates the game live room layout and builds the Facebook and Twitter helpers. When an event
 * delivers the hot list's first user id, the delegate loads the player libraries and, the first
 * time only, turns on preconnection: refreshPreConn fetches that user's play URL and hands it to
 * the player's preconnect pool. Network changes, long screen-off gaps and long home-key absences
 * start a new refresh, and unbindView tears all of this down.
 */
package com.ixvivel.android.modules.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;

import app.log.Logger;
import app.util.CommonUtils;
import app.settings.RemoteConfig;
import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;

import java.lang.ref.WeakReference;

public class PreLoadLiveRoomDelegate extends BasePresenter {
    /**
     * Runs on each connectivity broadcast. It refreshes only if preconnection is on, the activity
     * is visible and an active network reports itself available, so a null network info does
     * nothing.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo netInfo = ((ConnectivityManager) PreLoadLiveRoomDelegate.this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                Logger.error("home tab network changed========");
                if (PreLoadLiveRoomDelegate.this.preConnEnabled && PreLoadLiveRoomDelegate.this.isActivityVisible() && netInfo != null && netInfo.isAvailable()) {
                    PreLoadLiveRoomDelegate.this.refreshPreConn();
                }
            }
        }
    };
    /**
     * Starts true; onInit sets it, while onBecomeVisible and unbindView clear it. The warm-up
     * message and preconnect results are skipped while it is false.
     */
    private boolean delegateShown = true;
    /**
     * User id whose play URL gets preconnected. It stays 0 until the event carrying it arrives,
     * and only positive ids start preloading.
     */
    private int hotListFirstUserId = 0;
    private HandlerThread preLoadThread = null;
    private PreLoadHandler preLoadHandler = null;
    /**
     * Set by the first positive user id event and cleared in unbindView; every later refresh
     * trigger checks it.
     */
    private boolean preConnEnabled = false;
    /**
     * Guards native library loading, the preconnect call and the clearing of preConnEnabled so
     * they do not overlap across threads.
     */
    private final Object syncLock = new Object();
    /**
     * Millisecond timestamps, with 0 meaning none is pending; each is compared against 180000 ms
     * (three minutes) to decide on a refresh.
     */
    private long screenOffTime = 0;
    private long homeKeyPressTime = 0;

    /**
     * Runs on preLoadThread's looper and holds the delegate weakly, so a queued delayed message
     * does not keep it reachable.
     */
    private static class PreLoadHandler extends Handler {
        private WeakReference<PreLoadLiveRoomDelegate> activityRef;

        public PreLoadHandler(Looper looper, PreLoadLiveRoomDelegate activity) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1001, sent from bindView, does any work, and only while the delegate is
            // still referenced.
            if (msg.what == 1001 && (this.activityRef != null ? this.activityRef.get() : null) != null) {
                WeakReference weakReference = this.activityRef;
                PreLoadLiveRoomDelegate activity = weakReference != null ? (PreLoadLiveRoomDelegate) weakReference.get() : null;
                // Warm up the live room layout and login helpers ahead of time
                if (activity.delegateShown) {
                    // The inflated view is not kept. Failures, including OutOfMemoryError, are
                    // printed instead of propagating out of handleMessage.
                    try {
                        LayoutInflater.from(activity.getActivity()).inflate(R.layout.nn_activity_game_liveroom, null);
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    // Both helper instances are dropped right after construction.
                    new FacebookHelper(activity.getActivity());
                    new TwitterShareHelper();
                }
            }
        }
    }

    public PreLoadLiveRoomDelegate(BaseActivity ctx) {
        super(ctx);
    }

    /**
     * Loads the player's native libraries under syncLock, so this cannot run alongside
     * preConnectUrl.
     */
    private void releasePlayerPreload() {
        synchronized (this.syncLock) {
            VideoPlayer.loadNativeLibs();
        }
    }

    /**
     * Hands the URL to the player's preconnect pool only when the URL is non-empty, the remote
     * switch is on and the pool size is positive. For example, size 3 calls initPreconnect(3,
     * url), while size 0 does nothing.
     */
    private void preConnectUrl(String url) {
        synchronized (this.syncLock) {
            if (CommonUtils.isNotEmpty(url)) {
                Logger.info("initPreConn url=" + url);
                boolean IS_PRECONN_ON = RemoteConfig.getInstance().isPreConnSwitchOn();
                int PRECONN_POOL_SIZE = RemoteConfig.getInstance().getPlayerPreConnPoolSize();
                if (IS_PRECONN_ON && PRECONN_POOL_SIZE > 0) {
                    Logger.error("initPreConn to player, size=" + PRECONN_POOL_SIZE + ", url=" + url);
                    NonoLivePlayer.initPreconnect(PRECONN_POOL_SIZE, url);
                }
            }
        }
    }

    /**
     * Clears the fetcher's cached lines, then fetches the raw play URL of hotListFirstUserId. The
     * URL is used only if the delegate is still shown when it arrives; a failure is just logged.
     */
    private synchronized void refreshPreConn() {
        Logger.info("refreshPreConn====");
        LiveUrlFetcher.clearLines();
        LiveUrlFetcher.fetchPlayUrl(getActivity(), this.hotListFirstUserId, "raw", -1, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String url) {
                Logger.error("refreshPreConn success url=" + url, new Object[0]);
                Logger.error("refreshPreConn success isDelegateShow=" + PreLoadLiveRoomDelegate.this.delegateShown);
                if (PreLoadLiveRoomDelegate.this.delegateShown) {
                    PreLoadLiveRoomDelegate.this.preConnectUrl(url);
                }
            }

            @Override
            public void onFail(FailEntity entity) {
                Logger.info("refreshPreConn fail");
            }
        });
    }

    @Override
    public void unbindView() {
        // Unregistering first keeps network changes from starting refreshes during teardown. It
        // relies on bindView having registered the receiver, because unregistering an unknown
        // receiver throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.connectivityReceiver);
        if (this.preLoadHandler != null) {
            // Drops the pending warm-up message before its thread is quit.
            this.preLoadHandler.removeCallbacksAndMessages(null);
        }
        if (this.preLoadThread != null) {
            this.preLoadThread.quit();
        }
        // Preconnect release runs on the shared AsyncTask pool rather than on the calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new PreLoadReleaseTask(this));
        synchronized (this.syncLock) {
            this.preConnEnabled = false;
        }
        this.delegateShown = false;
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // Event 4104 carries the hot list's first user id as an Integer.
        if (eventWrapper.getEventCode() == 4104) {
            this.hotListFirstUserId = ((Integer) eventWrapper.getData()).intValue();
            Logger.info("pre load hotListFirstUserId = " + this.hotListFirstUserId);
            // Each positive id reloads the libraries. Only the first one that arrives while shown
            // enables preconnection and refreshes; later ids just change which user the next
            // refresh fetches.
            if (this.hotListFirstUserId > 0) {
                releasePlayerPreload();
                VideoShowDelegate.initPlayerLibraries();
                if (!this.preConnEnabled && this.delegateShown) {
                    this.preConnEnabled = true;
                    refreshPreConn();
                }
            }
        } else if (eventWrapper.getEventCode() == 24579) {
            // Stamps the time; the 24578 branch compares against it.
            this.screenOffTime = System.currentTimeMillis();
        } else if (eventWrapper.getEventCode() == 24578) {
            long now = System.currentTimeMillis();
            // Refreshes only after more than three minutes. Stamped at 1,000,000 and checked at
            // 1,200,000 gives 200,000 > 180,000, so it refreshes; checked at 1,100,000 gives
            // 100,000, so it does not.
            if (this.preConnEnabled && isActivityActive() && this.screenOffTime > 0 && now - this.screenOffTime > 180000) {
                Logger.error("refreshPreConn by screen on");
                refreshPreConn();
            }
            // Cleared either way, so a repeat of this event without a new stamp never refreshes.
            this.screenOffTime = 0;
        } else if (eventWrapper.getEventCode() == 24577 && this.delegateShown) {
            Logger.error("home key pressed========");
            // Read and cleared in onInit.
            this.homeKeyPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBecomeVisible() {
        Logger.info("PreLoadLiveRoomDelegate onPause========");
        // Stops the warm-up, first-id and home-key branches, and drops arriving preconnect URLs,
        // until onInit sets it again.
        this.delegateShown = false;
    }

    @Override
    public void onInit() {
        Logger.info("PreLoadLiveRoomDelegate onResume========");
        this.delegateShown = true;
        long now = System.currentTimeMillis();
        // Applies the same three-minute rule to the gap since the 24577 event. The stamp is
        // cleared afterwards, so it counts only once.
        if (this.preConnEnabled && this.homeKeyPressTime > 0 && now - this.homeKeyPressTime > 180000) {
            Logger.error("onResume refreshPreConn by home_key pressed========");
            refreshPreConn();
        }
        this.homeKeyPressTime = 0;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Each bind gets a fresh thread and handler, and unbindView quits them.
        this.preLoadThread = new HandlerThread("PreLoadLiveRoomHandlerThread");
        this.preLoadThread.start();
        this.preLoadHandler = new PreLoadHandler(this.preLoadThread.getLooper(), this);
        // The warm-up runs two seconds after binding, off the main thread.
        this.preLoadHandler.sendEmptyMessageDelayed(1001, 2000);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(this.connectivityReceiver, intentFilter);
    }
}
