/*
 * Runs a screen-capture live stream as an Android service. Static helpers wrap each request
 * (start, stop, mute audio, mask video) in an Intent action, and onStartCommand routes it to the
 * GameLivePusher created in onCreate. The app-foreground listener shows the float window and the
 * foreground notification when a connected stream returns to the foreground. It hides them when
 * the app goes to the background, and a queued hide task is cancelled by new connections and
 * foreground changes. Event bus events feed the room IM manager, a phone-call listener masks video
 * and mutes audio while a call rings, and an orientation tracker refreshes the stream on rotation;
 * onDestroy releases each of these in turn.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.live_record.DeviceSupport;
import com.ixvivel.android.modules.live_record.media.OrientationTracker;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.util.common.AppUtils;
import app.log.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Keeps all live state in one instance; the static serviceRef lets the static helpers reach that
 * instance without binding.
 */
public class GameLiveService extends Service {
    private static final String TAG = GameLiveService.class.getSimpleName();
    private static final String AC_STOP_STREAM = "AC_STOP_STREAM";
    private static final String AC_TOGGLE_AUDIO = "AC_TOGGLE_AUDIO";
    private static final String AC_TOGGLE_VIDEO = "AC_TOGGLE_VIDEO";
    private static final String AC_START_STREAM = "AC_START_STREAM";
    private static final String AC_RESTART_RECORD = "AC_RESTART_RECORD";
    /**
     * Extra keys shared by the static senders and onStartCommand; KEY_TOGGLE_AUDIO_DISABLE carries
     * the flag for both the audio and the video toggle.
     */
    private static final String KEY_MEDIA_PROJECTION_RESULT_DATA = "KEY_MEDIA_PROJECTION_RESULT_DATA";
    private static final String KEY_START_LIVE_ENTITY = "KEY_START_LIVE_ENTITY";
    private static final String KEY_START_LIVE_PARAMS = "KEY_START_LIVE_PARAMS";
    private static final String KEY_TOGGLE_AUDIO_DISABLE = "KEY_TOGGLE_AUDIO_DISABLE";
    /**
     * The same id is used for every startForeground call in this class, so each call replaces the
     * one notification.
     */
    private static final int ID_NOTIFYICATION = 10010;

    /**
     * Created in onCreate and set to null by stopStream and onDestroy; every method here that uses
     * it checks for null first, so requests after a stop do nothing.
     */
    private GameLivePusher livePusher;
    /**
     * Created with the service on the main thread, so hideFloatTask and its removals all run
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Weak so this static field does not keep a destroyed service alive; set in onCreate and read
     * by stopStream and streamer.
     */
    private static WeakReference<GameLiveService> serviceRef;
    private TelephonyManager telephonyManager = null;
    private CallStateListener callStateListener = null;
    Context context;

    /**
     * Starts true and is recomputed in startStreamFromIntent; it is passed to the float window
     * each time the window is shown.
     */
    boolean liveRecordDisabled = true;

