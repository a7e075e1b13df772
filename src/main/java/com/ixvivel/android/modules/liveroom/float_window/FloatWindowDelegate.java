/*
 * Drives the live room's mini float window and picture-in-picture for a host activity. Lifecycle
 * callbacks and event-bus codes lead to showFloatWindow or checkAndStartPlayback, which post
 * updateRunnable on the root view. That runnable either attaches the window through
 * startFloatWindow or dismisses it and pauses the shared FloatWindowManager. The manager field
 * holds the current view manager, recreated in bindView and showFloatWindow, while mode records
 * the last attach kind so the detach handler knows whether to clear screen-on and report.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.view.View;

import app.session.UserSession;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.pribevel.subscribe.SubscribeManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.video.statistics.StatisticsReporter;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

public class FloatWindowDelegate extends BasePresenter implements BaseActivity.FloatWindowHost {
    /**
     * Stays null until bindView; every method checks it for null before use.
     */
    private FloatWindowViewManager manager;
    /**
     * Set by showFloatWindow from tryRestoreStream, then read by updateRunnable both to ask
     * whether playback is allowed and to decide whether to begin a stats report.
     */
    private boolean needsRefresh = false;
    // 1: small float window, 2: picture-in-picture
    private int mode = 0;

    /**
     * Example: with needsRefresh true, playback allowed and a current line, a stats session begins
     * with the room id and line fields, then the window attaches; if playback is refused, the
     * window is dismissed instead.
     */
    private final Runnable updateRunnable = () -> {
        boolean allowToPlay = FloatPlayerWrapper.InstanceHolder.INSTANCE.isPlaybackAllowed(needsRefresh);
        LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
        if (needsRefresh && allowToPlay && line != null) {
            StatisticsReporter.begin(FloatWindowManager.getInstance().getRoomId(), String.valueOf(line.line_index), line.group_id, line.line_url, line.protocol);
        }
        if (allowToPlay) {
            startFloatWindow();
        } else {
            cancelScheduledShow();
            boolean isOnLive = getActivity().isInLiveRoom();
            boolean isWindowEnable = MiniWindowSwitchFragment.isMiniWindowEnabled();
            // Pauses only outside a live room, with the mini-window switch on and no six-seat
            // live, which is the same test showFloatWindow uses.
            if (!isOnLive && isWindowEnable && !MultiGuestLiveDelegate.is6SeatLive) {
                FloatWindowManager.getInstance().resetAndPause();
            }
        }
    };
    /**
     * A second show attempt posted 600 ms after onInit; it does nothing if the window is already
     * up, and onBecomeVisible cancels it.
     */
    private final Runnable reshowRunnable = () -> {
        if (!isFloatWindowShowing()) {
            showFloatWindow();
        }
    };

    public FloatWindowDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Needs both a manager and its float view; it is called after each attach, so the handler is
     * set on the view that attach produced.
     */
    private void bindPlayerCallbacks() {
        if (manager == null) {
            return;
        }
        FloatWindowControl floatControl = manager.getFloatView();
        if (floatControl == null) {
            return;
        }

        getActivity().setKeepScreenOn();
        floatControl.setListener(new FloatWindowHandler() {
            @Override
            public void onAttach() {
                // Only in float mode does an attach open the live room for the float's room.
                if (mode == 1) {
                    reportLineStats();
                }
            }

            @Override
            public void onDetach() {
                if (mode == 1) {
                    getActivity().clearKeepScreenOn();
                    FloatWindowManager wrapper = FloatWindowManager.getInstance();
                    // A cancel report is sent only if nothing is playing and a current line
                    // exists; with no anchor, both live types are passed as null.
                    if (!wrapper.isPlaying()) {
                        if (manager != null) {
                            String status = manager.getPreconnectStatus(true);
                            UserEntity anchor = FloatWindowManager.InstanceHolder.INSTANCE.getAnchor();
                            String liveType = null;
                            String liveSubType = null;
                            if (anchor != null) {
                                liveType = String.valueOf(anchor.live_type);
                                liveSubType = String.valueOf(anchor.live_subtype);
                            }
                            LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
                            if (line != null) {
                                StatisticsReporter.cancel(status, "close", liveType, liveSubType,
                                        String.valueOf(line.line_index), line.group_id, line.line_url, line.protocol);
                            }
                        }
                    }
                }
                // This teardown runs in both modes: stop the service, cancel the pending show,
                // release the socket, reset the shared manager and player wrapper, then post event
                // 8232.
                if (manager != null) {
                    manager.stopLiveService();
                }
                cancelScheduledShow();
                RoomSocketManager.getInstance().releaseSocket();
                FloatWindowManager.getInstance().resetAndPause();
                FloatPlayerWrapper.InstanceHolder.INSTANCE.reset();
                postEventId(8232);

                // Audio-only and playback state survive when the live room is on top.
                if (!SubscribeManager.isLiveRoomOnTop()) {
                    AudioOnlyState.getInstance().reset();
                    PlaybackController.getInstance().reset();
                }
            }
        });
    }


    /**
     * Returns early if float windows are unsupported, the screen is locked or the manager is
     * released; if nothing is playing, it dismisses.
     */
    private void checkAndStartPlayback() {
        FloatWindowManager wrapper = FloatWindowManager.getInstance();
        if (!wrapper.isFloatWindowSupported() || ScreenUtils.isScreenLocked(getActivity())) {
            return;
        }
        if (FloatWindowManager.InstanceHolder.INSTANCE.isReleased()) {
            return;
        }
        if (!FloatWindowManager.InstanceHolder.INSTANCE.isPlaying()) {
            cancelScheduledShow();
            return;
        }
        if (getActivity().isStatusBarVisible()) {
            if (!isFloatWindowShowing()) {
                if (rootView != null) {
                    // Removing before posting keeps at most one updateRunnable queued.
                    rootView.removeCallbacks(updateRunnable);
                    rootView.post(updateRunnable);
                }
            }

        } else if (!getActivity().isInLiveRoom()) {
            FloatWindowManager.InstanceHolder.INSTANCE.resetAndPause();
        }
    }

    /**
     * Only a positive room id opens the room; cancelScheduledShow is called whichever way that
     * check goes.
     */
    protected void reportLineStats() {
        int roomId = FloatWindowManager.getInstance().getRoomId();
        if (roomId > 0) {
            int roomType = FloatWindowManager.InstanceHolder.INSTANCE.getRoomType();
            CommonHelper.openLiveRoomFromFloat(getActivity(), roomId, roomType);
            cancelScheduledShow();
        }
        cancelScheduledShow();
    }

    /**
     * mode is set to 1 before attach, so the handler bound afterward acts in float mode; the
     * pending show is cancelled only for a common-mode manager.
     */
    public synchronized void startFloatWindow() {
        if (manager == null) {
            return;
        }

        if (manager.isCommonMode()) {
            cancelScheduledShow();
        }
        mode = 1;
        getActivity().setKeepScreenOn();
        manager.attach(getActivity(), mode);
        bindPlayerCallbacks();
    }

    /**
     * Always cancels first; the float listener forwards to the activity's onPrepare.
     */
    public void startPipMode() {
        if (manager == null) {
            return;
        }
        cancelScheduledShow();
        mode = 2;
        manager.attach(getActivity(), mode);
        manager.setFloatListener(() -> getActivity().onPrepare());
        bindPlayerCallbacks();
    }


    @Override
    public void bindView(View root) {
        super.bindView(root);
        // Each bind gets a fresh common-mode manager.
        manager = FloatWindowViewManager.createCommonFloat();
    }


    @Override
    public void unbindView() {
        super.unbindView();
        // Dismisses and drops the float listener so the unbound presenter no longer receives its
        // callbacks.
        if (manager != null && manager.isCommonMode()) {
            cancelScheduledShow();
        }
        if (manager != null) {
            manager.setFloatListener(null);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }

        switch (event.getEventCode()) {
            case 8301: {
                // Event 8301's data must be a String, or this cast throws ClassCastException.
                String url = (String) event.getData();
                if (url != null && isActivityVisible()) {
                    showLoading(url);
                    cancelScheduledShow();
                }
                break;
            }
            case 53264: {
                // Closes only when the float's room id equals the signed-in user's id.
                if (isActivityVisible() && FloatWindowManager.getInstance().getRoomId() == UserSession.getUserId()) {
                    closeFloatWindow();
                }
                break;
            }

            case 53253: {
                final boolean isLocked = ScreenUtils.isScreenLocked(getActivity());
                if (isActivityVisible() && !isLocked) {
                    checkAndStartPlayback();
                }
                break;
            }

            case 36867: {
                if (isActivityActive() && isActivityVisible()) {
                    showFloatWindow();
                }
                break;

            }
        }
    }

    @Override
    public void onBecomeVisible() {
        // Clears screen-on only in float mode with the status bar visible.
        if (getActivity().isStatusBarVisible() && mode == 1) {
            getActivity().clearKeepScreenOn();
        }
        if (manager != null && manager.isCommonMode()) {
            cancelScheduledShow();
        }
        // Stops a pending retry from onInit once visible.
        if (rootView != null) {
            rootView.removeCallbacks(reshowRunnable);
        }
    }

    @Override
    public void onInit() {
        // Shows at once, then schedules one retry 600 ms later; removing first prevents stacked
        // retries.
        showFloatWindow();
        if (rootView != null) {
            rootView.removeCallbacks(reshowRunnable);
            rootView.postDelayed(reshowRunnable, 600L);
        }
    }

    /**
     * A lighter teardown than onDetach: the player wrapper is not reset and no event is posted.
     */
    public void closeFloatWindow() {
        if (manager != null) {
            manager.stopLiveService();
        }
        cancelScheduledShow();
        FloatWindowManager.getInstance().resetAndPause();
        RoomSocketManager.getInstance().releaseSocket();
    }

    /**
     * Removes only updateRunnable, not reshowRunnable, then dismisses the view.
     */
    public void cancelScheduledShow() {
        if (rootView != null) {
            rootView.removeCallbacks(updateRunnable);
        }
        if (manager != null) {
            manager.dismiss();
        }
    }

    public void showFloatWindow() {
        // A common-mode manager is dismissed before it is discarded; a new manager is always
        // created and its live service stopped.
        if (manager != null && manager.isCommonMode()) {
            cancelScheduledShow();
            manager = null;
        }
        manager = FloatWindowViewManager.createCommonFloat();
        manager.stopLiveService();
        if (getActivity().isStatusBarVisible()) {
            if (!FloatWindowManager.InstanceHolder.INSTANCE.isFloatWindowSupported()) {
                // 如果不支持显示悬浮窗则直接退出
                return;
            }
            if (ScreenUtils.isScreenLocked(getActivity())) {
                // 锁屏情况下不显示悬浮窗
                return;
            }

            // Passes true when the activity is outside a live room; the result sets needsRefresh
            // for the posted runnable.
            boolean isOnLive = !getActivity().isInLiveRoom();
            needsRefresh = FloatWindowManager.InstanceHolder.INSTANCE.tryRestoreStream(isOnLive);
            if (rootView != null) {
                rootView.removeCallbacks(updateRunnable);
                rootView.post(updateRunnable);
            }
        } else {
            // Same pause rule as the refused path in updateRunnable.
            cancelScheduledShow();
            boolean isOnLive = getActivity().isInLiveRoom();
            boolean isWindowEnable = MiniWindowSwitchFragment.isMiniWindowEnabled();
            if (!isOnLive && isWindowEnable && !MultiGuestLiveDelegate.is6SeatLive) {
                FloatWindowManager.getInstance().resetAndPause();
            }
        }
    }

    public boolean isFloatWindowShowing() {
        // False whenever no manager exists.
        return manager != null && manager.isShowing();
    }
}
