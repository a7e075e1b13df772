/*
 * Hosts the mobile-game live broadcast screen. onCreate reads the start entity and params from the
 * launch intent, publishes shared chat parameters, builds each room delegate against the content
 * view, opens the socket connection, saves the live state and asks for microphone permission,
 * whose grant binds the live service once. After that, numeric lifecycle events drive a delayed
 * stopLive, a one-time start dialog and teardown, with the WeakHandler holding the pending tasks.
 * The static sRunning flag tells GameNotificationRouteActivity whether this screen is alive.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.view.WindowManager;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.SubscribeModule;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.mobile_game.sound.FollowGiftSoundNotifier;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLiveManager;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.livepusher.CountDownAnimDelegate;
import com.ixvivel.android.modules.livepusher.LiveCardDelegate;
import com.ixvivel.android.modules.livepusher.LiveEndDelegate;
import com.ixvivel.android.modules.livepusher.StartLiveHolder;
import com.ixvivel.android.modules.livepusher.banchat.BanChatDelegate;
import com.ixvivel.android.modules.livepusher.gift_receiver.GiftReceiverDelegate;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegate;
import com.ixvivel.android.modules.livepusher.lucky_draw.HostLuckyDrawDelegate;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.modules.livepusher.treasurebox.TreasureBoxDelegate;
import com.ixvivel.android.modules.livepusher.vote.HostVoteDelegate;
import com.ixvivel.android.modules.liveroom.common_activity.CommonActivityDelegate;
import com.ixvivel.android.modules.liveroom.common_activity.VsActivityDelegate;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityDelegate;
import com.ixvivel.android.modules.liveroom.month_task.HostMonthTaskDelegate;
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestUtilsKt;
import com.ixvivel.android.modules.liveroom_game.chat_input.RecallMessagePopup;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.chat.protocol.ChatMessageBuilder;
import app.socket.pk.PkSocketManager;
import app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLivingActivity extends BasePickPhotoActivity {
    /**
     * Set true in onCreate and onNewIntent and false in onDestroy; it is static, so it is shared
     * by every instance rather than tracked per instance.
     */
    public static boolean sRunning;
    /**
     * Filled from the launch intent only when it carries START_LIVE_ENTITY_KEY with a non-null
     * entity; otherwise the entity and params stay unset.
     */
    private StartLiveHolder startLiveHolder = new StartLiveHolder();

    /**
     * These four stubs are assigned by GameLivingActivity_ViewBinding, and some are handed to
     * delegates through setViewStub in onCreate.
     */
    @BindView(R.id.countdown_stub)
    ViewStub countdownStub;

    @BindView(R.id.room_common_activity_stub)
    ViewStub commonActivityStub;

    @BindView(R.id.room_vs_activity_stub)
    ViewStub roomVsActivityStub;

    @BindView(R.id.treasure_common_entry)
    ViewStub treasureBoxDrawStub;

    /*-----------------------直播间 Delegate 分割线-----------------------*/
    private ConfirmDialog quitDialog;
    /**
     * Kept so that onPause and dismissDialogs can close the start dialog later.
     */
    private ConfirmDialog startDialog;

    private ScreenCaptureDelegate screenCaptureDelegate;
    private ChatListDelegate chatListDelegate;
    private ChatInputDelegate chatInputDelegate;
    private RecallMessagePopup gameChatInputDelegate;
    private LiveEndDelegate liveEndDelegate;
    private ForbiddenLiveDelegate gameDelegate;
    private BanChatDelegate mDelegateBanChat;
    private TreasureBoxDelegate treasureBoxDelegate;
    private HostMonthTaskDelegate hostMonthTaskDelegate;
    private TopInfoDelegate topInfoDelegate;
    private LiveInfoDelegate liveInfoDelegate;
    private InteractionActivityDelegate interactionDelegate;
    private HostLuckyDrawDelegate luckyDrawDelegate;
    private HostVoteDelegate voteDelegate;
    private LiveCardDelegate pusherDelegate;
    private MobileGameChatDelegate messageDelegate;
    private CommonActivityDelegate commonActivityDelegate;
    private VsActivityDelegate vsActivityDelegate;
    private CountDownAnimDelegate countDownAnimDelegate;

    private FollowGiftSoundNotifier mobileGameDelegate;
    private SocketSender liveRoomProvider;

    /**
     * Passed to the month task, vote and guess delegates; releaseTimer calls leaveRoom and then
     * nulls this field, so later releases do nothing while those delegates keep their own
     * reference.
     */
    private PkSocketManager timerHelper = new PkSocketManager();
    private GiftReceiverDelegate giftReceiverDelegate;
    private HostGuessDelegate hostGuessDelegate;
    /*-----------------------直播间 Delegate 分割线-----------------------*/

    private WeakHandler handler = new WeakHandler();

    /**
     * Ensures event 53252 posts the start dialog at most once per activity instance; it is never
     * reset.
     */
    private boolean startScheduled = false;
    /**
     * Guards bindLiveService so a repeated permission-granted callback cannot bind the live
     * service twice.
     */
    private boolean captureStarted = false;


    /**
     * Runs 500 ms after event 53252, so it rechecks that the activity is still active before
     * building the dialog, then stores the dialog in startDialog for later dismissal.
     */
    private Runnable showStartDialogTask = () -> {
        if (isActivityActive()) {
            GuestUtilsKt.sendUserEvent();
            ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
            confirmDialog.setMessage(getStringById(R.string.game_live_mobile_living_start_msg));
            confirmDialog.addButton(getStringById(R.string.game_live_mobile_living_start_confirm), new HomepageClickListener(this));
            confirmDialog.addButton(getCurrentActivity().getString(R.string.cmm_no), new WindowCancelListener(this));
            confirmDialog.showDialog();
            startDialog = confirmDialog;
        }
    };
    /**
     * Held as a single final instance so that removeCallbacks can cancel exactly the copy posted
     * earlier.
     */
    private final Runnable stopLiveTask = () -> {
        stopLive();
    };

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        // Gives SubscribeModule, keyed by its class name, a config with roomId set to the current
        // user id and roomType 2; a JSONException is only printed, and the config is still added
        // with whatever keys were put.
        ArrayMap<String, PageConfig> configs = new ArrayMap<>();
        JSONObject arg = new JSONObject();
        try {
            arg.put("roomId", UserSession.getUserId());
            arg.put("roomType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        configs.put(SubscribeModule.class.getName(), new PageConfig(null, arg));
        return configs;
    }

    @Override
    protected void applyEnterTransition() {
        // Enter and exit both use the same fade pair, and only when transitions are animated.
        if (isTransitionAnimated()) {
            overridePendingTransition(R.anim.nn_fade_in, R.anim.nn_fade_out);
        }
    }

    @Override
    protected void applyExitTransition() {
        if (isTransitionAnimated()) {
            overridePendingTransition(R.anim.nn_fade_in, R.anim.nn_fade_out);
        }
    }

    public StartLiveHolder getStartLiveHolder() {
        return startLiveHolder;
    }

    public boolean isLiveEnded() {
        // Stays false until onCreate has built liveEndDelegate, then follows whether its end
        // screen is showing.
        return liveEndDelegate != null && liveEndDelegate.isLiveEndShowing();
    }

    @Override
    public void onMicrophonePermissionDenied() {
        // On denial the live service is stopped and the saved live state cleared, but the activity
        // itself stays open.
        if (screenCaptureDelegate != null) {
            screenCaptureDelegate.stopLiveService();
        }
        PcGameLiveManager.getInstance().clearAsync();
    }

    @Override
    public void onMicrophonePermissionGranted() {
        if (!captureStarted) {
            captureStarted = true;
            if (screenCaptureDelegate != null) {
                screenCaptureDelegate.bindLiveService();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is raised before super.onCreate, so it is already true while the rest of setup
        // runs.
        sRunning = true;
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while broadcasting and lets the volume keys adjust the music
        // stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (getIntent() != null && getIntent().hasExtra("START_LIVE_ENTITY_KEY")) {
            StartLiveEntity entity = getIntent().getParcelableExtra("START_LIVE_ENTITY_KEY");
            StartLiveParams params = getIntent().getParcelableExtra("START_LIVE_PARAMS_KEY");
            // finish() only schedules the close, so the setup below still runs with an empty
            // holder.
            if (entity == null) {
                finish();
            } else {
                startLiveHolder.setEntity(entity);
                startLiveHolder.setStartParams(params);
            }
        }

        String officialType = null;
        if (UserSession.isLoggedIn()) {
            officialType = UserSession.getCurrentUser().getHostOfficialType();
        }
        StartLiveParams startParams = startLiveHolder.getStartParams();
        // Without start params the defaults apply: for example, a launch with no
        // START_LIVE_PARAMS_KEY gives a version of 2 and a channel of 1.
        int liveType = startParams != null ? startParams.live_type : 2;
        int subType = startParams != null ? startParams.live_subtype : 1;
        ChatMessageBuilder.CommonParams commonParams = new ChatMessageBuilder.CommonParams();
        commonParams.setPlatform(UserSession.getUserId());
        commonParams.setVersion(liveType);
        commonParams.channel = subType;
        commonParams.setRegion(officialType);
        // These shared params remain in effect for chat messages until onDestroy sets them back to
        // null.
        ChatMessageBuilder.setSharedParams(commonParams);
        // The close button and the back key both go through showQuitDialog.
        findViewById(R.id.close_btn).setOnClickListener(v -> {
            showQuitDialog();
        });
        // A fresh manager replaces the one created with the field and is initialised before the
        // month task, vote and guess delegates receive it below.
        timerHelper = new PkSocketManager();
        timerHelper.init(0);

        // The countdown delegate must exist before ScreenCaptureDelegate, which takes it as a
        // constructor argument.
        countDownAnimDelegate = new CountDownAnimDelegate(this);
        countDownAnimDelegate.setViewStub(countdownStub);

        screenCaptureDelegate = new ScreenCaptureDelegate(this, countDownAnimDelegate);
        screenCaptureDelegate.bindView(contentView);

        chatListDelegate = new ChatListDelegate(this);
        chatListDelegate.bindView(contentView);

        chatInputDelegate = new ChatInputDelegate(this);
        chatInputDelegate.bindView(contentView);

        gameChatInputDelegate = new RecallMessagePopup(this);
        gameChatInputDelegate.bindView(contentView);

        liveEndDelegate = new LiveEndDelegate(this);
        liveEndDelegate.bindView(contentView);

        // This delegate depends on the capture and chat list delegates, so it has to be built
        // after both.
        gameDelegate = new ForbiddenLiveDelegate(this,screenCaptureDelegate, chatListDelegate);
        gameDelegate.bindView(contentView);

        mDelegateBanChat = new BanChatDelegate(this);
        mDelegateBanChat.bindView(contentView);

        treasureBoxDelegate = new TreasureBoxDelegate(this);
        treasureBoxDelegate.setViewStub(treasureBoxDrawStub);

        hostMonthTaskDelegate = new HostMonthTaskDelegate(this, timerHelper);
        hostMonthTaskDelegate.bindView(contentView);

        topInfoDelegate = new TopInfoDelegate(this);
        topInfoDelegate.bindView(contentView);

        liveInfoDelegate = new LiveInfoDelegate(this);
        liveInfoDelegate.bindView(contentView);

        interactionDelegate = new InteractionActivityDelegate(this);
        interactionDelegate.bindView(contentView);

        // These lines re-derive the same live type and subtype, with the same defaults, for the
        // lucky draw delegate.
        startParams = startLiveHolder.getStartParams();
        liveType = startParams != null ? startParams.live_type : 2;
        subType = startParams != null ? startParams.live_subtype : 1;
        luckyDrawDelegate = new HostLuckyDrawDelegate(this, liveType, subType);
        luckyDrawDelegate.bindView(contentView);

        voteDelegate = new HostVoteDelegate(this, timerHelper);
        voteDelegate.bindView(contentView);

        mobileGameDelegate = new FollowGiftSoundNotifier(this);
        mobileGameDelegate.bindView(contentView);

        pusherDelegate = new LiveCardDelegate(this);
        pusherDelegate.bindView(contentView);

        messageDelegate = new MobileGameChatDelegate(this);
        messageDelegate.bindView(contentView);

        vsActivityDelegate = new VsActivityDelegate(this);
        vsActivityDelegate.setViewStub(roomVsActivityStub);

        // vsActivityDelegate is built first because the common activity delegate takes it as an
        // argument.
        commonActivityDelegate = new CommonActivityDelegate(this, vsActivityDelegate);
        commonActivityDelegate.setViewStub(commonActivityStub);

        giftReceiverDelegate = new GiftReceiverDelegate(this, 1);
        giftReceiverDelegate.bindView(contentView);

        hostGuessDelegate = new HostGuessDelegate(this, timerHelper);
        hostGuessDelegate.bindView(contentView);

        // Connects the socket sender using the current user id and the cluster obtained from
        // DispatcherUrls.
        liveRoomProvider = new SocketSender();
        liveRoomProvider.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), false);

        // This local shadows the field; since the field is initialised at declaration the branch
        // always runs, and the entity or params may be null when the intent had no extras.
        StartLiveHolder startLiveHolder = getStartLiveHolder();
        if (startLiveHolder != null) {
            StartLiveEntity entity = startLiveHolder.getEntity();
            StartLiveParams liveParams = startLiveHolder.getStartParams();
            // The state saved here is what clearAsync discards in stopLive and
            // onMicrophonePermissionDenied.
            PcGameLiveManager.getInstance().saveAsync(entity, liveParams);
        }
        FloatWindowManager.getInstance().stopAndReset();
        // The result arrives later in onMicrophonePermissionGranted or
        // onMicrophonePermissionDenied.
        requestMicrophonePermission();
    }

    @Override
    protected void onDestroy() {
        sRunning = false;
        // Dialogs are closed and pending handler tasks removed before the timer is released, so
        // neither stopLiveTask nor showStartDialogTask can run after destruction.
        dismissDialogs();
        handler.removeCallbacksAndMessages(null);
        ChatMessageBuilder.setSharedParams(null);
        releaseTimer();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the flag is refreshed here; extras on the new intent are not read.
        sRunning = true;
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the start dialog is dismissed on pause; a quit dialog stays open.
        if (startDialog != null && startDialog.isShowing()) {
            startDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground cancels any stopLive that is still pending.
        handler.removeCallbacks(stopLiveTask);
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed; its key-up and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
            return true;
        }
        return false;
    }

    private void dismissDialogs() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        if (startDialog != null && startDialog.isShowing()) {
            startDialog.dismiss();
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper eventWrapper) {
        // Events 16427 and 24579 restart a 13000 ms countdown to stopLive, and removing the task
        // first leaves at most one pending; 24578 cancels that countdown.
        switch (eventWrapper.getEventCode()) {
            case 16427:
                handler.removeCallbacks(stopLiveTask);
                handler.postDelayed(stopLiveTask, 13000);
                break;
            // If the end screen is already showing the activity closes; otherwise the live is
            // stopped at once without finishing.
            case 16460:
                if (isLiveEnded()) {
                    finish();
                } else {
                    stopLive();
                }
                break;
            case 24578:
                handler.removeCallbacks(stopLiveTask);
                break;
            case 24579:
                handler.removeCallbacks(stopLiveTask);
                handler.postDelayed(stopLiveTask, 13000);
                break;
            // Cancels a start dialog that has not yet been shown, closes any open dialog and
            // releases the timer.
            case 8207:
                handler.removeCallbacks(showStartDialogTask);
                dismissDialogs();
                releaseTimer();
                break;
            // Posted by CaptureCountdownListener when the countdown ends; the dialog is scheduled
            // only once and never after the live has ended.
            case 53252:
                if (!startScheduled && !isLiveEnded()) {
                    startScheduled = true;
                    handler.postDelayed(showStartDialogTask, 500);
                }
                break;
            case 49154:
                GuestUtilsKt.sendUserEvent();
                break;
            default:
        }
    }

    @Override
    public void onPhotoPicked(Uri photoUri, String path) {
        // An empty path is ignored, and nothing is uploaded before liveInfoDelegate exists.
        if (!TextUtils.isEmpty(path) && liveInfoDelegate != null) {
            liveInfoDelegate.uploadCover(path);
        }
    }

    /**
     * Stops the live service, releases the timer and clears the state saved in onCreate, but
     * leaves the activity open.
     */
    final void stopLive() {
        if (screenCaptureDelegate != null) {
            screenCaptureDelegate.stopLiveService();
        }
        releaseTimer();
        PcGameLiveManager.getInstance().clearAsync();
    }

    /**
     * Sends a home intent through a PendingIntent; if sending fails, a toast shows the exception
     * and the activity stays as it is.
     */
    final void goHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.send();
        } catch (Exception e) {
            ToastUtils.show(this, "back home error " + e);
        }
    }

    private void showQuitDialog() {
        // Once the end screen is up, closing finishes directly; otherwise any open dialog is
        // replaced by the quit confirmation.
        if (isLiveEnded()) {
            finish();
        } else {
            dismissDialogs();
            ConfirmDialog confirmDialog = ConfirmDialog.create(getCurrentActivity());
            confirmDialog.setMessage(getStringById(R.string.game_live_mobile_living_quit_msg));
            confirmDialog.addButton(getStringById(R.string.cmm_confirm), new LiveCancelClickListener(this));
            confirmDialog.addButton(getCurrentActivity().getString(R.string.cmm_cancel), new MobileCancelListener(this));
            confirmDialog.showDialog();
            quitDialog = confirmDialog;
        }
    }

    private void releaseTimer() {
        if (timerHelper != null) {
            timerHelper.leaveRoom();
            timerHelper = null;
        }
    }

    /**
     * The extra keys here must match those read in onCreate, or the activity starts with an empty
     * holder.
     */
    public static void start(Context context, StartLiveEntity startLiveEntity, StartLiveParams params) {
        Intent intent = new Intent(context, GameLivingActivity.class);
        intent.putExtra("START_LIVE_ENTITY_KEY", startLiveEntity);
        intent.putExtra("START_LIVE_PARAMS_KEY", params);
        context.startActivity(intent);
    }

    @Override
    public int getCropSize() {
        return 720;
    }

    @Override
    public float getAspectRatioY() {
        return 0.56f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_game_activity_gliving_layout;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }
}
