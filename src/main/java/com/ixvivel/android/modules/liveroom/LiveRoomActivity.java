/*
 * Runs a live room screen that can hand its stream to a floating window. readIntentExtras fills
 * the shared RoomState from the launching intent. initDelegates then builds the UI helpers and
 * makes the first loadRoom call. enterRoom resets those helpers, picks a stream quality and passes
 * the room to LiveRoomEnterController. Bus event codes arrive in onLifecycleEvent and drive
 * exiting full screen, downgrading quality, showing error exits and switching to a game room. The
 * PkSocketManager connection is opened in loadRoom and left in closeRoom or onDestroy, and the
 * static start guards against repeat launches within 1000 ms and against conflicting streams.
 */
package com.ixvivel.android.modules.liveroom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.SubscribeModule;
import com.pribevel.subscribe.pay.SubscribePayModule;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.PerformanceMonitor;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.utils.IdleTaskQueue;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.VideoDragLayout;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.live_record.ScreenRecordDelegate;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.liveroom.banchat.BanChatDelegate;
import com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard.MsgBoardDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.BottomMenuDelegate;
import com.ixvivel.android.modules.liveroom.chatinput.ChatInputDelegate;
import com.ixvivel.android.modules.liveroom.common_activity.VsActivityDelegate;
import com.ixvivel.android.modules.liveroom.danmu.DanmuDelegate_V2;
import com.ixvivel.android.modules.liveroom.enterroom.LiveRoomEnterController;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowViewManager;
import com.ixvivel.android.modules.liveroom.float_window.LiveAndSocketService;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.giftanim.biggift.BigGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftanim.face_gift.FaceGiftPanel;
import com.ixvivel.android.modules.liveroom.giftanim.smallgift.SmallGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.guide.FollowGuideDelegate;
import com.ixvivel.android.modules.liveroom.guide.fansgroup.FansgroupGuideDelegate;
import com.ixvivel.android.modules.liveroom.landscape.FullScreenHelper;
import com.ixvivel.android.modules.liveroom.landscape.LandscapeBigAnimDelegate;
import com.ixvivel.android.modules.liveroom.landscape.TopInfoDelegateLandscape;
import com.ixvivel.android.modules.liveroom.level.LevelUpController;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndDelegate;
import com.ixvivel.android.modules.liveroom.lucky_draw.RoomLuckyDrawDelegate;
import com.ixvivel.android.modules.liveroom.month_task.MonthTaskDelegate;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.publicchat.PublicChatDelegate;
import com.ixvivel.android.modules.liveroom.size_window_link.RoomSizeWindowLinkDelegate;
import com.ixvivel.android.modules.liveroom.topinfo.LiveRoomShareDelegate;
import com.ixvivel.android.modules.liveroom.topinfo.TopInfoDelegate;
import com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxController;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardEventPresenter;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegate;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.browser.EntranceBrowserHandler;
import com.ixvivel.android.modules.liveroom_game.chat_input.RecallMessagePopup;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceModule;
import com.ixvivel.android.modules.liveroom_game.guessroom.GuessRoomController;
import com.ixvivel.android.modules.liveroom_game.invite_watch.InviteWatchDelegate;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeCache;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.main.MessageDialogActivity;
import com.ixvivel.android.modules.main.check_in.RoomCheckInInfoCardsDelegate;
import com.ixvivel.android.modules.main.invite_watch.InviteHostManager;
import com.ixvivel.android.modules.playback.float_window.PlaybackLiveService;
import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.TopupProtocol;

import app.log.Logger;
import app.analytics.AppLogger;
import app.analytics.LaunchTimer;
import app.util.CommonUtils;
import app.chat.protocol.ChatMessageBuilder;
import app.socket.pk.PkSocketManager;
import app.socket.channel.ChannelManager;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间页面、支持悬浮窗模式。
 */

public class LiveRoomActivity extends BasePermissionActivity {

    /**
     * Package-visible and built in initDelegates. SwitchRoomDelegate receives this same instance,
     * and pauseDelegates stops its bubbles on every room change.
     */
    BubbleDelegate bubbleDelegate;
    // delegates start
    private VideoShowDelegate videoShowDelegate;
    /**
     * Shared with SwitchRoomDelegate and LiveRoomLayoutController. Event 8326 shows it only while
     * the activity is resumed.
     */
    private LoadingDelegate loadingDelegate;
    private LiveEndDelegate liveEndDelegate;
    /**
     * Holds the LiveRoomLayoutController built in initDelegates. enterRoom calls its
     * onLoadingChanged, and each error path calls its onError.
     */
    private LiveTypeListener portraitController;
    /**
     * Built only after the first loadRoom. The global layout listener dereferences it, and
     * onDestroy detaches and nulls it.
     */
    private FullScreenHelper landscapeController;
    private BottomMenuDelegate bottomMenuDelegate;
    private BigGiftAnimDelegate bigGiftAnimDelegate;
    private LandscapeBigAnimDelegate landscapeBigAnimDelegate;
    private LevelUpController levelDelegate;
    private RoomCheckInInfoCardsDelegate roomCheckInDelegate;
    /**
     * Package-visible. Its onReset runs on every pause, refresh and reload, so it always starts
     * clean for the current room.
     */
    SwitchRoomDelegate switchRoomDelegate;
    private DanmuDelegate_V2 danmuDelegate;
    private RoomVoteDelegate voteDelegate;
    private RoomLuckyDrawDelegate luckyDrawDelegate;
    private GuessRoomController gameInteractDelegate;
    private TreasureBoxController treasureBoxDelegate;

    private PublicChatDelegate publicChatDelegate;
    private ChatInputDelegate chatInputDelegate;
    private MsgBoardDelegate msgBoardDelegate;
    private BanChatDelegate banChatDelegate;
    private VsActivityDelegate vsActivityDelegate;
    /**
     * Shared with SwitchRoomDelegate, FollowGuideDelegate, FansgroupGuideDelegate and the layout
     * controller. enterRoom fetches badges only when this exists and a user is logged in.
     */
    private GiftSendDelegate giftSendDelegate;
    private HostForbiddenDelegate overlayDelegate;
    /**
     * Null until handler message 10010 fires, about 1000 ms after initDelegates, together with the
     * other deferred delegates below.
     */
    private UserCardEventPresenter userInfoDelegate;
    private FollowGuideDelegate followGuideDelegate;
    private FansgroupGuideDelegate fansgroupDelegate;
    private LiveRoomShareDelegate shareDelegate;
    private TopInfoDelegate topInfoDelegate;
    private TopInfoDelegateLandscape landscapeTopInfo;
    private SmallGiftAnimDelegate smallGiftAnimDelegate;
    /**
     * Created only in the deferred batch, so onRequestPermissionsResult null-checks it before
     * forwarding results.
     */
    private ScreenRecordDelegate liveRecordDelegate;
    private EntranceBrowserHandler gameLiveDelegate;
    /**
     * releaseDelegates clears its guest data first and then nulls it. Every later use is guarded
     * by a null check.
     */
    private MultiGuestLiveDelegate multiGuestDelegate;
    private FaceGiftPanel faceGiftDelegate;
    private RecallMessagePopup gameChatInputDelegate;
    /**
     * Stays null unless RemoteConfig enables invite-watch when initDelegates runs.
     */
    private InviteWatchDelegate inviteWatchDelegate;
    private MonthTaskDelegate monthTaskDelegate;

