/*
 * Keeps playback going while the app is in the background. It posts a foreground notification with
 * play/pause and close controls, and it dismisses or closes the floating window. It learns of
 * background and foreground changes through EventBus codes 57352 and 57351, posted by
 * AppBackgroundObserver. It follows VideoPlayer through playerListener and takes commands as
 * Intent actions, some fired from the notification's own buttons. The inBackground and
 * audioOnlyPending flags link these paths. A background event that arrives while the player is not
 * playing sets audioOnlyPending. A later render-start or quality-3 callback then runs
 * handleBackgroundPlayback.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.playback.AutoNextState;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.modules.playback.player_v2.PlaybackPlayerCallbacks.PlayerListener;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import theme.support.content.res.ColorResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackLiveService extends Service {

    /**
     * Set true in onCreate and false in onDestroy.
     */
    public static boolean isRunning = false;
    Context context;
    /**
     * True from a 57352 event until the next 57351 event. showNotification returns early while it
     * is false.
     */
    private boolean inBackground;

    /**
     * Marks a background hand-off that is waiting for the player. resumeFromAudioOnly consumes it
     * once and clears it.
     */
    private boolean audioOnlyPending;

    /**
     * Added to the VideoPlayer singleton in onCreate and removed in onDestroy.
     */
    private PlayerListener playerListener = new PlayerListener()
    {
        @Override
        public void onPlaybackInfoLoaded(PlayBackEntity data)
        {
            // Loading a new playback entity clears any auto-next state.
            AutoNextState.getInstance().reset();
        }

        @Override
        public void onSpeedChanged(float mSpeed)
        {
        }

        @Override
        public void onQualityChanged(int mQuality)
        {
            // Quality 2 seeks to the position saved under the current vid in the
            // nono_video_player_position preferences, or to 0 if none is saved. Quality 3
            // completes a pending hand-off. Other values are ignored.
            switch (mQuality) {
                case 2:
                    // Any exception, such as a missing entity, is swallowed and the position stays
                    // where it was.
                    try {
                        String vid = VideoPlayer.getInstance().getEntity().getVid();
                        long lastPosition = context.getSharedPreferences("nono_video_player_position", Context.MODE_PRIVATE).getLong(vid, 0L);
                        VideoPlayer.getInstance().seekTo(lastPosition);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    resumeFromAudioOnly();
                    break;

            }
        }

        @Override
        public void onPlayStateChanged()
        {
        }

        @Override
        public void onError(IMediaPlayer mp, int what, int extra)
        {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen)
        {
        }

        @Override
        public void onCompletion(IMediaPlayer mp)
        {
        }

        @Override
        public void onPrepared(IMediaPlayer mp)
        {
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int extra, Object obj)
        {
            // Video render start always tries to resume. Audio render start does so only when the
            // player reports audio-only mode.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    resumeFromAudioOnly();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    if (VideoPlayer.getInstance().isAudioOnly()) {
                        resumeFromAudioOnly();
                    }
                    break;
            }
        }

        // Does nothing unless audioOnlyPending is set. It reruns handleBackgroundPlayback only if
        // the app is still in the background. The flag is cleared afterwards, so a true value set
        // by that call is overwritten here.
        private void resumeFromAudioOnly()
        {
            if (audioOnlyPending) {
                if (inBackground) {
                    handleBackgroundPlayback();
                }

                audioOnlyPending = false;
            }
        }

    };

    /**
     * If FloatWindowGate no longer allows the float window, dismisses it and removes the
     * foreground notification. Otherwise it leaves both alone. Synchronized on the service, as is
     * handleBackgroundPlayback.
     */
    private synchronized void stopNotificationIfIdle()
    {
        if (!FloatWindowGate.GateHolder.instance.canShowFloatWindow()) {
            PlaybackFloatWindow.getInstance().dismissFloatWindow();
            stopForeground(true);
        }
    }

    /**
     * 更新状态栏
     */
    private void showNotification() {
        // The two guards run before any image loading. No notification is built until the player
        // has started, and none is built while the app is in the foreground.
        if (!VideoPlayer.getInstance().isStarted()) {
            return;
        }

        if(!inBackground)
        {
            return;
        }

        // With no entity loaded, the cover stays empty, which selects the bundled placeholder
        // image below.
        String cover = "";
        if (VideoPlayer.getInstance().getEntity() != null) {
            cover = VideoPlayer.getInstance().getEntity().getCover();
        }

        // Both image paths end here. The placeholder calls this synchronously, and the Glide
        // target supplies the loaded cover. On API 26 and above, buildNotification also creates
        // the channel.
        BitmapCallback bitmapCallback = new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = buildNotification(bitmap);
                } else {
                    PendingIntent pendingIntent = buildContentIntent();
                    notification = new Notification.Builder(PlaybackLiveService.this).setContentIntent(pendingIntent).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.fw_showing_on_other_app))
                            .setSmallIcon(R.drawable.nn_notification_logo).setContent(buildRemoteViews(bitmap))
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false)
                            .setOnlyAlertOnce(true)
                            .build();
                }
                // A fixed notification id means each call replaces the same foreground
                // notification instead of adding another.
                startForeground(10086, notification);
            }
        };
        if (TextUtils.isEmpty(cover)) {
            // The cast requires this drawable to resolve to a BitmapDrawable.
            BitmapDrawable drawable = ((BitmapDrawable) ColorResolver.getDrawable(context, R.drawable.nn_notification_empty));
            Bitmap bitmap = drawable.getBitmap();
            bitmapCallback.onBitmapReady(bitmap);
        } else {
            // Glide loads the resolved cover URL into a target built around bitmapCallback, so the
            // notification is posted asynchronously.
            NotificationImageTarget target = new NotificationImageTarget(this, bitmapCallback);
            Glide.with(this).asBitmap().load(DispatcherUrls.resolveImgUrl(cover)).into(target);
        }
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Binder with no methods. Bound clients keep the service alive but
        // cannot call into it.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        isRunning = true;
        // Registering the same subscriber twice makes EventBus throw, so this checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        VideoPlayer.getInstance().addListener(playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        EventBus.getDefault().unregister(this);
        // Removes the notification and detaches the player listener after unregistering.
        // AutoNextState is reset last.
        stopForeground(true);
        VideoPlayer.getInstance().removeListener(playerListener);
        AutoNextState.getInstance().reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        switch (event.getEventCode()) {
            case 57352:
                // If the player is already playing, the hand-off runs at once. Otherwise it is
                // deferred.
                inBackground = true;
                if(VideoPlayer.getInstance().isPlayingState())
                {
                    handleBackgroundPlayback();
                }
                else
                {
                    // isPlayingState is read again here, so the flag is true unless the state
                    // changed between the two reads.
                    audioOnlyPending = !VideoPlayer.getInstance().isPlayingState();
                }
                break;
            case 57351:
                inBackground = false;
                // Back in the foreground, the notification is removed only when the gate forbids
                // the float window.
                stopNotificationIfIdle();
                break;
            case 24578:
                // Requires both gate permission and background state. showNotification also
                // re-checks that the player has started.
                if (FloatWindowGate.GateHolder.instance.canShowPlaybackWindow() && inBackground) {
                    showNotification();
                }
                break;
            case 57358:
                stopForeground(true);
                break;
            case 57357:
                showNotification();
                break;
            case 24579:
                // Once the gate stops allowing a playback window, the player and float window
                // close and the notification is removed.
                if (!FloatWindowGate.GateHolder.instance.canShowPlaybackWindow()) {
                    PlaybackFloatWindow.getInstance().closeAndStopPlayer();
                    stopForeground(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, goes straight to the default return.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "ACTION_START_SERVICE":
                    Logger.debug("ACTION_START_SERVICE");
                    break;
                // The two stop actions differ only in the code passed to setLastAction: 12 here,
                // and 10 for the notification's close button.
                case "ACTION_STOP_SERVICE":
                    PlaybackFloatWindow.getInstance().closeAndStopPlayer();
                    stopForeground(true);
                    // The player is marked stopped and listeners are notified before the action
                    // code is recorded. stopSelf runs last.
                    VideoPlayer.getInstance().setStarted(false);
                    VideoPlayer.getInstance().notifyEntityChanged();
                    VideoPlayer.getInstance().setLastAction(12);
                    stopSelf();
                    break;
                case "ACTION_STOP_LIVE_AND_SERVICE":
                    PlaybackFloatWindow.getInstance().closeAndStopPlayer();
                    stopForeground(true);
                    VideoPlayer.getInstance().setStarted(false);
                    VideoPlayer.getInstance().notifyEntityChanged();
                    VideoPlayer.getInstance().setLastAction(10);
                    stopSelf();
                    break;
                case "ACTION_SHOW_NOTIFICATION":
                    if (intent.getBooleanExtra("isShowNotification", false)) {
                        showNotification();
                    } else {
                        stopForeground(true);
                    }
                    break;
                // Sent by the notification's play/pause button. It toggles playback, then rebuilds
                // the notification so the icon matches the new state.
                case "ACTION_UPDATE_NOTIFICATION_PLAY_PAUSE":
                    if (VideoPlayer.getInstance().isPlayingState()) {
                        VideoPlayer.getInstance().pause();
                    } else {
                        VideoPlayer.getInstance().restart();
                    }
                    showNotification();
                    break;
            }
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Has no methods, so binding gives clients no API.
     */
    private static class LocalBinder extends Binder {
        LocalBinder() {
        }
    }

    /**
     * 停止后台service
     *
     * @param context
     */
    public static void stopPlaybackService(Context context) {
        // Delivers ACTION_STOP_SERVICE through startService. Any failure, such as the platform
        // refusing a start from the background, is printed and dropped.
        try {
            Intent intent = new Intent(context, PlaybackLiveService.class);
            intent.setAction("ACTION_STOP_SERVICE");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开后台service
     *
     * @param context
     */
    public static void startPlaybackService(Context context) {
        // onStartCommand only logs this action. Sending it mainly creates the service, so onCreate
        // can register its EventBus and player listeners.
        try {
            Intent intent = new Intent(context, PlaybackLiveService.class);
            intent.setAction("ACTION_START_SERVICE");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void handleBackgroundPlayback()
    {
        // Does nothing until the player has started. After that, the float window is dismissed on
        // both branches.
        if (!VideoPlayer.getInstance().isStarted()) {
            return;
        }

        // If the gate allows it, shows the notification and switches to audio-only when the entity
        // supports it and the player is not already audio-only. If the gate does not allow it, the
        // player is closed and the notification removed.
        if(FloatWindowGate.GateHolder.instance.canShowPlaybackWindow()) {
            showNotification();

            if (!VideoPlayer.getInstance().isAudioOnly()
                    && VideoPlayer.getInstance().getEntity().isSupportAudioOnly()) {
                // Arms audioOnlyPending and auto-next before switching. The resulting render or
                // quality-3 callback then runs resumeFromAudioOnly.
                audioOnlyPending = true;
                AutoNextState.getInstance().setEnabled(true);
                VideoPlayer.getInstance().switchToAudioOnly();
            }

        } else {
            PlaybackFloatWindow.getInstance().closeAndStopPlayer();
            stopForeground(true);
        }
        PlaybackFloatWindow.getInstance().dismissFloatWindow();
    }

    public static void setNotificationVisible(boolean visible) {
        // Showing goes through an Intent, which starts the service if needed. Hiding posts 57358,
        // which reaches only a running, registered instance.
        if (visible) {
            try {
                Intent intent = new Intent(AppInitHelper.getContext(), PlaybackLiveService.class);
                intent.setAction("ACTION_SHOW_NOTIFICATION");
                intent.putExtra("isShowNotification", true);
                AppInitHelper.getContext().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new EventWrapper(57358));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification buildNotification(Bitmap bitmap) {
        // Creates a silent, minimum-importance channel without lights, vibration or badge, and
        // public on the lock screen. Calling createNotificationChannel again with an existing id
        // is permitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.pribevel.android.playbackPlayer";
            String channelName = "ExampleMedia";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        PendingIntent pendingIntent = buildContentIntent();
        // The channel id here must match the id of the channel created above.
        Notification notification = new Notification.Builder(context, "com.pribevel.android.playbackPlayer").setContentIntent(pendingIntent).setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.fw_showing_on_other_app))
                .setSmallIcon(R.drawable.nn_notification_logo).setCustomContentView(buildRemoteViews(bitmap))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .build();
        return notification;
    }


    /**
     * Returns null when no entity is loaded. Otherwise it fills the host name, title, play/pause
     * icon, cover bitmap and the three click targets.
     */
    private RemoteViews buildRemoteViews(Bitmap bitmap) {
        PlayBackEntity entity = VideoPlayer.getInstance().getEntity();
        if (entity == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.nn_notification_background_live_layout_v2);
        remoteViews.setTextViewText(R.id.tv_host_name, entity.author_info.login_name);
        remoteViews.setTextViewText(R.id.tv_host_intro, entity.getTitle());
        if (VideoPlayer.getInstance().isPlayingState()) {
            remoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.nn_notification_pause);
        } else {
            remoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.nn_notification_play);
        }
        remoteViews.setImageViewBitmap(R.id.iv_live_pic, bitmap);
        remoteViews.setOnClickPendingIntent(R.id.body_notification, buildContentIntent());
        Intent intent = new Intent(this, PlaybackLiveService.class);
        intent.setAction("ACTION_STOP_LIVE_AND_SERVICE");
        // Both service PendingIntents use request code 0 but carry different actions, so the
        // platform keeps them separate. FLAG_UPDATE_CURRENT refreshes each one when it is rebuilt.
        PendingIntent pendingCloseIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close_notification_live, pendingCloseIntent);
        Intent intentPlay = new Intent(this, PlaybackLiveService.class);
        intentPlay.setAction("ACTION_UPDATE_NOTIFICATION_PLAY_PAUSE");
        PendingIntent pendingPlayIntent = PendingIntent.getService(this, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, pendingPlayIntent);
        remoteViews.setViewVisibility(R.id.body_notification, View.VISIBLE);
        return remoteViews;
    }

    /**
     * Opens the app's launch activity with the current entity attached under the playbackItem
     * extra.
     */
    private PendingIntent buildContentIntent() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        intent.putExtra("playbackItem", VideoPlayer.getInstance().getEntity());
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


}
