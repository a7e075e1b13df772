/*
 * Runs the host's live-broadcast screen. onCreate reads the start entity, the camera-swap flag and
 * the multi-guest flag from the intent, sets the shared chat message parameters and picks a
 * pusher: the multi-guest Agora wrapper, RTMP, or the RTMP-plus-Agora wrapper. Only when a pusher
 * was picked does it build and bind the long chain of room delegates around it. Exit runs through
 * showExitDialog, stopLive and onDestroy, which share the exiting flag, the static liveRunning
 * flag and the nullable pkSocketManager, multiGuestDelegate and pushBusinessDelegate fields; each
 * of those fields is released at most once and then nulled. Lifecycle event codes start a
 * one-second on-screen clock with a 30-second server sync of liveSeconds, or tear parts of the
 * room down.
 */
package com.ixvivel.android.modules.livepusher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.pribevel.subscribe.SubscribeModule;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.giftres.HostFaceGiftManager;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.livepusher.banchat.BanChatDelegate;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.face_gift.HostFaceGiftDelegate;
import com.ixvivel.android.modules.livepusher.gift_receiver.GiftReceiverDelegate;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegate;
import com.ixvivel.android.modules.livepusher.lucky_draw.HostLuckyDrawDelegate;
import com.ixvivel.android.modules.livepusher.magic_heart.MagicHeartDelegate;
import com.ixvivel.android.modules.livepusher.pushdelegate.PushBusinessDelegate;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.WrapRTMPxAgoraPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.GuestPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.RTMPPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher;
import com.ixvivel.android.modules.livepusher.socket.SocketSender;
import com.ixvivel.android.modules.livepusher.topinfo.TopInfoDelegate;
import com.ixvivel.android.modules.livepusher.treasurebox.TreasureBoxDelegate;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.livepusher.vote.HostVoteDelegate;
import com.ixvivel.android.modules.liveroom.BubbleDelegate;
import com.ixvivel.android.modules.liveroom.CompetitionDelegate;
import com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard.MsgBoardDelegate;
import com.ixvivel.android.modules.liveroom.common_activity.CommonActivityDelegate;
import com.ixvivel.android.modules.liveroom.common_activity.VsActivityDelegate;
import com.ixvivel.android.modules.liveroom.danmu.DanmuDelegate_V2;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityDelegate;
import com.ixvivel.android.modules.liveroom.month_task.HostMonthTaskDelegate;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom_game.chat_input.RecallMessagePopup;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.analytics.AppLogger;
import app.chat.protocol.ChatMessageBuilder;
import app.log.Logger;
import app.session.UserSession;
import app.socket.channel.ChannelManager;
import app.socket.pk.PkSocketManager;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePusherActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * Set only by stopLive. Once it is true, the close button and the back key finish the activity
     * directly instead of asking for confirmation again.
     */
    public boolean exiting = false;

    private StartLiveHolder startLiveHolder = new StartLiveHolder();
    /**
     * onCreate replaces this instance with a new one. releaseFilterPipeline sets it to null, and
     * every use after that checks for null or skips it.
     */
    private PkSocketManager pkSocketManager = new PkSocketManager();
    /**
     * Static, so it is shared by every instance. It is true from onCreate until onDestroy.
     * showExitDialog asks for confirmation only while it is true, and showErrorAndExit shows
     * nothing while it is false.
     */
    public static boolean liveRunning = false;
    /**
     * Makes restoreHostSeat run on the first permission grant only; later grant callbacks do
     * nothing.
     */
    private boolean permissionRequested = false;

    /**
     * These package-private fields are filled by LivePusherActivity_ViewBinding, which must list
     * the same ids.
     */
    @BindView(R.id.room_common_activity_stub)
    ViewStub commonActivityStub;
    @BindView(R.id.treasure_common_entry)
    ViewStub treasureBoxDrawStub;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.small_gift_view_stub)
    ViewStub smallGiftViewStub;
    @BindView(R.id.gift_fix_layout)
    FixSizeLayout giftLayout;
    @BindView(R.id.gift_fix_layout_z0)
    FixSizeLayout giftLayoutZ0;
    @BindView(R.id.competition_stub)
    ViewStub competitionViewStub;
    @BindView(R.id.paster_stub)
    ViewStub pasterStub;
    @BindView(R.id.room_vs_activity_stub)
    ViewStub roomVsActivityStub;
    @BindView(R.id.countdown_stub)
    ViewStub countdownStub;
    @BindView(R.id.room_enter_room_stub)
    ViewStub roomEnterRoomStub;
    @BindView(R.id.room_enter_room_stub_v2)
    ViewStub roomEnterRoomStubV2;
    @BindView(R.id.room_bubble_stub)
    ViewStub roomBubbleStub;
    @BindView(R.id.pk_countdown_stub)
    ViewStub pkCountdownStub;
    @BindView(R.id.living_red_view)
    AnimationImageView livingRedPointView;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    private boolean swapCamera = false;
    private boolean multiGuestMode = false;

    private PushBusinessDelegate pushBusinessDelegate;
    private ChatInputDelegate chatInputDelegate;
    private RecallMessagePopup chatInputGameDelegate;
    private BottomMenuDelegate bottomMenuDelegate;
    private TopInfoDelegate topInfoDelegate;
    private BigGiftAnimDelegate bigGiftAnimDelegate;
    private SmallGiftAnimDelegate smallGiftAnimDelegate;
    private CountDownAnimDelegate countDownAnimDelegate;
    private BannedLiveDelegate statsDelegate;
    private PusherEventDelegate roomInfoDelegate;
    private BubbleDelegate bubbleDelegate;
    private LevelUpDelegate interactDelegate;
    private CompetitionDelegate competitionDelegate;
    private LiveCardDelegate pushFilterDelegate;
    private DanmuDelegate_V2 danmuDelegate;
    private MsgBoardDelegate msgBoardDelegate;
    private TreasureBoxDelegate treasureBoxDelegate;
    private VsActivityDelegate vsActivityDelegate;
    private ChatListDelegate chatListDelegate;
    private BanChatDelegate banChatDelegate;
    private SoundEffectDelegate soundEffectDelegate;
    private GiftSendDelegate giftSendDelegate;
    private GiftReceiverDelegate giftReceiverDelegate;
    private MagicHeartDelegate magicHeartDelegate;
    private CommonActivityDelegate commonActivityDelegate;
    private HostFaceGiftDelegate faceGiftDelegate;
    private InteractionActivityDelegate interactionDelegate;
    private HostLuckyDrawDelegate luckyDrawDelegate;
    private HostVoteDelegate voteDelegate;
    private HostGuessDelegate hostGuessDelegate;
    private LiveEndDelegate liveEndDelegate;
    private HostMonthTaskDelegate monthTaskDelegate;
    private SocketSender roomJoinHelper;
    private ConfirmDialog exitDialog;
    private ConfirmDialog errorDialog;
    private MultiGuestLiveDelegate multiGuestDelegate;

    /**
     * The three extra keys must match the ones onCreate reads. The entity is read back with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static Intent createIntent(Context context, StartLiveEntity entity, boolean swapCamera, boolean multiGuest) {
        Intent intent = new Intent(context, LivePusherActivity.class);
        intent.putExtra("START_LIVE_ENTITY_KEY", entity);
        intent.putExtra("SWAP_CAMERA_KEY", swapCamera);
        intent.putExtra("MULTI_GUEST_KEY", multiGuest);
        return intent;
    }

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        ArrayMap<String, PageConfig> configs = new ArrayMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "roomId", UserSession.getUserId());
            jsonObject.put( "roomType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        configs.put(SubscribeModule.class.getName(), new PageConfig(null, jsonObject));
        return configs;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The event is logged even when showExitDialog shows nothing, which happens when the
        // activity is neither exiting nor live.
        if (id == R.id.close_btn) {
            showExitDialog();
            AppLogger.logEvent(context, "golive", "cancel", (String) null, (Map) null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_livepusher_activity;
    }

    @Override
    protected void applyEnterTransition() {
        // Enter and exit use the same fade pair, and only when isTransitionAnimated allows it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));

        LivePusherActivity.liveRunning = true;

        // A key that is present but holds a null entity calls finish(). That does not return from
        // onCreate, so setup continues and later reaches the entity == null branch.
        if (getIntent() != null && getIntent().hasExtra("START_LIVE_ENTITY_KEY")) {
            StartLiveEntity entity = getIntent().getParcelableExtra("START_LIVE_ENTITY_KEY");
            if (entity == null) {
                finish();
            } else {
                startLiveHolder.setEntity(entity);
            }
        }

        if (getIntent() != null && getIntent().hasExtra("SWAP_CAMERA_KEY")) {
            swapCamera = getIntent().getBooleanExtra("SWAP_CAMERA_KEY", false);
        }

        if (getIntent() != null && getIntent().hasExtra("MULTI_GUEST_KEY")) {
            multiGuestMode = getIntent().getBooleanExtra("MULTI_GUEST_KEY", false);
        }

        String region = null;
        // When no user is logged in, region stays null and is still passed to setRegion.
        if (UserSession.isLoggedIn()) {
            region = UserSession.getCurrentUser().getHostOfficialType();
        }
        ChatMessageBuilder.CommonParams commonParams = new ChatMessageBuilder.CommonParams();
        commonParams.setPlatform(UserSession.getUserId());
        commonParams.setVersion(1);
        commonParams.setRegion(region);
        // Multi-guest rooms send channel 3 and single-host rooms send channel 1. These shared
        // params apply to every message built until onDestroy sets them back to null.
        if (multiGuestMode) {
            commonParams.channel = 3;
        } else {
            commonParams.channel = 1;
        }
        ChatMessageBuilder.setSharedParams(commonParams);

        MainEventDispatcher.INSTANCE.start();

        closeBtn.setOnClickListener(this);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The gift layouts get the screen height minus the status bar and navigation bar. For
        // example, a 1080×2400 screen with an 80 px status bar and a 120 px navigation bar gives
        // 1080×2200.
        int height = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.getNavigationBarHeight(this);
        giftLayout.setFixedSize(screenWidth, height);
        giftLayoutZ0.setFixedSize(screenWidth, height);

        GuestPusher pusher = null;
        pkSocketManager = new PkSocketManager();
        StartLiveEntity entity = getStartLiveHolder().getEntity();
        if (entity == null) {
            showErrorAndExit("Error: Lost of server push config");
        } else {
            VideoFilterManager videoFilterManager = new VideoFilterManager();
            FaceGiftController faceGiftController = new FaceGiftController();

            // Multi-guest mode always uses the Agora multi-guest wrapper and adds multi-guest and
            // gift-send delegates. Otherwise useRTMP is checked before useRTMPxAgora, and if
            // neither is set, pusher stays null.
            if (multiGuestMode) {
                final WrapAgoraMultiGuestPusher guestPusher = new WrapAgoraMultiGuestPusher(this, entity, videoFilterManager, faceGiftController);
                guestPusher.bindView(contentView);
                pusher = guestPusher;

                // The value 10 is passed to both the multi-guest delegate and the gift-send
                // delegate.
                multiGuestDelegate = new MultiGuestLiveDelegate(this, 10, guestPusher, null);
                multiGuestDelegate.bindView(contentView);

                giftSendDelegate = new GiftSendDelegate(this, 10);
                giftSendDelegate.bindView(contentView);
            } else {
                if (entity.useRTMP()) {
                    final RTMPPusher rtmpPusher = new RTMPPusher(this, entity, videoFilterManager, faceGiftController);
                    rtmpPusher.bindView(contentView);
                    pusher = rtmpPusher;
                } else if (entity.useRTMPxAgora()) {
                    final WrapRTMPxAgoraPusher wrapperPusher = new WrapRTMPxAgoraPusher(this, entity, videoFilterManager, faceGiftController);
                    wrapperPusher.bindView(contentView);
                    pusher = wrapperPusher;
                }

                // pkSocketManager is initialised only on the single-host path. In multi-guest
                // mode, the vote, guess and month-task delegates still receive it uninitialised.
                pkSocketManager.init(0);
            }
            // Constructor order matters: pushBusinessDelegate and chatListDelegate must exist
            // before statsDelegate and roomInfoDelegate, topInfoDelegate before interactDelegate,
            // and vsActivityDelegate before commonActivityDelegate. The pusher and
            // faceGiftDelegate share one VideoFilterManager and one FaceGiftController.
            if (pusher != null) {
                pushBusinessDelegate = new PushBusinessDelegate(this, swapCamera, pusher);
                pushBusinessDelegate.bindView(contentView);

                chatListDelegate = new ChatListDelegate(this, multiGuestMode);
                chatListDelegate.bindView(contentView);

                chatInputDelegate = new ChatInputDelegate(this);
                chatInputDelegate.bindView(contentView);

                chatInputGameDelegate = new RecallMessagePopup(this);
                chatInputGameDelegate.bindView(contentView);

                topInfoDelegate = new TopInfoDelegate(this);
                topInfoDelegate.bindView(contentView);

                liveEndDelegate = new LiveEndDelegate(this);
                liveEndDelegate.bindView(contentView);

                // Delegates that inflate lazily receive their ViewStub through setViewStub instead
                // of binding to contentView.
                smallGiftAnimDelegate = new SmallGiftAnimDelegate(this);
                smallGiftAnimDelegate.setViewStub(smallGiftViewStub);

                countDownAnimDelegate = new CountDownAnimDelegate(this);
                countDownAnimDelegate.setViewStub(countdownStub);

                statsDelegate = new BannedLiveDelegate(this, pushBusinessDelegate, chatListDelegate);
                statsDelegate.bindView(contentView);

                roomInfoDelegate = new PusherEventDelegate(this, pushBusinessDelegate, chatListDelegate);
                roomInfoDelegate.bindView(contentView);

                bubbleDelegate = new BubbleDelegate(this);
                bubbleDelegate.setupBubble(roomBubbleStub);

                interactDelegate = new LevelUpDelegate(this, topInfoDelegate);
                interactDelegate.bindView(contentView);

                bigGiftAnimDelegate = new BigGiftAnimDelegate(this);
                bigGiftAnimDelegate.bindView(contentView);

                competitionDelegate = new CompetitionDelegate(this);
                competitionDelegate.setViewStub(competitionViewStub);

                pushFilterDelegate = new LiveCardDelegate(this);
                pushFilterDelegate.bindView(contentView);

                danmuDelegate = new DanmuDelegate_V2(this);
                danmuDelegate.bindView(contentView);

                msgBoardDelegate = new MsgBoardDelegate(this);
                msgBoardDelegate.bindView(contentView);

                treasureBoxDelegate = new TreasureBoxDelegate(this);
                treasureBoxDelegate.setViewStub(treasureBoxDrawStub);

                vsActivityDelegate = new VsActivityDelegate(this);
                vsActivityDelegate.setViewStub(roomVsActivityStub);

                banChatDelegate = new BanChatDelegate(this);
                banChatDelegate.bindView(contentView);

                soundEffectDelegate = new SoundEffectDelegate(this);
                soundEffectDelegate.bindView(contentView);

                bottomMenuDelegate = new BottomMenuDelegate(this);
                bottomMenuDelegate.bindView(contentView);

                commonActivityDelegate = new CommonActivityDelegate(this, vsActivityDelegate);
                commonActivityDelegate.setViewStub(commonActivityStub);

                magicHeartDelegate = new MagicHeartDelegate(this);
                magicHeartDelegate.bindView(contentView);

                interactionDelegate = new InteractionActivityDelegate(this);
                interactionDelegate.bindView(contentView);

                luckyDrawDelegate = new HostLuckyDrawDelegate(this, 1, 1);
                luckyDrawDelegate.bindView(contentView);

                voteDelegate = new HostVoteDelegate(this, pkSocketManager);
                voteDelegate.bindView(contentView);

                hostGuessDelegate = new HostGuessDelegate(this, pkSocketManager);
                hostGuessDelegate.bindView(contentView);

                faceGiftDelegate = new HostFaceGiftDelegate(this, faceGiftController, videoFilterManager);
                faceGiftDelegate.bindView(contentView);

                giftReceiverDelegate = new GiftReceiverDelegate(this, 0);
                giftReceiverDelegate.bindView(contentView);

                monthTaskDelegate = new HostMonthTaskDelegate(this, pkSocketManager);
                monthTaskDelegate.bindView(contentView);
            } else {
                // A null pusher skips every delegate, so pushBusinessDelegate stays null and
                // stopLive later finishes the activity directly.
                showErrorAndExit("Error: Lost of suitable push module.");
            }
        }

        // The join message is sent whether or not setup succeeded.
        roomJoinHelper = new SocketSender();
        roomJoinHelper.sendMessage(UserSession.getUserId(), DispatcherUrls.getCluster(), false);

        // The result arrives through onCameraMicrophonePermissionGranted or
        // onCameraMicrophonePermissionDenied.
        requestCameraMicrophonePermission();
    }

    /**
     * There are three outcomes. After stopLive has set exiting, the method releases multi-guest
     * seats and finishes. While live, it shows a confirm dialog whose confirm button runs
     * stopLive. Otherwise it does nothing.
     */
    private void showExitDialog() {
        if (exiting) {
            releaseMultiGuest();
            finish();
        } else if (liveRunning) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(getStringById(R.string.push_end_confirm));
            dialog.setCancelButton(getStringById(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            dialog.setConfirmButton(getStringById(R.string.cmm_confirm), null);
            dialog.setConfirmListener(this::stopLive);
            dialog.show();
            exitDialog = dialog;
        }
    }

    /**
     * Leaves the PK socket room and drops the manager. The null check turns the repeat calls from
     * stopLive, onDestroy and event 8207 into no-ops.
     */
    private void releaseFilterPipeline() {
        if (pkSocketManager != null) {
            pkSocketManager.leaveRoom();
            pkSocketManager = null;
        }
    }

    /**
     * Seats are released before reset. Nulling the field makes later calls from showExitDialog,
     * stopLive or the finish events do nothing.
     */
    private void releaseMultiGuest() {
        if (multiGuestDelegate != null) {
            multiGuestDelegate.releaseSeats();
            multiGuestDelegate.reset();
            multiGuestDelegate = null;
        }
    }

    /**
     * exiting is set first so that the next close or back press finishes directly. When a push
     * delegate exists, the activity hands stopping to it and does not finish here. Without one,
     * because setup failed or the live was already stopped, it finishes at once.
     */
    private void stopLive() {
        exiting = true;

        releaseFilterPipeline();
        releaseMultiGuest();

        if (pushBusinessDelegate != null) {
            pushBusinessDelegate.stopLive();
            pushBusinessDelegate = null;
        } else {
            finish();
        }

        if (chatListDelegate != null) {
            chatListDelegate.stopCheckConnection(false);
        }
    }

    @Override
    protected void onDestroy() {
        // stopLive calls releaseFilterPipeline again, and that second call finds null and does
        // nothing. liveRunning is cleared before stopLive so no dialog path can show after
        // destroy.
        releaseFilterPipeline();
        LivePusherActivity.liveRunning = false;

        stopLive();

        // The listeners are removed before dismissing, so the dismiss cannot run stopLive or other
        // callbacks on the destroyed activity.
        if (exitDialog != null) {
            exitDialog.setConfirmListener(null);
            exitDialog.setOnCancelListener(null);
            exitDialog.setOnDismissListener(null);
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }

        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }

        // These are process-wide singletons, so the channels, the shared chat params and the
        // face-gift cache are cleared here rather than left for the next screen.
        ChannelManager.getInstance().disconnectAll();

        ChatMessageBuilder.setSharedParams(null);

        HostFaceGiftManager.getInstance().clear();

        if (livingRedPointView != null) {
            livingRedPointView.stopFrames();
        }

        // This stops the 30-second server sync. Removing all handler messages then stops the
        // self-reposting timerTask.
        cancelLiveTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A lost session posts event 28674 and restarts the app instead of continuing the live.
        if(!UserSession.isLoggedIn()) {
            postEventCode(28674);
            CommonUtils.restartApp(getCurrentActivity());
        }
    }

    @Override
    public void onCameraMicrophonePermissionGranted() {
        if (!permissionRequested) {
            permissionRequested = true;
            // The host seat is restored only when setup created a push delegate.
            if (pushBusinessDelegate != null) {
                pushBusinessDelegate.restoreHostSeat();
            }
        }
    }

    @Override
    public void onCameraMicrophonePermissionDenied() {
        Logger.error("onPermissionsDenied");
        // Without camera and microphone the live cannot proceed, so the activity closes.
        finish();
    }

    private void cancelLiveTimer() {
        // Does nothing when no subscription has been created or it is already disposed.
        if (liveTimerSubscription != null && !liveTimerSubscription.isDisposed()) {
            liveTimerSubscription.dispose();
        }
    }

    private void showErrorAndExit(String message) {
        // Any earlier error dialog is dismissed first, so at most one shows. When not live, the
        // method returns after that dismissal without showing a new dialog.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (!liveRunning) {
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
        dialog.setMessage(message);
        // OK finishes whatever activity getCurrentActivity returns at click time.
        dialog.setConfirmButton(getStringById(R.string.cmm_ok), () -> getCurrentActivity().finish());
        dialog.show();
        errorDialog = dialog;
        postEventCode(16391);
    }

    /**
     * Elapsed live time in seconds. timerTask increments it every second, and LiveTimeCallback
     * overwrites it with the server's cumulative time every 30 seconds.
     */
    int liveSeconds = 0;
    WeakHandler handler = new WeakHandler();
    /**
     * While isAlive holds, each run adds one second, shows it and reposts itself 1000 ms later.
     * For example, 59 becomes 60, and formatDuration receives 60000 ms.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (isAlive()) {
                ++liveSeconds;
                String time = PlaybackUtils.formatDuration(liveSeconds * 1000L);
                if (tvLiveTime != null) {
                    tvLiveTime.setText(time);
                }
                LivePusherActivity.this.handler.postDelayed(this, 1000);
            }
        }
    };
    private Disposable liveTimerSubscription;

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed. The matching ACTION_UP and all other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                showExitDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        switch (event.getEventCode()) {
            // Event 8204 starts the red dot animation and the clock. removeCallbacks before post
            // keeps a single timerTask chain, and the interval fires at 0 s, so the first server
            // sync happens at once.
            case 8204:
                if (livingRedPointView != null) {
                    livingRedPointView.startFrames();
                }
                handler.removeCallbacks(timerTask);
                handler.post(timerTask);
                cancelLiveTimer();
                liveTimerSubscription = io.reactivex.Observable.interval(0L, 30L, TimeUnit.SECONDS) // 每30秒更新
                    .compose(RxSchedulers.getSchedulersTransformer())
                    .subscribe(new LiveTimeRequester(this));
                break;
            // Events 16431 and 16460 both release multi-guest seats and finish without a
            // confirmation dialog.
            case 16431:
            case 16460:
                releaseMultiGuest();
                finish();
                break;
            case 36866:
                if (pushBusinessDelegate != null) {
                    pushBusinessDelegate.stopPreview();
                }
                break;
            case 36867:
                if (pushBusinessDelegate != null) {
                    pushBusinessDelegate.onInit();
                }
                break;
            // Event 8207 stops the PK socket and the server sync, but the one-second timerTask
            // keeps running until the handler is cleared.
            case 8207:
                releaseFilterPipeline();
                cancelLiveTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Delegates read the start entity and parameters through this shared holder.
     */
    public StartLiveHolder getStartLiveHolder() {
        return startLiveHolder;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public void onSdCardPermissionGranted() {

    }

}