    /**
     * ButterKnife binds these ViewStubs. Each one is handed to a delegate, which inflates it only
     * when needed.
     */
    @BindView(R.id.small_gift_view_stub)
    ViewStub smallGiftViewStub;
    @BindView(R.id.room_enter_room_stub)
    ViewStub roomEnterRoomStub;
    @BindView(R.id.pk_countdown_stub)
    ViewStub pkCountdownStub;
    @BindView(R.id.competition_stub)
    ViewStub competitionViewStub;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    /**
     * The parent view every delegate binds into. It is also observed once per
     * registerLayoutListener call to measure the navigation bar.
     */
    @BindView(R.id.root_view)
    FrameLayout rootView;
    /**
     * The three fixed-size layouts are resized together by updateLayoutSize, so they always share
     * one size.
     */
    @BindView(R.id.fix_layout)
    FixSizeLayout fixLayout;
    @BindView(R.id.gift_fix_layout)
    FixSizeLayout giftLayout;
    @BindView(R.id.gift_fix_layout_z0)
    FixSizeLayout giftLayoutZ0;
    @BindView(R.id.room_vs_activity_stub)
    ViewStub roomVsActivityStub;
    @BindView(R.id.room_bubble_stub)
    ViewStub roomBubbleStub;
    @BindView(R.id.room_enter_room_stub_v2)
    ViewStub roomEnterRoomStubV2;
    @BindView(R.id.check_in_view_stub_v2)
    ViewStub checkInSuccessAnimViewStub_v2;
    @BindView(R.id.room_paster_stub)
    ViewStub roomPasterStub;
    @BindView(R.id.face_gift_send_sucess_stub)
    ViewStub faceGiftTipStub;
    @BindView(R.id.video_drag_layout)
    VideoDragLayout mVideoDragLayout;
    /**
     * closeRoom and onDestroy set this to null after leaving the room. Every other use checks for
     * null, so a second leave never happens.
     */
    private PkSocketManager pkSocketManager = new PkSocketManager();

