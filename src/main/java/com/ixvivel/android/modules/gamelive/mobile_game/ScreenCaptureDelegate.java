/*
 * Drives a screen-capture live session: starts the stream once capture permission is granted,
 * binds GameLiveService and runs the on-screen live clock. The first event 16397 after a grant
 * starts a countdown of 3; later ones, or any when there is no countdown delegate, show the live
 * layout directly. Event 16398 hides the layout, stops the clock and calls stopLiveDefault for the
 * current user. For codes 101 and 102 it also shows an exit dialog. The clock pairs a one-second
 * tick on a WeakHandler with a 30-second Rx interval feeding LiveTimeRequester.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.CountDownAnimDelegate;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.log.Logger;
import app.session.UserSession;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 录屏推流: 申请录屏权限, 绑定{@link GameLiveService}, 显示直播时长
 */
public class ScreenCaptureDelegate extends BaseLivePusherDelegate {

    @BindView(R.id.live_layout)
    View liveLayout;
    @BindView(R.id.living_red_view)
    AnimationImageView livingRedPointView;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;

    private ServiceConnection serviceConnection;
    private Disposable timerDisposable;
    private ConfirmDialog dialog = null;
    private CountDownAnimDelegate countDownDelegate;
    /**
     * Reset on each granted capture permission, so the countdown runs once per granted request.
     */
    private boolean countDownStarted = false;

    /**
     * Incremented by the tick; updateLiveTime turns 75 into 75000 ms for
     * PlaybackUtils.formatDuration.
     */
    int elapsedSeconds = 0;
    WeakHandler handler = new WeakHandler();
    /**
     * Each run reposts itself 1000 ms later, so only one chain may exist; once the activity is
     * inactive it stops reposting.
     */
    private Runnable timeTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActivityActive())
                return;
            elapsedSeconds++;
            updateLiveTime(ScreenCaptureDelegate.this);
            handler.postDelayed(this, 1000);
        }
    };

    public ScreenCaptureDelegate(BaseActivity activity, CountDownAnimDelegate countDownDelegate) {
        super(activity);
        this.countDownDelegate = countDownDelegate;
    }

    GameLiveService liveService;

    private void hideLiveLayout() {
        if (liveLayout != null) {
            liveLayout.setVisibility(View.INVISIBLE);
        }
        if (livingRedPointView != null) {
            livingRedPointView.stopFrames();
        }
        cancelTimer();
    }

    final void showLiveLayout() {
        // Returning while visible keeps repeated show calls from starting a second tick chain or
        // resetting the refresh interval.
        if (liveLayout == null || liveLayout.getVisibility() == View.VISIBLE)
            return;
        liveLayout.setVisibility(View.VISIBLE);
        if (livingRedPointView != null) {
            livingRedPointView.startFrames();
        }

        // Removing before posting guarantees a single tick chain.
        handler.removeCallbacks(timeTickRunnable);
        handler.post(timeTickRunnable);

        cancelTimer();
        // An initial delay of 0 makes LiveTimeRequester run at once and then every 30 seconds; any
        // earlier subscription was disposed just above.
        timerDisposable = io.reactivex.Observable.interval((long) 0, 30, TimeUnit.SECONDS)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(new LiveTimeRequester(this));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void requestScreenCapture() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager != null) {
                // The permission result returns to onActivityResult under request code 10010; if
                // the manager is null or the call throws, no request is made.
                getActivity().startActivityForResult(manager.createScreenCaptureIntent(), 10010);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Disposes the 30-second server refresh only; the clock's one-second tick is stopClock's. */
    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /** Stops the live clock: its one-second tick and the server refresh. */
    private void stopClock() {
        handler.removeCallbacks(timeTickRunnable);
        cancelTimer();
    }

    static void updateLiveTime(ScreenCaptureDelegate delegate) {
        String duration = PlaybackUtils.formatDuration(delegate.elapsedSeconds * 1000L);
        if (delegate.tvLiveTime != null) {
            delegate.tvLiveTime.setText(duration);
        }
    }

    @Override
    public void unbindView() {
        if (serviceConnection != null) {
            // Unbinds from GameLiveService if bindLiveService ran.
            getActivity().unbindService(serviceConnection);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        liveService = null;
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are dropped while the activity is inactive.
        if (event == null || !isActivityActive())
            return;

        switch (event.getEventCode()) {
            case 16397:
                if (countDownDelegate != null && !countDownStarted) {
                    countDownStarted = true;
                    countDownDelegate.startCountdown(3, new CaptureCountdownListener(this));
                } else {
                    showLiveLayout();
                }
                break;
            case 16398:
                final int errorCode = event.arg1;
                Logger.error("ScreenCaptureDelegate errorCode=" + errorCode);
                if (liveLayout != null) {
                    liveLayout.setVisibility(View.INVISIBLE);
                }
                if (livingRedPointView != null) {
                    livingRedPointView.stopFrames();
                }
                // Hides manually and then uses stopClock, so both the one-second tick and the
                // 30-second refresh end.
                stopClock();

                getActivity().showProgress(getActivity().getString(R.string.cmm_loading));
                LiveRoomProtocol protocol = new LiveRoomProtocol();
                protocol.stopLiveDefault(UserSession.getUserId());

                // Only codes 101 and 102 lead to a dialog: 101 shows the network-error text, 102
                // the SDK-config text; other codes end here. Any earlier dialog is dismissed
                // first, and no new one is shown while the activity is not visible.
                if (errorCode == 102 || errorCode == 101) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (!isActivityVisible()) {
                        return;
                    }

                    try {
                        String msg = errorCode == 101 ?
                                getString4(R.string.push_end_by_network_error)
                                : getString4(R.string.push_sdk_config_error);
                        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
                        confirmDialog.setMessage(msg);
                        confirmDialog.setPositiveButton(getString4(R.string.cmm_ok), null);
                        confirmDialog.setConfirmListener(new ExitDialogListener(this));
                        confirmDialog.show();
                        dialog = confirmDialog;
                        dialog.setCancelable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onInit() {
        // Covers a service that is already streaming when the delegate initialises, so the layout
        // reappears and the float window is hidden.
        if (liveService != null && liveService.isPushing()) {
            liveService.postHideTask();
            showLiveLayout();
        }
    }

    public void bindLiveService() {
        // Binds only once; while a connection exists, further calls do nothing, and
        // BIND_AUTO_CREATE creates the service if needed.
        if (serviceConnection == null) {
            serviceConnection = new ScreenCaptureConnection(this);
            Intent service = new Intent(getActivity(), GameLiveService.class);
            getActivity().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Ending the stream stops the live clock too (GameLivingActivity's releaseTimer releases only the socket helper). */
    public void stopLiveService() {
        stopClock();
        GameLiveService.stopStream(getActivity());
    }

    @Override
    public void bindView(View content) {
        super.bindView(content);
        // Starts hidden with any refresh cancelled, so showLiveLayout's already-visible check lets
        // the first show through.
        hideLiveLayout();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10010) {
            // A grant starts the stream with the permission data plus the current start entity and
            // params. A refusal clears PcGameLiveManager asynchronously and finishes the activity.
            if (resultCode == Activity.RESULT_OK) {
                countDownStarted = false;
                StartLiveEntity entity = getStartLiveEntity();
                StartLiveParams params = getStartLiveParams();
                GameLiveService.startStream(getActivity(), data, entity, params);
            } else {
                PcGameLiveManager.getInstance().clearAsync();
                getActivity().finish();
            }
        }
    }

}
