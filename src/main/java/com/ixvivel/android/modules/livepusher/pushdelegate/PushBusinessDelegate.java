/*
 * Wraps a GuestPusher for the live pusher screen and forwards the GuestPusher calls to it. On top
 * of that it adds view setup, a screen brightness boost, a beauty button, signal statistics and a
 * delayed stop of the live session. bindView must run first: it creates the protocol and
 * statistics objects, may raise the window brightness, sets up views and hooks the pusher's state
 * changes. stopPreview schedules stopLive 13 seconds later, and startPreview or onInit cancel that
 * schedule, sharing the stopScheduled flag. App bus events dismiss progress, finish the activity,
 * create the video filter helper and hide buttons.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.WrapRTMPxAgoraPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.GuestPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.PusherStateListener;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterHelper;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.session.UserSession;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;

public class PushBusinessDelegate extends BasePresenter implements GuestPusher {

    @BindView(R.id.fix_layout)
    FixSizeLayout fixSizeLayout;
    @BindView(R.id.bottom_mask_view)
    ImageView bottomMaskView;
    @BindView(R.id.container_beauty)
    MenuItemLayout containerBeauty;
    MenuItemLayout switchCameraButton;

    private SignalStatistics signalStatistics;

    private GuestPusher pusher;
    private boolean hostSeatVisible;

    private LiveRoomProtocol liveRoomProtocol;
    private CameraBeautyDialog beautyDialog;
    private PusherStateListener stateListener;

    /**
     * True from stopPreview until the next startPreview, even after stopLiveRunnable has already
     * run.
     */
    protected boolean stopScheduled = false;
    protected WeakHandler handler = new WeakHandler();
    private Runnable stopLiveRunnable = new Runnable() {
        @Override
        public void run() {
            stopLive();
        }
    };
    private long lastSwitchTime = 0;
    private VideoFilterHelper videoFilterHelper;

    public PushBusinessDelegate(BaseActivity activity, boolean hostSeatVisible, GuestPusher pusher) {
        super(activity);
        this.pusher = pusher;
        this.hostSeatVisible = hostSeatVisible;
    }

    private void initVideoFilterHelper() {
        // Creates the helper at most once, and only when the pusher exists and returns a video
        // filter. Otherwise the helper stays null, and later setHostSeatVisible calls or event
        // 8204 try again.
        if (videoFilterHelper == null && getVideoFilter() != null) {
            videoFilterHelper = new VideoFilterHelper(getActivity(), getVideoFilter());
        }
    }

    private void setupViews() {
        int w = ScreenUtils.getScreenWidth(getActivity());
        int h = ScreenUtils.getScreenHeight(getActivity());
        int s = ScreenUtils.getStatusBarHeight(getActivity());
        // Fixes the layout to the screen minus the status bar: a 1080 by 2340 screen with an 80
        // pixel status bar gives 1080 by 2260.
        fixSizeLayout.setFixedSize(w, h - s);

        // The red point shows until the beauty button has been clicked once, which onBeautyClick
        // records under this key.
        boolean isBeautyButtonClicked = (boolean) PrefsProvider.getLivePushPrefs().get(getActivity(), "SP_KEY_NEW_BEAUTY_BUTTON_CLICK", false);
        containerBeauty.setShowPoint(!isBeautyButtonClicked);
        if (!DevicePerformance.isLowEnd(getActivity())) {
            bottomMaskView.setVisibility(View.VISIBLE);
        }
        switchCameraButton.setOnClickListener(v -> {
            // Taps within 1000 ms of the last accepted one are ignored. With the last switch at
            // t=5000, a tap at 5600 does nothing, and one at 6100 switches and logs the event.
            if (System.currentTimeMillis() - lastSwitchTime > 1000L) {
                lastSwitchTime = System.currentTimeMillis();
                switchCamera();
                AppLogger.logEvent(getActivity(), String.valueOf(UserSession.getUserId()), "golive", "camera", null, null, null);
            }

        });
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        switchCameraButton = rootView.findViewById(R.id.switch_camera_btn);
        liveRoomProtocol = new LiveRoomProtocol();
        signalStatistics = new SignalStatistics();
        signalStatistics.startTimer();

        //若开播时亮度较低的设置屏幕亮度
        StartLiveEntity entity = null;
        if (getActivity() instanceof LivePusherActivity) {
            entity = ((LivePusherActivity) getActivity()).getStartLiveHolder().getEntity();
        }
        if (entity != null && entity.stream_params_v2 != null && entity.stream_params_v2.camera_screen_brightness != 0) {
            int brightness = 0;
            if (getActivity() != null) {
                ContentResolver resolver = getActivity().getContentResolver();
                try {
                    // If reading the system setting fails, brightness stays 0 and the window is
                    // left unchanged.
                    brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.info("setScreenBrightness curr brightness=" + brightness);
            // Only ever raises brightness: the target applies when the current system value is
            // positive and below it.
            if (brightness > 0 && brightness < entity.stream_params_v2.camera_screen_brightness) {
                if (getActivity() != null) {
                    // Divides the stream value by 255 to get the window's 0 to 1 scale, e.g. 180
                    // gives about 0.706.
                    float brightnessVal = entity.stream_params_v2.camera_screen_brightness / 255f;
                    try {
                        Logger.info("setCurrentActivityBrightness=" + brightnessVal);
                        WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
                        attr.screenBrightness = brightnessVal;
                        getActivity().getWindow().setAttributes(attr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        //初始化View
        setupViews();

        if (pusher != null) {
            // The external stateListener gets the raw state on the pusher's calling thread, and
            // the statistics update is then posted to the UI thread. Only states 1 to 4 reach
            // signalStatistics; other values are ignored.
            pusher.setStateListener(state -> {
                if (stateListener != null) stateListener.onStateChanged(state);
                getActivity().runOnUiThread(() -> {
                    if(state == 1){
                        if (signalStatistics != null)
                        signalStatistics.onSignalChanged(1);
                    }else if(state == 2){
                        if (signalStatistics != null)
                        signalStatistics.onSignalChanged(2);
                    }else if(state == 3){
                        if (signalStatistics != null)
                        signalStatistics.onSignalChanged(3);
                    }else if(state == 4){
                        if (signalStatistics != null)
                        signalStatistics.onSignalChanged(4);
                    }
                });
            });
        }
    }

    @Override
    public void setHostSeatVisible(boolean hostSeatVisible) {
        if (pusher != null) {
            pusher.setHostSeatVisible(hostSeatVisible);
        }
        // Retries creating the filter helper on each call until the pusher yields a video filter.
        if(videoFilterHelper == null){
            initVideoFilterHelper();
        }
    }

    @Override
    public void setMuted(boolean mute) {
        if (pusher != null) pusher.setMuted(mute);
    }

    @Override
    public synchronized void stopPreview() {
        stopScheduled = true;
        // Removing first makes repeated calls restart the 13 second countdown rather than queue
        // several stops. synchronized keeps the flag and queue consistent with startPreview.
        handler.removeCallbacks(stopLiveRunnable);
        handler.postDelayed(stopLiveRunnable, 13000);
        if (pusher != null) pusher.stopPreview();
    }

    @Override
    public void unbindView() {
        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        if (signalStatistics != null) {
            signalStatistics.stopTimer(); 
        }
        // Cancels a pending stopLiveRunnable along with any other queued handler work, so no stop
        // fires after the views are released.
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @OnClick(R.id.container_beauty)
    public void onBeautyClick() {
        // Event 16395 is posted on every click, and 16421 only on the click that clears the point.
        // The stored flag keeps the point hidden in later setupViews runs.
        postEventId(16395);
        if (videoFilterHelper != null) {
            videoFilterHelper.showBeautyDialog(getActivity(), null);
        }
        if (containerBeauty != null && containerBeauty.isPointShown()) {
            containerBeauty.setShowPoint(false);
            PrefsProvider.getLivePushPrefs().put(getActivity(), "SP_KEY_NEW_BEAUTY_BUTTON_CLICK", true);
            postEventId(16421);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // Codes 16388 and 16389 both dismiss the progress dialog; 16389 also mutes and finishes
        // the activity.
        switch (eventWrapper.getEventCode()) {
            case 16388:
                getActivity().dismissProgressDialog();
                break;

            case 16389:
                getActivity().dismissProgressDialog();
                Logger.error("stopPusher2");
                setMuted(true);
                getActivity().finish();
                break;

            case 8204:
                initVideoFilterHelper();
                break;

            case 8207:
                if (videoFilterHelper != null) {
                    videoFilterHelper.dismissBeautyDialog();
                }
                if (switchCameraButton != null) {
                    switchCameraButton.setVisibility(View.GONE);
                }
                break;

            case 16433:
                // The data must be a Boolean for this cast; true hides the beauty button and false
                // shows it.
                boolean showMask = (boolean) eventWrapper.getData();
                if (containerBeauty != null) {
                    containerBeauty.setVisibility(showMask ? View.GONE : View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onInit() {
        // stopLive runs only if a stop was scheduled and the pusher reports stopPushing true.
        // startPreview then runs in every case, and if stopScheduled is still true it restarts the
        // pusher's preview.
        if (stopScheduled && stopPushing()) {
            stopLive();
        }
        startPreview();
    }

    @Override
    public void switchCamera() {
        if (pusher != null) pusher.switchCamera();
    }

    @Override
    public void onRefresh() {
        // Losing the network starts the 13 second countdown to stopLive, which is cancelled if
        // startPreview runs first.
        if (!ScreenUtils.isNetworkAvailable(getActivity())) {
            stopPreview();
        }
    }

    public void restoreHostSeat() {
        setHostSeatVisible(hostSeatVisible);
    }


    /**
     * Requires the host activity to be a LivePusherActivity, since the last step casts to it to
     * set exiting.
     */
    public void stopLive() {

        Logger.error("stopLive");

        postEventId(16418);

        if (beautyDialog != null && beautyDialog.isShowing()) {
            beautyDialog.dismiss();
            beautyDialog = null;
        }
        setMuted(true);
        if (liveRoomProtocol != null) {
            getActivity().showProgress(getActivity().getString(R.string.cmm_loading));
            // The quick stop is used for the multi-guest pusher and for an RTMP pusher whose
            // getAgoraVideoFilter returns true. Every other pusher, null included, takes the
            // default stop.
            if (pusher instanceof WrapAgoraMultiGuestPusher) {
                liveRoomProtocol.stopLiveQuick(UserSession.getUserId());
            } else if (pusher instanceof WrapRTMPxAgoraPusher && ((WrapRTMPxAgoraPusher) pusher).getAgoraVideoFilter()) {
                liveRoomProtocol.stopLiveQuick(UserSession.getUserId());
            } else {
                liveRoomProtocol.stopLiveDefault(UserSession.getUserId());
            }
        }
        ((LivePusherActivity) getActivity()).exiting = true;
    }

    @Override
    public VideoFilterManager getVideoFilter() {
        if (pusher != null) return pusher.getVideoFilter();
        return null;
    }

    @Override
    public boolean stopPushing() {
        if (pusher != null) return pusher.stopPushing();
        // Without a pusher this reports false, so onInit never calls stopLive in that case.
        return false;
    }

    @Override
    public void setPreviewMuted(boolean previewMuted) {
        if (pusher != null) pusher.setPreviewMuted(previewMuted);
    }

    @Override
    public synchronized void startPreview() {
        // Restarts the pusher's preview only when a stop was scheduled. The flag is cleared and
        // the pending stopLive plus all other handler messages are cancelled either way.
        if (stopScheduled && pusher != null) pusher.startPreview();
        stopScheduled = false;
        handler.removeCallbacks(stopLiveRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setStateListener(PusherStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