    /** Starts the service with no action, so that it is created and ready for a stream. */
    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, GameLiveService.class));
    }

    /**
     * The projection result, entity and params must all arrive as extras, or startStreamFromIntent
     * returns without starting.
     */
    public static void startStream(Context ctx, Intent resultData, StartLiveEntity entity, StartLiveParams startLiveParams) {
        Intent intent = new Intent(ctx, GameLiveService.class);
        intent.setAction(AC_START_STREAM);
        intent.putExtra(KEY_MEDIA_PROJECTION_RESULT_DATA, resultData);
        intent.putExtra(KEY_START_LIVE_ENTITY, entity);
        intent.putExtra(KEY_START_LIVE_PARAMS, startLiveParams);
        ctx.startService(intent);
    }

    /**
     * If startService throws, the fallback calls stopStream on the running instance directly, as
     * long as the weak reference still holds one.
     */
    public static void stopStream(Context ctx) {
        try {
            Intent intent = new Intent(ctx, GameLiveService.class);
            intent.setAction(AC_STOP_STREAM);
            ctx.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (serviceRef != null && serviceRef.get() != null) {
                serviceRef.get().stopStream();
            }
        }
    }

    /**
     * Stops the pusher first, then releases the room IM connection, TTS and float window before
     * leaving the foreground and stopping the service. Afterwards livePusher is null, so a later
     * start action returns early until onCreate runs again.
     */
    private void stopStream() {
        if (livePusher != null) {
            livePusher.stop();
            livePusher = null;
        }
        RoomImManager.getInstance().disconnect();
        TtsManager.getInstance().release();
        hideFloatWindow();
        stopForeground(true);
        stopSelf();
    }

    public static void toggleAudio(Context ctx, boolean disabled) {
        Intent intent = new Intent(ctx, GameLiveService.class);
        intent.setAction(AC_TOGGLE_AUDIO);
        intent.putExtra(KEY_TOGGLE_AUDIO_DISABLE, disabled);
        ctx.startService(intent);
    }

    /**
     * Ignored when no pusher exists; both AC_TOGGLE_AUDIO and the call-state listener mute through
     * here.
     */
    public void setAudioMuted(boolean muted) {
        if (livePusher != null) {
            livePusher.setAudioMuted(muted);
        }
    }

    /**
     * Sends the flag under the same extra key as toggleAudio; onStartCommand reads it as the mask
     * state for showNoVideoMask.
     */
    public static void toggleVideo(Context ctx, boolean disabled) {
        Intent intent = new Intent(ctx, GameLiveService.class);
        intent.setAction(AC_TOGGLE_VIDEO);
        intent.putExtra(KEY_TOGGLE_AUDIO_DISABLE, disabled);
        ctx.startService(intent);
    }

    public boolean isPushing() {
        if (livePusher != null) {
            return livePusher.isPushing();
        }
        return false;
    }

    private void hideFloatWindow() {
        FloatWindowController.getInstance().hide();
    }

    @TargetApi(Build.VERSION_CODES.O)
    final Notification createNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com.pribevel.android",
                    "Channel Examplecast",
                    NotificationManager.IMPORTANCE_MIN
            );
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(null);
            channel.setSound(null, null);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }

        // Tapping the notification opens GameNotificationRouteActivity; request code 0 means each
        // call maps to the same PendingIntent.
        Intent notificationIntent = new Intent(this, GameNotificationRouteActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, "com.pribevel.android")
                .setContentIntent(intent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.game_live_notification_content))
                .setSmallIcon(R.drawable.nn_notification_logo)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .build();
        return notification;
    }

    /**
     * Removing before posting keeps at most one hide queued; the task then runs on a later turn of
     * the main loop.
     */
    public void postHideTask() {
        handler.removeCallbacks(hideFloatTask);
        handler.post(hideFloatTask);
    }

    private GameLivePusher.LiveStateListener liveStateListener = new GameLiveServiceCallback();

    class GameLiveServiceCallback implements GameLivePusher.LiveStateListener {
        final GameLiveService service = GameLiveService.this;

        /**
         * Called by the pusher when the stream stops, with its error code. It hides the float
         * window, leaves the foreground and posts event 16398 with the code as data, but it does
         * not call stopSelf, so the service keeps running.
         */
        public void onStopped(int error) {
            AppUtils.logDebugInt("dq onConnectionClosed:", error, TAG);
            hideFloatWindow();
            stopForeground(true);

            EventBus.getDefault().post(new EventWrapper<>(16398, null, error));
        }
    }

    /**
     * A new connection cancels a hide still queued from the previous one.
     */
    static void onConnected(GameLiveService service) {
        service.handler.removeCallbacks(service.hideFloatTask);
    }

    /**
     * Once the live is up, shows the float window and the foreground notification as a return to
     * the foreground does, if the app is in the foreground now.
     */
    static void onStartLive(GameLiveService service) {
        if (service.isConnectedAndForeground()) {
            service.foregroundListener.onForegroundChanged(true);
        }
    }

    /**
     * Acts only while the float window is showing. Below Q it also leaves the foreground; on Q and
     * later the foreground state stays, matching startStreamFromIntent, which enters the
     * foreground before capture on those versions.
     */
    private Runnable hideFloatTask = new Runnable() {
        @Override
        public void run() {
            if (FloatWindowController.getInstance().isShowing()) {
                FloatWindowController.getInstance().setHidden(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    stopForeground(true);
                }
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; onStartLive also calls it directly with
     * true.
     */
    private AppForegroundTracker.ForegroundListener foregroundListener = new AppForegroundTracker.ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            // Every change first cancels a queued hide so the hide cannot undo the state set here.
            handler.removeCallbacks(hideFloatTask);
            try {
                if (foreground) {
                    // Both blocks need a connected pusher and an app in the foreground; a call
                    // made from onStartLive has already checked this.
                    if (isConnectedAndForeground()) {
                        boolean isPushing = isPushing();
                        boolean isPreviewing = isPreviewing();
                        // The window gets the negated previewing and pushing states plus the
                        // record flag. For example, a stream that is pushing but not previewing
                        // passes true, false, liveRecordDisabled.
                        FloatWindowController.getInstance().show(context, !isPreviewing, !isPushing, liveRecordDisabled);
                    }

                    if (isConnectedAndForeground()) {
                        Notification notification;
                        // Below O there is no channel, so the notification is built with the plain
                        // Builder, flags 0 and sound and vibration cleared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notification = createNotification();
                        } else {
                            Intent intent = new Intent(GameLiveService.this, GameNotificationRouteActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(GameLiveService.this, 0, intent, 0);
                            Notification.Builder builder = new Notification.Builder(context)
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentText(getString(R.string.game_live_notification_content))
                                    .setSmallIcon(R.drawable.nn_notification_logo)
                                    .setWhen(System.currentTimeMillis())
                                    .setAutoCancel(false)
                                    .setOnlyAlertOnce(true)
                                    .setSound(null)
                                    .setVibrate(null);

                            notification = builder.build();
                        }
                        // Each return to the foreground calls startForeground again with the same
                        // id, which replaces the existing notification.
                        startForeground(ID_NOTIFYICATION, notification);
                    }
                } else {
                    // In the background the window is hidden without first checking that it is
                    // showing, unlike hideFloatTask; below Q the foreground state is dropped as
                    // well.
                    FloatWindowController.getInstance().setHidden(true);
                    final int targetVersion = Build.VERSION_CODES.Q;
                    if (Build.VERSION.SDK_INT < targetVersion) {
                        stopForeground(true);
                    }
                }
            } catch (Exception e) {
                // A failure becomes a toast that includes the direction of the change, instead of
                // propagating into the tracker.
                ToastUtils.show(context, "onBackground error " + foreground + "," + e);
            }
        }
    };

    /**
     * False when there is no pusher; otherwise the pusher must be connected and the app must be in
     * the foreground.
     */
    final boolean isConnectedAndForeground() {
        if (livePusher == null) {
            return false;
        }
        return livePusher.isConnected() && AppForegroundTracker.getInstance().isForeground();
    }

    public boolean isConnected() {
        if (livePusher != null) {
            return livePusher.isConnected();
        }
        return false;
    }

    /**
     * True only when the weak reference still holds a service whose pusher reports connected. It
     * is false before onCreate, after the service is collected, and after stopStream clears the
     * pusher.
     */
    public static boolean streamer() {
        boolean isConnected = false;
        if (serviceRef != null) {
            GameLiveService service = serviceRef.get();
            if (service != null && service.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    public boolean isPreviewing() {
        if (livePusher != null) {
            return livePusher.isPreviewing();
        }
        return false;
    }

    public void showNoVideoMask(boolean show) {
        if (livePusher != null) {
            livePusher.showNoVideoMask(show);
        }
    }

    /**
     * Hands a bound client the running service.
     */
    public class ServiceBinder extends Binder {
        public GameLiveService getService() {
            return GameLiveService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, and every binder returns this same service.
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Publishes this instance to the static helpers before the pusher and listeners are set
        // up.
        serviceRef = new WeakReference<>(this);
        livePusher = new GameLivePusher(context);
        // Removing before adding keeps the listener registered only once.
        AppForegroundTracker.getInstance().removeListener(foregroundListener);
        AppForegroundTracker.getInstance().addListener(foregroundListener);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RoomImManager.getInstance().startConnectionCheck();
        MainEventDispatcher.INSTANCE.start();
        try {
            // Call-state listening is set up only on M and later; any failure is printed and
            // creation continues without the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                callStateListener = new CallStateListener(this);
                if (telephonyManager != null) {
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) return;

        int eventCode = wrapper.getEventCode();

        switch (eventCode) {
            // Room messages are dispatched only while the pusher is connected; the data is cast to
            // JSONObject.
            case 49153:
                if (isConnected()) {
                    final JSONObject jsonObject = (JSONObject) wrapper.getData();
                    RoomImManager.getInstance().dispatchMessage(jsonObject);
                }
                break;
            // Hands the SocketAddrEntity in the data to the room IM manager to connect, whether or
            // not a stream is running.
            case 45135:
                SocketAddrEntity entity = (SocketAddrEntity) wrapper.getData();
                RoomImManager.getInstance().connect(entity);
                break;
            default:
                break;
        }
    }

    /**
     * Records at ringing whether the service was previewing and pushing, so at idle it undoes only
     * what it changed. For example, ringing while pushing but not previewing mutes audio; the
     * later idle unmutes it and leaves the mask alone. A call with no ringing state keeps
     * callInProgress false, so its idle changes nothing, and off-hook itself is ignored.
     */
    private static class CallStateListener extends PhoneStateListener {
        private boolean callInProgress = false;
        /**
         * Weak so the listener, which the telephony manager holds, does not keep the service
         * alive.
         */
        private WeakReference<GameLiveService> serviceRef;
        private boolean previewing;
        private boolean pushing;

        public CallStateListener(GameLiveService service) {
            serviceRef = new WeakReference<>(service);
        }

        private GameLiveService getService() {
            if (serviceRef != null) {
                return serviceRef.get();
            }
            return null;
        }

        @Override
        public void onCallStateChanged(int state, String phoneNum) {
            if (getService() == null) return;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    callInProgress = true;
                    GameLiveService service = getService();
                    previewing = service.isPreviewing();
                    pushing = service.isPushing();
                    if (previewing) {
                        service.showNoVideoMask(true);
                    }
                    if (pushing) {
                        service.setAudioMuted(true);
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (callInProgress) {
                        callInProgress = false;
                        GameLiveService service = getService();
                        if (previewing) {
                            service.showNoVideoMask(false);
                        }
                        if (pushing) {
                            service.setAudioMuted(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pusher is stopped first, so later checks in this method and in the listeners see no
        // pusher.
        if (livePusher != null) {
            livePusher.stop();
            livePusher = null;
        }
        // Drops any queued hideFloatTask so it cannot run after teardown.
        handler.removeCallbacksAndMessages(null);
        // Null unless a stream was started, since only startStreamFromIntent creates the tracker.
        if (orientationTracker != null) {
            orientationTracker.stopListening();
        }
        hideFloatWindow();
        stopForeground(true);
        AppForegroundTracker.getInstance().removeListener(foregroundListener);
        RoomImManager.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager != null) {
                    // LISTEN_NONE detaches the call listener before the references are cleared.
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                    telephonyManager = null;
                    callStateListener = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void startStreamFromIntent(Intent intent) {
        // Returns with no effect when a stream is already connected or a stop has cleared the
        // pusher.
        if (isConnected() || livePusher == null) {
            return;
        }
        int videoWidth = ScreenUtils.getVideoWidth(this);
        int videoHeight = ScreenUtils.getVideoHeight(this);
        int videoBitrate = ScreenUtils.getVideoBitrate(this);
        Intent resultData = (Intent) intent.getParcelableExtra(KEY_MEDIA_PROJECTION_RESULT_DATA);
        StartLiveEntity entity = (StartLiveEntity) intent.getParcelableExtra(KEY_START_LIVE_ENTITY);
        StartLiveParams startLiveParams = (StartLiveParams) intent.getParcelableExtra(KEY_START_LIVE_PARAMS);
        // Any missing extra also returns silently, after the video size and bitrate have already
        // been read.
        if (resultData == null || entity == null || startLiveParams == null) {
            return;
        }

        // On Q and later the service enters the foreground before capture starts; earlier versions
        // wait for the foreground listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ID_NOTIFYICATION, createNotification());
        }

        // A failure here only shows a toast; the record flag and the orientation tracker below are
        // still set.
        try {
            livePusher.startLive(resultData, entity, videoWidth, videoHeight, videoBitrate,
                    startLiveParams.isPushLandScape(), liveStateListener);
        } catch (Exception e) {
            ToastUtils.show(context, "StartStream error " + e);
        }
        // Recording is disabled when the server turns it off or the device does not support it
        liveRecordDisabled = (entity.settings != null
                && entity.settings.live_record_settings != null
                && entity.settings.live_record_settings.live_record_disable == 1)
                || !DeviceSupport.getInstance().getSupported();
        // For the flag above, settings with live_record_disable equal to 1 give true, and null
        // settings on a supported device give false. After this point, every rotation refreshes
        // the stream for as long as a pusher exists.
        orientationTracker = new OrientationTracker(context, new OrientationTracker.OrientationCallback() {
            @Override
            public void onRotationChanged(int rotation) {
                if (livePusher != null) {
                    livePusher.refreshStream();
                }
            }
        });
    }

    /**
     * Set only by startStreamFromIntent and stopped in onDestroy.
     */
    private OrientationTracker orientationTracker = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, skips the switch and only gets the default
        // return.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        if (action != null) {
            Logger.debug(TAG, "onStartCommand action: " + action, null);
            switch (action) {
                // Errors from startStreamFromIntent become a toast, so onStartCommand still
                // returns normally.
                case AC_START_STREAM:
                    try {
                        startStreamFromIntent(intent);
                    } catch (Exception e) {
                        ToastUtils.show(context, "start stream error " + e);
                    }
                    break;
                case AC_STOP_STREAM:
                    stopStream();
                    break;
                case AC_TOGGLE_AUDIO:
                    // A missing extra reads as false, which unmutes.
                    setAudioMuted(intent.getBooleanExtra(KEY_TOGGLE_AUDIO_DISABLE, false));
                    break;
                case AC_TOGGLE_VIDEO:
                    // A missing extra reads as false, which removes the mask.
                    showNoVideoMask(intent.getBooleanExtra(KEY_TOGGLE_AUDIO_DISABLE, false));
                    break;
                // Only stops the pusher's recording; the stream itself keeps going.
                case AC_RESTART_RECORD:
                    if (livePusher != null) {
                        livePusher.stopRecording();
                    }
                    break;
                default:
                    break;
            }
        }

        // Every action returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