    /**
     * Shared outside the activity through LiveRoomDelegate.setDefaultRoomState and
     * RoomSocketManager. onDestroy clears its video source and unpublishes it.
     */
    private RoomState roomState = new RoomState();
    /**
     * Set only by onConfigurationChanged. exitFullscreen clears it at once, before the orientation
     * actually changes.
     */
    private boolean isLandscape = false;
    /**
     * Starts as portrait, so only a real change to landscape triggers enterFullScreen.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * While true, the back key in landscape does nothing. Each orientation change resets it to
     * false.
     */
    private boolean landscapeTipShown = false;
    /**
     * Time of the last exitFullscreen. onKeyEvent ignores a landscape back press that comes less
     * than 1000 ms after it.
     */
    private long landscapeTipTime = 0;
    /**
     * Starts at 0, so the first back press always shows the tap-again toast instead of closing.
     */
    private long lastBackPressTime = 0;
    /**
     * Written by globalLayoutListener. It is true only when the device has a navigation bar and
     * the measured heights add up to within 10 px of the real screen height.
     */
    private boolean isKeyboardShown = false;
    /**
     * True when the room opened here is the one the float window is already playing. The first
     * pauseDelegates call then keeps that stream playing and clears the flag.
     */
    private boolean isStartFromFloatWindow = false;
    /** Set by event 8198 (the stream started) and cleared on each room entry. */
    private boolean playStarted = false;
    /**
     * Owns the actual enter and replay requests. enterRoom, playStream and event 8246 all pass it
     * the current cmode and pixel.
     */
    private LiveRoomEnterController roomEnterTracker = new LiveRoomEnterController();
    /**
     * Read from the bundle_ext extra in readIntentExtras. This happens before initDelegates, so
     * setNeedDelayedPlay sees the launch value.
     */
    private boolean startFromFastEnter = false;
    // 延迟创建非首屏必需的 delegate
    private WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 10010) {
            if (isAlive()) {
                userInfoDelegate = new UserCardEventPresenter(this);
                userInfoDelegate.bindView(rootView);
                vsActivityDelegate = new VsActivityDelegate(this);
                vsActivityDelegate.setViewStub(roomVsActivityStub);
                gameLiveDelegate = new EntranceBrowserHandler(this);
                gameLiveDelegate.bindView(rootView);
                liveRecordDelegate = new ScreenRecordDelegate(this, false);
                liveRecordDelegate.bindView(rootView);
                faceGiftDelegate = new FaceGiftPanel(this);
                faceGiftDelegate.setViewStub(faceGiftTipStub);
            }
        }
        return true;
    });
    /**
     * Updated by each enterRoom and compared with the float window's room id in
     * stopFloatIfSameRoom.
     */
    private int currentRoomId = 0;
    //是否要启动mildom_game_live
    private boolean isLeavingToGameLive = false;
    /**
     * Measures once whether a navigation bar takes part of the screen and resizes the layouts to
     * match. Example: real height 2340, root 2100, status bar 72, nav bar 168 gives
     * 2340-2172-168=0, which is under 10, so the flag becomes true.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            FrameLayout rootView = LiveRoomActivity.this.rootView;
            if (rootView == null) {
                return;
            }
            // Removing itself here means later layout passes do not re-measure. Another
            // measurement needs another registerLayoutListener call.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            boolean hasNavigationBar = ScreenUtils.hasNavigationBar(getCurrentActivity());
            int decorHeight = LiveRoomActivity.this.rootView.getHeight() + ScreenUtils.getStatusBarHeight(getCurrentActivity());
            int navBarHeight = ScreenUtils.getNavigationBarHeight(getCurrentActivity());
            int screenHeight = ScreenUtils.getRealScreenHeight(getCurrentActivity(), true);
            // The 10 px tolerance absorbs rounding between the reported heights. Without a
            // navigation bar, the flag is always false.
            if (hasNavigationBar && Math.abs(screenHeight - decorHeight - navBarHeight) < 10) {
                LiveRoomActivity.this.isKeyboardShown = true;
            } else {
                LiveRoomActivity.this.isKeyboardShown = false;
            }

            // landscapeController is assigned later in initDelegates than the listener is
            // registered. This relies on the layout pass coming after that method returns.
            LiveRoomActivity.this.landscapeController.setNavBarAware(LiveRoomActivity.this.isKeyboardShown);
            LiveRoomActivity.this.updateLayoutSize();
        }
    };

    /**
     * Confirm action of the blocking error dialog. It posts event 28674, restarts the app through
     * CommonUtils and finishes this activity.
     */
    private void quitRoom() {
        postEventCode(28674);
        app.util.CommonUtils.restartApp(getCurrentActivity());
        finish();
    }


    /**
     * Does nothing in portrait. It clears isLandscape before the rotation completes, then
     * onConfigurationChanged sees the orientation change and calls exitFullScreen on the
     * controller.
     */
    private void exitFullscreen() {
        if (isLandscape) {
            landscapeTipShown = true;
            landscapeTipTime = System.currentTimeMillis();
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (close_btn != null) {
                close_btn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Falls back to "raw" when the room has no smooth-streaming manager or that manager has no
     * current cmode.
     */
    private String getCurrentCmode() {
        AutoCmodeManager levelManager = roomState.getSmoothStreamingConfig();
        if (levelManager != null) {
            UserEntity.CMode cmodeInfo = levelManager.getCurrentCmode();
            if (cmodeInfo != null) {
                return cmodeInfo.cmode;
            }
        }

        return "raw";
    }

    /**
     * Same lookup as getCurrentCmode, with -1 as the fallback pixel value.
     */
    private int getCurrentPixel() {
        AutoCmodeManager levelManager = roomState.getSmoothStreamingConfig();
        if (levelManager != null) {
            UserEntity.CMode cmodeInfo = levelManager.getCurrentCmode();
            if (cmodeInfo != null) {
                return cmodeInfo.pixel;
            }
        }

        return -1;
    }

    /**
     * Called first in onDestroy, while roomState still holds the room. It ends the
     * InviteHostManager play session started in onCreate or onNewIntent and logs a return event.
     */
    private void reportReturn() {
        InviteHostManager.getInstance().onPlayStop(roomState.getTotalCount());
        UserEntity hostInfo = getUserEntity();
        // "1" only when host info exists and reports living. A missing UserEntity counts as "0".
        String live_status = (hostInfo != null && hostInfo.isLiving()) ? "1" : "0";

        Map<String, String> params = new HashMap<>();
        params.put("live_status", live_status);
        params.put("host_id", String.valueOf(roomState.getTotalCount()));
        AppLogger.logEvent(LiveRoomActivity.this, "return", "liveroom", null, params);
    }


    /**
     * Builds the delegates and triggers the first room load. Order matters: videoShowDelegate
     * before share and multi-guest, publicChatDelegate before chatInputDelegate, giftSendDelegate
     * before the switch and guide delegates, and topInfo and share before levelDelegate, because
     * each takes the earlier one in its constructor.
     */
    private void initDelegates() {

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));
        // Registered before the views settle. The listener runs on a later layout pass and removes
        // itself.
        registerLayoutListener();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        close_btn.setOnClickListener((viewCloseBtn) -> closeRoom());

        // Unlocks dragging on the video layout and routes drag callbacks to VideoDragListener.
        mVideoDragLayout.setLocked(false);
        mVideoDragLayout.onDragStateChanged(true);
        mVideoDragLayout.setDragListener(new VideoDragListener(this));

        bottomMenuDelegate = new BottomMenuDelegate(this);
        bottomMenuDelegate.bindView(rootView);
        videoShowDelegate = new VideoShowDelegate(this);
        videoShowDelegate.bindView(rootView);
        videoShowDelegate.setNeedDelayedPlay(startFromFastEnter);

        // 公屏
        publicChatDelegate = new PublicChatDelegate(this);
        publicChatDelegate.bindView(rootView);

        // 横屏输入框
        chatInputDelegate = new ChatInputDelegate(this, publicChatDelegate);
        chatInputDelegate.bindView(rootView);
        // 游戏横屏输入框
        gameChatInputDelegate = new RecallMessagePopup(this);
        gameChatInputDelegate.bindView(rootView);
        // 送礼
        giftSendDelegate = new GiftSendDelegate(this, 11);
        giftSendDelegate.bindView(rootView);
        smallGiftAnimDelegate = new SmallGiftAnimDelegate(this);
        smallGiftAnimDelegate.setViewStub(smallGiftViewStub);
        // 大礼物动画
        bigGiftAnimDelegate = new BigGiftAnimDelegate(this);
        bigGiftAnimDelegate.bindView(rootView);
        // The landscape animator wraps the portrait one, and setHost below links them back. Both
        // must exist before either plays.
        landscapeBigAnimDelegate = new LandscapeBigAnimDelegate(this, bigGiftAnimDelegate);
        landscapeBigAnimDelegate.bindView(rootView);
        bigGiftAnimDelegate.setHost(landscapeBigAnimDelegate);
        // 顶部用户信息
        topInfoDelegate = new TopInfoDelegate(this);
        topInfoDelegate.bindView(rootView);
        // 横屏顶部用户信息
        landscapeTopInfo = new TopInfoDelegateLandscape(this);
        landscapeTopInfo.bindView(rootView);
        // 分享
        shareDelegate = new LiveRoomShareDelegate(this, videoShowDelegate);
        shareDelegate.bindView(rootView);

        loadingDelegate = new LoadingDelegate(this);
        loadingDelegate.bindView(rootView);
        liveEndDelegate = new LiveEndDelegate(this);
        liveEndDelegate.bindViews(rootView, null);
        bubbleDelegate = new BubbleDelegate(this);
        bubbleDelegate.setupBubble(roomBubbleStub);
        // 上下切换房间
        switchRoomDelegate = new SwitchRoomDelegate(this, loadingDelegate, liveEndDelegate, giftSendDelegate, bubbleDelegate);
        switchRoomDelegate.bindView(rootView);
        // 禁言
        banChatDelegate = new BanChatDelegate(this);
        banChatDelegate.bindView(rootView);
        // 投票
        voteDelegate = new RoomVoteDelegate(this, pkSocketManager);
        voteDelegate.bindView(rootView);
        //抽奖
        luckyDrawDelegate = new RoomLuckyDrawDelegate(this);
        luckyDrawDelegate.bindView(rootView);
        // 互动游戏
        gameInteractDelegate = new GuessRoomController(this, pkSocketManager);
        gameInteractDelegate.bindView(rootView);
        // 等级
        levelDelegate = new LevelUpController(this, this.topInfoDelegate, shareDelegate);
        levelDelegate.bindView(rootView);
        msgBoardDelegate = new MsgBoardDelegate(this);
        msgBoardDelegate.bindView(rootView);
        overlayDelegate = new HostForbiddenDelegate(this);
        overlayDelegate.bindView(rootView);
        followGuideDelegate = new FollowGuideDelegate(this, giftSendDelegate, isStartFromFloatWindow);
        followGuideDelegate.bindView(rootView);
        fansgroupDelegate = new FansgroupGuideDelegate(this, giftSendDelegate, isStartFromFloatWindow);
        fansgroupDelegate.bindView(rootView);
        // 宝箱
        treasureBoxDelegate = new TreasureBoxController(this);
        treasureBoxDelegate.bindView(rootView);
        // 月任务
        monthTaskDelegate = new MonthTaskDelegate(this, pkSocketManager);
        monthTaskDelegate.bindView(rootView);
        // 多人直播
        VideoFilterManager videoFilterManager = new VideoFilterManager();
        // The pusher is not kept in a field. It is reachable only through multiGuestDelegate,
        // which also gets videoShowDelegate.
        WrapAgoraMultiGuestPusher guestPusher = new WrapAgoraMultiGuestPusher(this, null, videoFilterManager,  new FaceGiftController());
        guestPusher.bindView(rootView);

        multiGuestDelegate = new MultiGuestLiveDelegate(this, 11, guestPusher, videoShowDelegate);
        multiGuestDelegate.bindView(rootView);

        roomCheckInDelegate = new RoomCheckInInfoCardsDelegate(this);
        roomCheckInDelegate.setViewStub(checkInSuccessAnimViewStub_v2);
        if (RemoteConfig.getInstance().isInviteWatchEnabled()) {
            inviteWatchDelegate = new InviteWatchDelegate(this);
            inviteWatchDelegate.bindView(rootView);
        }
        // Clearing pending 10010 messages before scheduling keeps at most one deferred batch
        // queued.
        handler.removeMessages(10010);
        handler.sendEmptyMessageDelayed(10010, 1000);
        // WindowBackgroundRunnable is queued to run when the main thread is idle instead of during
        // creation.
        IdleTaskQueue idleTaskQueue = new IdleTaskQueue();
        idleTaskQueue.enqueue(new WindowBackgroundRunnable(this));
        idleTaskQueue.start();

        // Must exist before loadRoom, because enterRoom calls onLoadingChanged on it when
        // retryRoom is true, and loadRoom passes true here.
        portraitController = new LiveRoomLayoutController(loadingDelegate, liveEndDelegate, giftSendDelegate); // 加载的界面切换交换控制

        // Uses the room id and cluster that readIntentExtras stored before super.onCreate.
        loadRoom(roomState.getTotalCount(), roomState.getCluster(), true);

        // Receives isKeyboardShown as it stands now. The layout listener updates the controller
        // later through setNavBarAware.
        landscapeController = new FullScreenHelper(this, isKeyboardShown);
        LiveTypeCache.getInstance().ensureLoaded();
        LiveRecordState.getInstance().setRecording(false);

        TopupProtocol protocol = new TopupProtocol();
        protocol.getFirstTopupInfo(null);
    }

    /**
     * Finishes the room with a toast when another stream is active: a showing float controller, a
     * game-live streamer, a joined multi-guest seat or a linked size-window guest. The float
     * window is stopped only if it shows this same room.
     */
    private void quitConflictingLive() {
        //开了多人 关闭花游直播伴伴
        //开了多人&&单人长连接 关闭花游直播
        boolean streaming;
        //判断花游直播状态
        streaming = FloatWindowController.getInstance().isShowing();

        if (streaming || GameLiveService.streamer() || MultiGuestLiveDelegate.seatJoined || RoomSizeWindowLinkDelegate.guestLinked) {
            ToastUtils.showToast(getCurrentActivity(), getStringById(R.string.game_live_mobile_quit_msg));
            stopFloatIfSameRoom();
            finish();
        }
    }

    /**
     * Used by closeRoom and openGameLiveRoom. openGameLiveRoom reaches it twice, and the second
     * call is a no-op because both fields are already null.
     */
    private void releaseDelegates() {
        // 多人直播,释放前须先清理下推流数据
        if (multiGuestDelegate != null) {
            multiGuestDelegate.clearGuestData();
            multiGuestDelegate = null;
        }
        if (videoShowDelegate != null) {
            videoShowDelegate.resetState();
            videoShowDelegate.releaseListeners();
            videoShowDelegate = null;
        }
    }

    /**
     * Skips the update until all three layouts are bound. In portrait, with width 1080, height
     * 2340 and status bar 72, the size is 1080x2268, or 1080x2100 when a 168 px nav bar is
     * counted. In landscape, height and width are passed in swapped order.
     */
    private void updateLayoutSize() {
        if (fixLayout == null || giftLayout == null || giftLayoutZ0 == null) {
            return;
        }
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int keyboardHeight = isKeyboardShown ? ScreenUtils.getNavigationBarHeight(this) : 0;
        if (isLandscape) {
            fixLayout.setFixedSize(height, width);
            giftLayout.setFixedSize(height, width);
            giftLayoutZ0.setFixedSize(height, width);
        } else {
            fixLayout.setFixedSize(width, height - statusBarHeight - keyboardHeight);
            giftLayout.setFixedSize(width, height - statusBarHeight - keyboardHeight);
            giftLayoutZ0.setFixedSize(width, height - statusBarHeight - keyboardHeight);
        }
    }


    /**
     * Publishes room-wide chat parameters through ChatMessageBuilder.setSharedParams. Platform is
     * always the room count, and the host fields stay unset when there is no UserEntity. Error
     * paths clear them with null.
     */
    private void reportLiveInfo() {
        ChatMessageBuilder.CommonParams params = new ChatMessageBuilder.CommonParams();
        params.setPlatform(roomState.getTotalCount());
        UserEntity ue = roomState.getUserEntity();
        if (ue != null) {
            params.setVersion(ue.live_type);
            params.channel = ue.live_subtype;
            params.setDeviceId(ue.game_key);
            params.setToken(ue.game_type);
            params.setLanguage(ue.game_title);
            params.setRegion(ue.getHostOfficialType());
        }
        ChatMessageBuilder.setSharedParams(params);
    }

    /**
     * Stops or resets each delegate that exists, so nothing from the previous room leaks into the
     * next. It runs before every enterRoom and on each error exit. Deferred delegates still null
     * are skipped.
     */
    private void pauseDelegates(boolean isRefresh) {
        // The leave message goes out first, before the room state behind the delegates is reset.
        if (pkSocketManager != null) {
            pkSocketManager.sendLeaveRoom();
        }

        if (switchRoomDelegate != null) {
            switchRoomDelegate.onReset();
        }
        if (bottomMenuDelegate != null) {
            bottomMenuDelegate.layoutCollapsed();
        }
        if (publicChatDelegate != null) {
            if (isStartFromFloatWindow) {
                publicChatDelegate.setAdapterRoomId();
            } else {
                publicChatDelegate.setAdapterRoomId();
            }
        }
        // After a float-window start, the running stream is kept instead of stopped. The flag is
        // cleared, so only the first pause after such a start keeps it.
        if (videoShowDelegate != null) {
            if (!isStartFromFloatWindow) {
                videoShowDelegate.stopPlay();
                videoShowDelegate.resetState();
            }
            isStartFromFloatWindow = false;
        }
        if (smallGiftAnimDelegate != null) {
            smallGiftAnimDelegate.resetAnimations();
        }
        if (bigGiftAnimDelegate != null) {
            bigGiftAnimDelegate.reset();
        }
        if (danmuDelegate != null) {
            danmuDelegate.resetDanmu();
        }
        if (msgBoardDelegate != null) {
            msgBoardDelegate.clearQueues();
        }
        if (chatInputDelegate != null) {
            chatInputDelegate.resetChatInput();
        }
        if (gameChatInputDelegate != null) {
            gameChatInputDelegate.dismissPopups();
        }
        if (topInfoDelegate != null) {
            topInfoDelegate.resetViews();
        }
        if (landscapeTopInfo != null) {
            landscapeTopInfo.resetViews();
        }
        if (vsActivityDelegate != null) {
            vsActivityDelegate.reset();
        }

        if (treasureBoxDelegate != null) {
            treasureBoxDelegate.reset();
        }
        if (banChatDelegate != null) {
            banChatDelegate.resetBanChatView();
        }
        if (giftSendDelegate != null) {
            giftSendDelegate.resetGiftButtons();
        }
        if (bubbleDelegate != null) {
            bubbleDelegate.stopBubbles();
        }

        if (multiGuestDelegate != null) {
            multiGuestDelegate.reset();
        }


        if (followGuideDelegate != null) {
            followGuideDelegate.onGiftPanelClosed();
        }

        if (voteDelegate != null) {
            voteDelegate.resetCountDown();
        }
        if (monthTaskDelegate != null) {
            monthTaskDelegate.resetState();
        }
    }

    /**
     * Reloads the current room without showing loading, because loadRoom gets false as retryRoom.
     * Unlike reloadRoom, it also clears the float-start flag and asks videoShowDelegate to prepare
     * a refresh.
     */
    public void refreshRoom() {
        LaunchTimer.markRoomRefresh();
        RoomSocketManager.getInstance().reset();
        isStartFromFloatWindow = false;

        if (switchRoomDelegate != null) {
            RoomState holder = roomState;
            if (holder != null) {
                // resetHolder runs before the switch delegate resets, so onReset sees the cleared
                // holder.
                holder.resetHolder();
                switchRoomDelegate.onReset();
            }
        }
        if (videoShowDelegate != null) {
            videoShowDelegate.prepareRefresh();
        }

        RoomState holder = roomState;
        if (holder != null) {
            loadRoom(holder.getTotalCount(), roomState.getCluster(), false);
        }
    }

    /**
     * Synchronized so that two replay requests cannot interleave. The old stream stops even when
     * the method then returns early because the activity is not yet created or the end/error
     * overlay is up.
     */
    public synchronized void playStream() {
        if (videoShowDelegate != null) {
            videoShowDelegate.stopPlay();
        }
        if (!created) {
            return;
        }
        if (liveEndDelegate != null && liveEndDelegate.isLiveEndOrErrorShowing()) {
            return;
        }

        // The replay reuses the room's current cmode and pixel, so any downgrade already applied
        // is kept.
        int displayCount = getRoomInfo().getDisplayCount();
        roomEnterTracker.restartPlay(this, roomState.getTotalCount(), roomState.getCluster(), getCurrentCmode(), getCurrentPixel(), displayCount);
    }

    /**
     * Posts event 53264 only when this room is the one the float window holds, leaving a float
     * window for another room alone.
     */
    protected void stopFloatIfSameRoom() {
        if (currentRoomId == FloatWindowManager.getInstance().getRoomId()) {
            postEventCode(53264);
        }
    }


    /**
     * Leaves the socket room and nulls the manager so onDestroy does not leave again. Delegates
     * are released before finish.
     */
    public void closeRoom() {
        if (pkSocketManager != null) {
            pkSocketManager.leaveRoom();
            pkSocketManager = null;
        }
        releaseDelegates();
        finish();
    }

    /**
     * Returns null when either roomState or its UserEntity is absent.
     */
    public UserEntity getUserEntity() {
        RoomState holder = roomState;
        if (holder != null) {
            return holder.getUserEntity();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_liveroom_activity;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    /**
     * Gives three modules their page config. The entrance module gets the interact container id,
     * the subscribe module a JSON object with roomId and roomType 1, and the pay module none.
     * roomState is already filled because readIntentExtras runs before super.onCreate.
     */
    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        ArrayMap<String, PageConfig> pageConfigs = new ArrayMap<>();
        // The double-brace initialiser makes an anonymous ArrayList subclass holding the single
        // container id.
        PageConfig pageConfig = new PageConfig(new ArrayList<Integer>() {
            {
                add(R.id.rl_interact_container);
            }
        }, null);
        pageConfigs.put(EntranceModule.class.getName(), pageConfig);

        JSONObject data = new JSONObject();
        try {
            data.put("roomId", getRoomInfo().getTotalCount());
            data.put("roomType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pageConfigs.put(SubscribeModule.class.getName(), new PageConfig(null, data));
        pageConfigs.put(SubscribePayModule.class.getName(), new PageConfig(null, null));
        return pageConfigs;
    }

    public RoomState getRoomInfo() {
        return roomState;
    }

    public BottomMenuDelegate getMenuDelegate() {
        return bottomMenuDelegate;
    }

    public FullScreenHelper getLandscapeController() {
        return landscapeController;
    }

    public LiveTypeListener getPortraitController() {
        return portraitController;
    }

    //监听键盘是否弹起
    public void registerLayoutListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Always true for this activity, which reports itself to the base class as inside a live room.
     */
    @Override
    public boolean isInLiveRoom() {
        return true;
    }

    @Override
    public boolean isLandscapeLayout() {
        return isLandscapeMode();
    }

    public boolean isLandscapeMode() {
        return isLandscape;
    }

    public boolean isKeyboardVisible() {
        return isKeyboardShown;
    }

    /**
     * Reflects the flag at call time. pauseDelegates and refreshRoom clear it after a float start.
     */
    public boolean isFloatStart() {
        return isStartFromFloatWindow;
    }

    public boolean isPlayStarted() {
        return playStarted;
    }


    /**
     * Like refreshRoom, but shows loading by passing true as retryRoom. It leaves the float-start
     * flag and videoShowDelegate untouched.
     */
    public void reloadRoom() {
        LaunchTimer.markRoomRefresh();
        RoomSocketManager.getInstance().reset();

        if (switchRoomDelegate != null) {
            RoomState holder = roomState;
            if (holder != null) {
                holder.resetHolder();
                switchRoomDelegate.onReset();
            }
        }


        RoomState holder = roomState;
        if (holder != null) {
            loadRoom(holder.getTotalCount(), roomState.getCluster(), true);
        }
    }


    /**
     * Switches to the game live room for the given uid. The flag is set before closeRoom so that
     * onDestroy keeps gift resources for the new room.
     */
    public void openGameLiveRoom(int liveUid) {
        FloatWindowManager.getInstance().setFloatWindowVisible(true);
        releaseDelegates();
        GameLiveRoomActivity.start(getCurrentActivity(), liveUid, false, null);
        // onDestroy 时保留礼物资源给游戏直播间
        isLeavingToGameLive = true;
        closeRoom();
    }


    /**
     * Reacts only when the orientation actually differs from the last one seen. It switches the
     * controller, resizes the layouts, re-arms the back-key tip and posts event 8195 with the new
     * landscape flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation;
                if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscapeController.enterFullScreen();
                    isLandscape = true;
                } else {
                    landscapeController.exitFullScreen();
                    isLandscape = false;
                }
                updateLayoutSize();
                landscapeTipShown = false;

                postEvent(new EventWrapper<>(8195, isLandscape));
            }
        }
    }

    /**
     * readIntentExtras runs before super.onCreate so that base-class setup sees the room. An
     * OutOfMemoryError during setup triggers gc and finish. The timing log still runs and measures
     * from the static lastEnterRoomTime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            readIntentExtras(getIntent());
            super.onCreate(savedInstanceState);
            AudioOnlyState.getInstance().reset();
            PlaybackController.getInstance().reset();
            RoomSocketManager.getInstance().setIgnoreSocketEvents(false);
            //开了多人 关闭花游直播伴伴
            //开了多人&&单人长连接 关闭花游直播
            quitConflictingLive();

            LiveAndSocketService.Companion.startService(getCurrentActivity());
            //退出回放服务
            PlaybackLiveService.stopPlaybackService(getCurrentActivity());
            // Runs after the live/socket service starts and the playback service stops.
            initDelegates();

            FloatWindowViewManager.getSystemInstance().dismiss();
            MainEventDispatcher.INSTANCE.start();
            // Paired with onPlayStop in reportReturn during onDestroy.
            InviteHostManager.getInstance().onPlayStart(roomState.getTotalCount());

        } catch (OutOfMemoryError oom) {
            System.gc();
            finish();
        }
        Logger.debug("EnterRoom", "enterRoom end, time: " + (System.currentTimeMillis() - lastEnterRoomTime), null);
    }

    /**
     * Teardown order: report while roomState is populated, drop the deferred handler work, then
     * leave the socket room if closeRoom did not. Global channels and the float window are shut
     * after super.onDestroy, and the shared room state is unpublished last.
     */
    @Override
    protected void onDestroy() {
        reportReturn();

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        handler.removeMessages(10010);
        // removeCallbacksAndMessages(null) also covers any other pending work, so no deferred
        // delegate is built after destroy.
        handler.removeCallbacksAndMessages(null);
        // 跳转游戏直播间时不清理
        if (!isLeavingToGameLive)
            GiftResCollector.getInstance().clear();
        if (landscapeController != null) {
            landscapeController.detachListeners();
            landscapeController = null;
        }

        LiveTypeCache.getInstance().saveInBackground();
        if (pkSocketManager != null) {
            pkSocketManager.leaveRoom();
            pkSocketManager = null;
        }

        super.onDestroy();

        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        ChannelManager.getInstance().disconnectAll();
        FloatWindowManager.getInstance().setFloatWindowVisible(false);
        LaunchTimer.onRoomClosed();
        roomState.clearVideoSource();
        // The cast picks the RoomState overload of setDefaultRoomState for the null argument.
        LiveRoomDelegate.setDefaultRoomState((RoomState) null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.logError("onLowMemory");
    }

    /**
     * Resolves the target room from the roomId extra, or else from the host list at the given
     * index. Example: no roomId, a list of 3 and index 1 gives the user_id of the second host. A
     * result of 0 or below is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int totalCount = -1;
        if (intent != null) {
            List<UserEntity> hostList = null;
            if (intent.hasExtra("KEY_HOST_LIST")) {
                hostList = intent.getParcelableArrayListExtra("KEY_HOST_LIST");
            }

            int hostIndex = -1;
            if (intent.hasExtra("KEY_HOST_LIST_INDEX")) {
                hostIndex = intent.getIntExtra("KEY_HOST_LIST_INDEX", -1);
            }

            int room_id = -1;
            if (intent.hasExtra("roomId")) {
                room_id = intent.getIntExtra("roomId", -1);
            }
            if (room_id > -1) {
                totalCount = room_id;
            } else {
                if (hostList != null && hostList.size() > 0 && hostIndex > -1 && hostIndex < hostList.size()) {
                    UserEntity current = hostList.get(hostIndex);

                    if (current != null) {
                        totalCount = current.user_id;
                    }
                }
            }
        }
        if (totalCount > 0) {
            // The same room is already loaded, so it is only marked as a float start and no reload
            // happens.
            if (totalCount == roomState.getTotalCount()) {
                Log.d("dq-fw", "onNewIntent same roomId " + totalCount);
                isStartFromFloatWindow = true;
            } else {
                // A different room: the new extras are read first, so loadRoom uses the updated
                // roomState.
                readIntentExtras(intent);
                loadRoom(roomState.getTotalCount(), roomState.getCluster(), true);
            }

            InviteHostManager.getInstance().onPlayStart(roomState.getTotalCount());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (liveRecordDelegate != null) {
            liveRecordDelegate.onPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells RoomSocketManager the page is in state 1 on each resume.
        RoomSocketManager.getInstance().onPageStateChanged(1);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logError("onTrimMemory: " + level);
    }

    @Override
    public void onCameraMicrophonePermissionDenied() {
        // Multi-guest waiting pauses on denial and resumes on grant. Both callbacks skip when the
        // delegate was released.
        if (multiGuestDelegate != null) {
            multiGuestDelegate.pauseWaiting();
        }
    }

    @Override
    public void onCameraMicrophonePermissionGranted() {
        if (multiGuestDelegate != null) {
            multiGuestDelegate.resumeWaiting();
        }
    }

    @Override
    public void onSdCardPermissionGranted() {
        // sdcard rw permission granted
        if (shareDelegate != null) {
            shareDelegate.onStoragePermissionGranted();
        }
    }

    /**
     * Set only by event 24585. While non-null, later failure events in 24585 and finishWithMessage
     * are ignored.
     */
    private ConfirmDialog errorDialog;

    /**
     * Shows the failure in MessageDialogActivity and finishes. It skips a null entity or an error
     * dialog already shown, and an empty message is replaced by defaultTips.
     */
    private void finishWithMessage(FailEntity entity, String defaultTips) {
        if (entity != null && errorDialog == null) {
            ChatMessageBuilder.setSharedParams(null);
            pauseDelegates(false);
            if (getPortraitController() != null) {
                getPortraitController().onError();
            }
            FloatWindowManager.getInstance().reset();
            if (CommonUtils.isEmpty(entity.message)) {
                entity.message = defaultTips;
            }
            MessageDialogActivity.start(getCurrentActivity(),
                    "", entity.message, getString(R.string.cmm_confirm), "");
            finish();
        }
    }

    /**
     * Returns at once if the activity is no longer alive. It calls enterRoom with loading shown
     * but, unlike loadRoom, does not reconnect the socket manager.
     */
    public void reEnterRoom(boolean reload) {
        LaunchTimer.markRoomRefresh();
        if (!isAlive()) {
            return;
        }
        Logger.debugFormat("dq-fw reEnterRoom");
        //开了多人 关闭花游直播伴伴
        //开了多人&&单人长连接 关闭花游直播
        quitConflictingLive();

        RoomState holder = roomState;
        if (holder != null) {
            enterRoom(holder.getTotalCount(), roomState.getCluster(), reload, true);
        }
    }

    /**
     * Static, so the debounce in start applies across all instances. It holds server time from
     * GuestInfoManager.
     */
    private static long lastEnterRoomTime = 0;

    /**
     * Checks run in this order: pusher running, null context, room id 0, the 1000 ms debounce,
     * game-live streaming, then multi-guest seat or guest link. Event 8312 is posted just before
     * startActivity.
     */
    public static void start(Context context, int totalCount, boolean startNewTask, Bundle extra) {
        if (LivePusherActivity.liveRunning) {
            ToastUtils.showToast(context, context.getString(R.string.push_unable_enter_liveroom_while_streaming));
            return;
        }
        if (context == null) {
            Logger.error("EnterRoom", "startActivity context == null", null);
            return;
        }
        if (totalCount == 0) {
            Logger.error("EnterRoom", "startActivity roomId == 0", null);
            return;
        }
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("roomId", totalCount);
        if (extra != null) {
            intent.putExtra("bundle_ext", extra);
        }
        if (startNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Example: calls at server time 5000 and 5600 give 600 < 1000, so the second is dropped.
        // lastEnterRoomTime changes only on accepted calls, so a call at 6100 is accepted.
        long currentTimeMillis = GuestInfoManager.getServerTime();
        // 1 秒内重复进房直接忽略
        boolean checkMs = currentTimeMillis - lastEnterRoomTime < 1000;
        if (!checkMs) {
            Logger.debug("EnterRoom", "enterRoom start...", null);
            lastEnterRoomTime = currentTimeMillis;
            //判断花游直播状态
            boolean streaming = GameLiveService.streamer();
            boolean open;
            if (streaming) {
                ToastUtils.showToast(context, context.getString(R.string.game_live_mobile_quit_msg));
                open = false;
            } else {
                if (MultiGuestLiveDelegate.seatJoined || RoomSizeWindowLinkDelegate.guestLinked) {
                    ToastUtils.showToast(context, context.getString(R.string.multi_guest_quit_msg));
                    open = false;
                } else {
                    open = true;
                }
            }
            if (open) {
                EventBus.getDefault().post(new EventWrapper<>(8312));
                context.startActivity(intent);
            }
        } else {
            Logger.debug("EnterRoom", "enterRoom too fast", null);
        }
        // Runs for debounced and blocked calls too, but not after the early returns.
        LaunchTimer.startLiveRoom(String.valueOf(totalCount), null, null);

    }

    public static void start(Context context, int totalCount) {
        start(context, totalCount, false, null);
    }

    /**
     * Copies the launch extras into roomState and publishes it. A roomId above -1 wins over the
     * host list. Unless the float window already holds this room, it resets sockets, messages and
     * the float window and posts event 8307.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<UserEntity> hostList = null;
        if (intent.hasExtra("KEY_HOST_LIST")) {
            hostList = intent.getParcelableArrayListExtra("KEY_HOST_LIST");
        }
        int hostIndex = -1;
        if (intent.hasExtra("KEY_HOST_LIST_INDEX")) {
            hostIndex = intent.getIntExtra("KEY_HOST_LIST_INDEX", -1);
        }
        int hostListRoute = -1;
        if (intent.hasExtra("KEY_HOST_LIST_ROUTE")) {
            hostListRoute = intent.getIntExtra("KEY_HOST_LIST_ROUTE", -1);
        }
        String listLocation = null;
        if (intent.hasExtra("KEY_HOST_LIST_LOCATION")) {
            listLocation = intent.getStringExtra("KEY_HOST_LIST_LOCATION");
        }
        String channelKey = null;
        if (intent.hasExtra("KEY_HOST_CHANNEL_KEY")) {
            channelKey = intent.getStringExtra("KEY_HOST_CHANNEL_KEY");
        }

        String lang_code = null;

        if (intent.hasExtra("KEY_HOST_LANG_CODE"))
            lang_code = intent.getStringExtra("KEY_HOST_LANG_CODE");

        int room_id = -1;

        if (intent.hasExtra("roomId"))
            room_id = intent.getIntExtra("roomId", -1);
        boolean hasExtBundle = intent.hasExtra("bundle_ext");
        String startEventLocation = null;

        if (hasExtBundle) {
            Bundle extBundleRoom = intent.getBundleExtra("bundle_ext");

            if (extBundleRoom != null) {
                startFromFastEnter = extBundleRoom.getBoolean("KEY_START_FROM_FAST_ENTER", false);
                // With a bundle present but no location key the location is "", and with no bundle
                // it stays null.
                startEventLocation = extBundleRoom.getString("KEY_EXT_EVENT_LOC", "");
            }
        }

        roomState.setEventLocation(startEventLocation);

        if (room_id > -1)
            roomState.setRoomCount(room_id);
        else if (hostList != null && hostList.size() > 0 && hostIndex > -1 && hostIndex < hostList.size()) {
            roomState.setRoomUsers(hostList, hostIndex, hostListRoute, listLocation, channelKey, lang_code);
        }

        LiveRoomDelegate.setDefaultRoomState(roomState);
        RoomSocketManager.getInstance().setLiveRoomInfo(roomState);

        int currentTotalCount = roomState.getTotalCount();
        // Requires a positive room id that equals the float window's room id. Any other case
        // clears the flag.
        isStartFromFloatWindow = currentTotalCount > 0 && (FloatWindowManager.getInstance().getRoomId() == currentTotalCount);
        Log.d("dq-fw", " video setLiveState" + " isStartFromFloatWindow=" + isStartFromFloatWindow);

        if (!isStartFromFloatWindow) {
            RoomSocketManager.getInstance().reset();

            RoomSocketManager.getInstance().clearMessages();
            FloatWindowManager.getInstance().reset();

            postEventCode(8307);
        }

        // Every intent resets the mode to 1 and records the room as the first one opened.
        roomState.setModeType(1);  // default mode
        roomState.setFirstRoomId(currentTotalCount); // 记录初次点击直播间
    }


    /**
     * Always enters with reopen false and passes isRefresh as retryRoom, then connects the socket
     * manager with type 0.
     */
    private void loadRoom(int totalCount, String cluster, boolean isRefresh) {
        enterRoom(totalCount, cluster, false, isRefresh);
        if (pkSocketManager != null) {
            // A room opened by id alone has no cluster until the room is entered.
            pkSocketManager.connect(totalCount, cluster == null ? "" : cluster, 0);
        }
    }

    /**
     * Records the room, clears the play flag and resets delegates before anything for the new room
     * loads. reopen goes to pauseDelegates and the tracker, and retryRoom decides whether loading
     * is shown.
     */
    private void enterRoom(int totalCount, String cluster, boolean reopen, boolean retryRoom) {
        currentRoomId = totalCount;
        playStarted = false;
        pauseDelegates(reopen);

        QuickSpeakRoomRecord.recordRoom(totalCount);
        reportLiveInfo();

        AutoCmodeManager roomStateManager = roomState.getSmoothStreamingConfig();
        if (roomStateManager != null) {
            UserEntity userEntity = roomState.getUserEntity();
            List<UserEntity.CMode> modeList = null;
            if (userEntity != null
                    && userEntity.ext != null) {
                modeList = userEntity.ext.cmode_params;
            }
            // The host's cmode_params become the level list, or null when the UserEntity or its
            // ext is missing. Only ready levels outside auto mode use the preferred cmode. Every
            // other case switches to the computed auto default.
            roomStateManager.setCmodes(roomState.getTotalCount(), modeList);
            boolean isAutoMode = roomStateManager.isAutoMode();
            if (roomStateManager.isLevelsReady()) {
                if (isAutoMode) {
                    roomStateManager.switchCmode(roomStateManager.computeDefaultAutoCmode());
                } else {
                    roomStateManager.switchCmode(roomStateManager.getPreferredCmode());
                }
            } else {
                roomStateManager.switchCmode(roomStateManager.computeDefaultAutoCmode());
            }
        }



        if (retryRoom && getPortraitController() != null) {
            getPortraitController().onLoadingChanged(true);
        }

        // Called after the cmode switch, so the tracker gets the newly selected cmode and pixel.
        int displayCount = getRoomInfo().getDisplayCount();
        roomEnterTracker.enterLiveRoom(this, totalCount, cluster, getCurrentCmode(), getCurrentPixel(), true, reopen, displayCount);

        if (giftSendDelegate != null && UserSession.isLoggedIn()) {
            AppGlobalProtocol protocol = new AppGlobalProtocol();
            protocol.fetchBadges();
        }

        if (topInfoDelegate != null) {
            topInfoDelegate.refreshHostInfo(false);
        }
        if (landscapeTopInfo != null) {
            landscapeTopInfo.refreshHostInfo();
        }

        // Reported after the enter request and host info refresh, using the room state's session
        // id.
        roomEnterTracker.reportEnterRoom(totalCount, roomState.getSessionId());
        PerformanceMonitor.getInstance().reportHostId(totalCount);
    }

    /**
     * Dispatches bus events by code. Unknown codes and a null event are ignored.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper event) {

        if (event == null) return;
        switch (event.getEventCode()) {
            case 8199:
            case 8207:
                exitFullscreen();
                break;
            case 8198:
                playStarted = true;
                break;
            case 24585:
                // Shows a non-cancelable dialog after clearing session data. Its confirm runs
                // quitRoom, which restarts the app. Storing errorDialog makes repeats no-ops.
                FailEntity failEntity = (FailEntity) event.getData();
                if (failEntity != null && errorDialog == null) {
                    ChatMessageBuilder.setSharedParams(null);
                    pauseDelegates(false);
                    if (getPortraitController() != null) {
                        getPortraitController().onError();
                    }
                    SettingActivity.clearSessionData(getCurrentActivity());

                    if (CommonUtils.isEmpty(failEntity.message)) {
                        // default use string res
                        failEntity.message = getString(R.string.splash_force_exit);
                    }

                    ConfirmDialog dialog = ConfirmDialog.create(this);
                    dialog.setMessage(failEntity.message);
                    dialog.setPositiveButton(getString(R.string.cmm_confirm), null);
                    dialog.setConfirmListener(() -> quitRoom());
                    dialog.showDialog();
                    errorDialog = dialog;
                    errorDialog.setCancelable(false);
                }
                break;
            case 24586:
                finishWithMessage((FailEntity) event.getData(),
                        getString(R.string.cmm_the_streamer_has_been_banned));
                break;
            case 24587:
                // Shows a toast and finishes only when the message is non-empty. An empty or
                // missing message leaves the room open.
                FailEntity data = (FailEntity) event.getData();
                if (data != null && !TextUtils.isEmpty(data.message)) {
                    ToastUtils.showToast(getCurrentActivity(), data.message);
                    finish();
                }
                break;
            case 24588:
                finishWithMessage((FailEntity) event.getData(), "something is wrong.");
                break;

            case 8243:
                reportLiveInfo();
                break;

            case 8246:
                // Lowers the quality level and replays at once. Without a smooth-streaming manager
                // nothing happens.
                AutoCmodeManager levelManager = roomState.getSmoothStreamingConfig();
                if (levelManager != null) {
                    levelManager.downgradeCmode();
                    if (videoShowDelegate != null) {
                        videoShowDelegate.stopPlay();
                    }
                    int displayCount = getRoomInfo().getDisplayCount();
                    roomEnterTracker.restartPlay(this, roomState.getTotalCount(), roomState.getCluster(), getCurrentCmode(), getCurrentPixel(), displayCount);
                }
                break;

            case 45316:
                LiveEnterStudioEntity enterStudioEntity = (LiveEnterStudioEntity) event.getData();
                // Entities for any other room are dropped before anything is stored.
                if (enterStudioEntity == null || enterStudioEntity.user_id != roomState.getTotalCount()) {
                    break;
                }
                getRoomInfo().setEnterStudioEntity(enterStudioEntity);
                if (isAlive() && isResumed()) {
                    UserEntity userEntity = this.getUserEntity();
                    if (userEntity != null && !isLeavingToGameLive) {
                        int live_uid = userEntity.user_id;
                        int live_type = userEntity.live_type;

                        LiveEnterStudioEntity studioEntity = this.getRoomInfo().getEnterStudioEntity();
                        if (studioEntity != null
                                && studioEntity.trailer != null
                                && studioEntity.trailer.enable == 1
                                && !userEntity.isLiving()) {
                            live_type = studioEntity.trailer.live_type;
                        }
                        //存储各房间类型的livetype
                        LiveTypeCache.getInstance().putRoomType(live_uid, live_type);

                        // A live_type of 2 moves the viewer to the game room. For example, a type
                        // 1 host who is not living with an enabled trailer of type 2 becomes 2 and
                        // switches. openGameLiveRoom nulls pkSocketManager, so the enterRoom below
                        // is skipped.
                        boolean needReEnter = live_type == 2;
                        if (needReEnter) {
                            AppLogger.logAction(this.getCurrentActivity(),
                                    String.valueOf(live_uid),
                                    "liveroom",
                                    "change_live_room",
                                    String.valueOf(live_type),
                                    "2",
                                    null);
                            this.openGameLiveRoom(live_uid);
                        }
                    }
                }
                if (pkSocketManager != null) {
                    // Enters with type 2 for a six-seat multi-guest room and 0 otherwise.
                    pkSocketManager.enterRoom(MultiGuestLiveDelegate.is6SeatLive ? 2 : 0);
                }
                WatchHistoryManager.getInstance().addWatchHistory(enterStudioEntity);
                break;

            case 45097:
                if (pkSocketManager != null) {
                    pkSocketManager.enterRoom(MultiGuestLiveDelegate.is6SeatLive ? 2 : 0);
                }
                TopupProtocol protocol = new TopupProtocol();
                protocol.getFirstTopupInfo(null);
                break;

            case 8311: //退出直播间
                closeRoom();
                break;

            case 8326:
                if (isResumed()) {
                    if (loadingDelegate != null) {
                        loadingDelegate.showLoading();
                    }
                }
                break;

            case 16460:
                // Same error teardown as 24585 without a dialog, and it also stops the float
                // window before finishing.
                ChatMessageBuilder.setSharedParams(null);
                pauseDelegates(false);
                if (getPortraitController() != null) {
                    getPortraitController().onError();
                }
                FloatWindowManager.getInstance().reset();
                FloatWindowManager.getInstance().stop();
                finish();
                break;
        }
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Every back-key down is consumed by returning true. Other keys return false. In
        // landscape, it exits full screen unless the tip was already shown, recording is on, or
        // less than 1000 ms has passed since the last exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLandscape) {
                if (isLandscape) {

                    if (landscapeTipShown) {
                        // already showed
                    } else {
                        if (LiveRecordState.getInstance().getRecording()) {
                            // start record, dont exit full screen mode
                        } else {
                            // check also landscapeTipTime for avoid dual click exception
                            final long now = System.currentTimeMillis();
                            if (now - landscapeTipTime < 1000) {
                                // click too fast
                            } else {
                                exitFullscreen();
                            }
                        }
                    }
                }
            } else {
                // In portrait, an end or error overlay or an enabled mini window closes the room
                // at once. Otherwise a second press within 3000 ms closes it: presses at 0 and
                // 2000 ms close, and a press at 3500 ms shows the toast again.
                if (liveEndDelegate != null && liveEndDelegate.isLiveEndOrErrorShowing()) {
                    closeRoom();
                } else {
                    if (MiniWindowSwitchFragment.isMiniWindowEnabled()) {
                        closeRoom();
                    } else {
                        if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                            showLongToast(getStringById(R.string.liveroom_tap_again_exit));
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            closeRoom();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

}
