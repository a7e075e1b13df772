/*
 * Hosts the game room screen and owns its delegates. onCreate reads the room id from the intent
 * into a RoomState, installs it as LiveRoomDelegate's default, builds the delegates in dependency
 * order, and enters the room through LiveRoomEnterController and the pk socket. Room events come
 * back through onLifecycleEvent, which turns them into orientation requests, controller changes, a
 * stored enter-studio entity, or closing. onConfigurationChanged switches the full-screen helper,
 * resizes the fixed layouts and broadcasts the new orientation. switchRoom and refreshRoom reuse
 * this activity, with resetDelegates clearing per-room state before enterRoom runs again.
 */
package com.ixvivel.android.modules.liveroom_game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.FixSizeRelativeLayout;
import com.ixvivel.android.common.view.VideoDragLayout;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.live_record.ScreenRecordDelegate;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.RoomState;
import com.ixvivel.android.modules.liveroom.enterroom.LiveRoomEnterController;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.giftsend.GiftSendDelegate;
import com.ixvivel.android.modules.liveroom.landscape.FullScreenHelper;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.size_window_link.RoomSizeWindowLinkDelegate;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.audioonly.GameRoomAudioOnlyDelegate;
import com.ixvivel.android.modules.liveroom_game.chat_input.GameRoomChatInputDelegate;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.PayChatDelegate;
import com.ixvivel.android.modules.liveroom_game.danmu.GameRoomDanmuDelegate;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceModule;
import com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift.GameLandscapeBigAnimDelegate;
import com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift.GameRoomBigGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom_game.gift_anim.small_gift.GameRoomSmallGiftAnimDelegate;
import com.ixvivel.android.modules.liveroom_game.guessroom.GuessRoomController;
import com.ixvivel.android.modules.liveroom_game.landscape.GameLandMenusDelegate;
import com.ixvivel.android.modules.liveroom_game.landscape.GameLandTouchDelegate;
import com.ixvivel.android.modules.liveroom_game.landscape.LandscapeChatDelegate;
import com.ixvivel.android.modules.liveroom_game.liveend.GameLiveEndDelegate;
import com.ixvivel.android.modules.liveroom_game.liveend.GameLiveEndView;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.portrait.GameRotateDelegate;
import com.ixvivel.android.modules.liveroom_game.portrait.GameTopInfoDelegate;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeCache;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.modules.liveroom_game.portrait.PortraitLiveDelegates;
import com.ixvivel.android.modules.liveroom_game.portrait.VideoControllerDelegate;
import com.ixvivel.android.modules.liveroom_game.portrait_live.GamePortraitFullScreenControllerDelegate;
import com.ixvivel.android.modules.liveroom_game.portrait_live.GamePortraitFullScreenDelegate;
import com.ixvivel.android.modules.liveroom_game.room_shield.RoomShieldDelegate;
import com.ixvivel.android.modules.liveroom_game.room_tab.GameRoomTabDelegate;
import com.ixvivel.android.modules.liveroom_game.social_post.SocialPostDelegate;
import com.ixvivel.android.modules.liveroom_game.trailer.GameRoomTrailerDelegate;
import com.ixvivel.android.modules.liveroom_game.transferroom.TransferRoomDelegate;

import app.chat.protocol.ChatMessageBuilder;
import app.log.Logger;
import app.socket.pk.PkSocketManager;
import app.socket.channel.ChannelManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * The game live room: portrait (video on top, tabs below) and landscape (full-screen video with
 * its menus, chat and touch layer). It joins the game room delegates the way LiveRoomActivity
 * joins the live room's, and enters the room through the same enter controller.
 */
public class GameLiveRoomActivity extends BasePermissionActivity {

    /**
     * Every delegate binds under this root, except the tab delegate, which binds the tab include,
     * and the small-gift delegate, which gets a stub.
     */
    @BindView(R.id.root_view)
    ViewGroup rootView;
    @BindView(R.id.small_gift_view_stub)
    ViewStub smallGiftViewStub;
    @BindView(R.id.include_tab_layout)
    View tabLayout;
    /**
     * fixLayout, giftLayout, giftLayoutZ0 and interactionFixLayout are sized together by
     * updateLayoutSize when the room is created and on each orientation change.
     */
    @BindView(R.id.fix_layout)
    FixSizeLayout fixLayout;
    @BindView(R.id.gift_fix_layout)
    FixSizeLayout giftLayout;
    @BindView(R.id.gift_fix_layout_z0)
    FixSizeLayout giftLayoutZ0;
    @BindView(R.id.interaction_fix_layout)
    FixSizeLayout interactionFixLayout;
    @BindView(R.id.gift_fix_layout_landscape)
    FixSizeRelativeLayout lanscapeGiftFixLayout;
    @BindView(R.id.check_in_view_stub_v2)
    ViewStub checkInSuccessAnimViewStub_v2;
    @BindView(R.id.video_drag_layout)
    VideoDragLayout mVideoDragLayout;

    // The drag listener toggles voice-only through this one.
    GameRoomAudioOnlyDelegate trailerDelegate;

    /**
     * Nulled by closeRoom; every later use checks it for null.
     */
    private VideoShowDelegate videoShowDelegate;
    private VideoControllerDelegate videoControllerDelegate;
    private GameTopInfoDelegate topInfoDelegate;
    private GameRotateDelegate rotateDelegate;
    private GameRoomTabDelegate roomTabDelegate;
    private GameRoomChatInputDelegate chatInputDelegate;
    private PayChatDelegate payChatDelegate;
    private GameLandMenusDelegate landMenusDelegate;
    private ScreenRecordDelegate screenRecordDelegate;
    private GameLandTouchDelegate landTouchDelegate;
    private LandscapeChatDelegate landscapeChatDelegate;
    private GiftSendDelegate giftSendDelegate;
    private GameRoomSmallGiftAnimDelegate smallGiftAnimDelegate;
    private GameRoomBigGiftAnimDelegate bigGiftAnimDelegate;
    private GameRoomDanmuDelegate danmuDelegate;
    private GameLandscapeBigAnimDelegate landscapeBigAnimDelegate;
    private GuessRoomController guessRoomController;
    private RoomShieldDelegate roomShieldDelegate;
    private GameRoomTrailerDelegate roomTrailerDelegate;
    private TransferRoomDelegate transferRoomDelegate;
    private SocialPostDelegate socialPostDelegate;
    private GameLiveEndDelegate liveEndDelegate;
    private GamePortraitFullScreenDelegate portraitFullScreenDelegate;
    private GamePortraitFullScreenControllerDelegate portraitFullScreenControllerDelegate;
    /**
     * Groups the video controller, landscape menus, live end and gift send delegates behind one
     * LiveTypeListener, which receives loading, start and complete.
     */
    private PortraitLiveDelegates controllerPresenter;
    private FullScreenHelper landscapeWindow;

    /**
     * Not final: closeRoom and onDestroy null it after leaving the room, so every use checks it
     * first.
     */
    private PkSocketManager pkSocketManager = new PkSocketManager();
    private final LiveRoomEnterController roomEnterController = new LiveRoomEnterController();
    /**
     * Room data for this screen. readIntentExtras installs it as LiveRoomDelegate's default and
     * onDestroy removes it. The code compares getTotalCount with the float window's room id and
     * with a switch target.
     */
    private final RoomState roomState = new RoomState();
    private boolean isLandscape = false;
    /**
     * Starts as portrait, so only a real change to landscape triggers the switch in
     * onConfigurationChanged.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean isStartFromFloatWindow = false;
    /**
     * Cleared on each enterRoom and set by event 8198.
     */
    private boolean playStarted = false;
    /**
     * Time of the last back press that showed the exit toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Static, so the one-second guard holds across instances of the activity; it is measured in
     * server time.
     */
    private static long lastEnterRoomTime = 0;

    /**
     * Opens the game room of the host. Refused while this device pushes a stream or casts a game,
     * or while a multi-guest seat or size-window link is joined; a second call within one second
     * is dropped.
     */
    public static void start(Context context, int roomId, boolean startNewTask, Bundle extra) {
        // Room id 0 is refused, but negative ids are not.
        if (context == null || roomId == 0) {
            Logger.error("EnterRoom", "game room: no context or room id 0", null);
            return;
        }
        if (LivePusherActivity.liveRunning) {
            ToastUtils.showToast(context, context.getString(R.string.push_unable_enter_liveroom_while_streaming));
            return;
        }
        long now = GuestInfoManager.getServerTime();
        if (now - lastEnterRoomTime < 1000) {
            Logger.debug("EnterRoom", "enterRoom too fast", null);
            return;
        }
        // The time is stored before the later refusals, so a refused call still starts the
        // one-second window. A call at 5000 ms refused for game casting makes a call at 5600 ms
        // count as too fast.
        lastEnterRoomTime = now;
        if (GameLiveService.streamer()) {
            ToastUtils.showToast(context, context.getString(R.string.game_live_mobile_quit_msg));
            return;
        }
        if (MultiGuestLiveDelegate.seatJoined || RoomSizeWindowLinkDelegate.guestLinked) {
            ToastUtils.showToast(context, context.getString(R.string.multi_guest_quit_msg));
            return;
        }
        Intent intent = new Intent(context, GameLiveRoomActivity.class);
        // readIntentExtras reads these back under the same keys.
        intent.putExtra("roomId", roomId);
        if (extra != null) {
            intent.putExtra("bundle_ext", extra);
        }
        if (startNewTask) {
            // Callers outside an activity need a new task to start one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        EventBus.getDefault().post(new EventWrapper<>(8312));
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_game_liveroom;
    }

    /** The entrance strip, in the container the live room gives it too. */
    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        ArrayMap<String, PageConfig> pageConfigs = new ArrayMap<>();
        pageConfigs.put(EntranceModule.class.getName(), new PageConfig(new ArrayList<>(Arrays.asList(R.id.rl_interact_container)), null));
        return pageConfigs;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the record delegate continue once the user has answered its permission request.
        screenRecordDelegate.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean isStatusBarVisible() {
        // The room hides the status bar and does not tint it.
        return false;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public boolean isInLiveRoom() {
        return true;
    }

    @Override
    public boolean isLandscapeLayout() {
        // Follows the last configuration received, not the orientation that was requested.
        return isLandscape();
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public RoomState getRoomData() {
        return roomState;
    }

    public LiveTypeListener getControllerPresenter() {
        return controllerPresenter;
    }

    public FullScreenHelper getLandscapeWindow() {
        return landscapeWindow;
    }

    /**
     * Can be true only between readIntentExtras and the next refresh or switch, both of which
     * clear it.
     */
    public boolean isFromFloatWindow() {
        return isStartFromFloatWindow;
    }

    public boolean isPlayStarted() {
        return playStarted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The room id is read before the base class and the delegates look at the room state.
        readIntentExtras(getIntent());
        super.onCreate(savedInstanceState);
        // Singleton states left over from an earlier room are reset before the delegates read
        // them.
        AudioOnlyState.getInstance().reset();
        PlaybackController.getInstance().reset();
        // Socket events are accepted again for this room.
        RoomSocketManager.getInstance().setIgnoreSocketEvents(false);
        initDelegates();
        // Runs after initDelegates, so the loading view, the pay chat and the top info refresh all
        // have their delegates.
        enterRoom(roomState.getTotalCount(), true);
    }

    /**
     * A null intent leaves roomState untouched, and skips the default room state and the float
     * window check as well.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // -1 when the extra is missing; any value above -1, 0 included, replaces the stored id.
        int roomId = intent.getIntExtra("roomId", -1);
        Bundle ext = intent.getBundleExtra("bundle_ext");
        // With no bundle the event location is null; a bundle without the key gives an empty
        // string.
        roomState.setEventLocation(ext != null ? ext.getString("KEY_EXT_EVENT_LOC", "") : null);
        if (roomId > -1) {
            roomState.setRoomCount(roomId);
        }
        // Installed before initDelegates constructs any delegate.
        LiveRoomDelegate.setDefaultRoomState(roomState);
        RoomSocketManager.getInstance().setLiveRoomInfo(roomState);
        int current = roomState.getTotalCount();
        // A float window already showing this room keeps its stream and messages.
        isStartFromFloatWindow = current > 0 && FloatWindowManager.getInstance().getRoomId() == current;
        if (!isStartFromFloatWindow) {
            // Otherwise the socket, its messages and the float window are reset, so nothing from
            // the previous room shows.
            RoomSocketManager.getInstance().reset();
            RoomSocketManager.getInstance().clearMessages();
            FloatWindowManager.getInstance().reset();
        }
        // Game rooms are mode 2.
        roomState.setModeType(2);
        // Remembers the room opened first; switchRoom does not change it.
        roomState.setFirstRoomId(current);
    }

    /**
     * Order matters here. landTouchDelegate takes chatInputDelegate, landscapeBigAnimDelegate
     * takes bigGiftAnimDelegate and is set as its host right after, and controllerPresenter is
     * built last from four finished delegates.
     */
    private void initDelegates() {
        setKeepScreenOn();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The drag layout starts unlocked, and its listener gets this activity.
        mVideoDragLayout.setLocked(false);
        mVideoDragLayout.onDragStateChanged(true);
        mVideoDragLayout.setDragListener(new VideoDragListener(this));

        videoShowDelegate = new VideoShowDelegate(this);
        videoShowDelegate.bindView(rootView);
        videoControllerDelegate = new VideoControllerDelegate(this);
        videoControllerDelegate.bindView(rootView);
        topInfoDelegate = new GameTopInfoDelegate(this);
        topInfoDelegate.bindView(rootView);
        rotateDelegate = new GameRotateDelegate(this);
        rotateDelegate.bindView(rootView);

        // Portrait tabs: host info, chat, rank.
        roomTabDelegate = new GameRoomTabDelegate(this);
        roomTabDelegate.bindView(tabLayout);

        chatInputDelegate = new GameRoomChatInputDelegate(this);
        chatInputDelegate.bindView(rootView);
        // The pay chat button of the input bar, its panel and the pinned pay messages (the input sends its 8367).
        payChatDelegate = new PayChatDelegate(this);
        payChatDelegate.bindView(rootView);
        landMenusDelegate = new GameLandMenusDelegate(this);
        landMenusDelegate.bindView(rootView);
        screenRecordDelegate = new ScreenRecordDelegate(this, false);
        screenRecordDelegate.bindView(rootView);
        landTouchDelegate = new GameLandTouchDelegate(this, chatInputDelegate);
        landTouchDelegate.bindView(rootView);
        landscapeChatDelegate = new LandscapeChatDelegate(this);
        landscapeChatDelegate.bindView(rootView);

        giftSendDelegate = new GiftSendDelegate(this, 11);
        giftSendDelegate.bindView(rootView);
        smallGiftAnimDelegate = new GameRoomSmallGiftAnimDelegate(this);
        // Takes the view stub instead of binding to the root.
        smallGiftAnimDelegate.setViewStub(smallGiftViewStub);
        bigGiftAnimDelegate = new GameRoomBigGiftAnimDelegate(this);
        bigGiftAnimDelegate.bindView(rootView);
        landscapeBigAnimDelegate = new GameLandscapeBigAnimDelegate(this, bigGiftAnimDelegate);
        landscapeBigAnimDelegate.bindView(rootView);
        // The two big-gift delegates now refer to each other.
        bigGiftAnimDelegate.setAnimHost(landscapeBigAnimDelegate);

        danmuDelegate = new GameRoomDanmuDelegate(this);
        danmuDelegate.bindView(rootView);
        // Shares the activity's pk socket manager, which closeRoom and onDestroy later null.
        guessRoomController = new GuessRoomController(this, pkSocketManager);
        guessRoomController.bindView(rootView);
        roomShieldDelegate = new RoomShieldDelegate(this);
        roomShieldDelegate.bindView(rootView);
        roomTrailerDelegate = new GameRoomTrailerDelegate(this);
        roomTrailerDelegate.bindView(rootView);
        trailerDelegate = new GameRoomAudioOnlyDelegate(this);
        trailerDelegate.bindView(rootView);
        transferRoomDelegate = new TransferRoomDelegate(this);
        transferRoomDelegate.bindView(rootView);
        // A post picked in the host info tab opens over the room.
        socialPostDelegate = new SocialPostDelegate(this);
        socialPostDelegate.bindView(rootView);

        liveEndDelegate = new GameLiveEndDelegate(this);
        // The end view is bound under the root first, then handed to the delegate.
        GameLiveEndView liveEndView = new GameLiveEndView(this);
        liveEndView.bindView(rootView);
        liveEndDelegate.initView(rootView, liveEndView);
        // A host who goes live in portrait is shown full screen, with its own controls.
        portraitFullScreenDelegate = new GamePortraitFullScreenDelegate(this);
        portraitFullScreenDelegate.bindView(rootView);
        portraitFullScreenControllerDelegate = new GamePortraitFullScreenControllerDelegate(this);
        portraitFullScreenControllerDelegate.bindView(rootView);

        controllerPresenter = new PortraitLiveDelegates(videoControllerDelegate, landMenusDelegate, liveEndDelegate, giftSendDelegate);
        landscapeWindow = new FullScreenHelper(this, false);
        // The type cache is loaded here, filled by event 45316, and saved in onDestroy.
        LiveTypeCache.getInstance().ensureLoaded();
        updateLayoutSize();
    }

    /**
     * On a 1080x2340 portrait screen with a 63 px status bar the layouts get 1080x2277; in
     * landscape they get the full 2340x1080.
     */
    private void updateLayoutSize() {
        // Without the three main layouts nothing is sized; interactionFixLayout is sized only when
        // present.
        if (fixLayout == null || giftLayout == null || giftLayoutZ0 == null) {
            return;
        }
        int width = ScreenUtils.getScreenWidth(this);
        // the display metrics have turned with the configuration: landscape's width is the long side
        int height = ScreenUtils.getScreenHeight(this) - (isLandscape ? 0 : ScreenUtils.getStatusBarHeight(this));
        fixLayout.setFixedSize(width, height);
        giftLayout.setFixedSize(width, height);
        giftLayoutZ0.setFixedSize(width, height);
        if (interactionFixLayout != null) {
            interactionFixLayout.setFixedSize(width, height);
        }
    }

    /**
     * Each entry resets playStarted, points the socket params at the room, and asks the enter
     * controller for the room and its play address. It then connects the pk socket, refreshes the
     * top info and pay chat, and reports the entry.
     */
    private void enterRoom(int roomId, boolean retry) {
        playStarted = false;
        // The room socket sends only for the room its shared params name (as the live room's reportLiveInfo).
        ChatMessageBuilder.CommonParams params = new ChatMessageBuilder.CommonParams();
        params.setPlatform(roomId);
        ChatMessageBuilder.setSharedParams(params);
        // refreshRoom passes false, so a refresh shows no loading view.
        if (retry && controllerPresenter != null) {
            controllerPresenter.onLoadingChanged(true);
        }
        roomEnterController.enterLiveRoom(this, roomId, roomState.getCluster(), "raw", -1, true, false, roomState.getDisplayCount());
        if (pkSocketManager != null) {
            pkSocketManager.connect(roomId, roomState.getCluster(), 0);
        }
        if (topInfoDelegate != null) {
            topInfoDelegate.refreshTopInfo();
        }
        if (payChatDelegate != null) {
            payChatDelegate.refreshPayChatData();
        }
        // The report uses whatever session id roomState holds at this point.
        roomEnterController.reportEnterRoom(roomId, roomState.getSessionId());
    }

    /**
     * Clears everything tied to the old room before a switch or a refresh, starting with leaving
     * the pk room.
     */
    private void resetDelegates() {
        if (pkSocketManager != null) {
            pkSocketManager.sendLeaveRoom();
        }
        // Both callers clear isStartFromFloatWindow first, so on those paths the stream is always
        // stopped and reset here.
        if (videoShowDelegate != null && !isStartFromFloatWindow) {
            videoShowDelegate.stopPlay();
            videoShowDelegate.resetState();
        }
        isStartFromFloatWindow = false;
        if (smallGiftAnimDelegate != null) {
            smallGiftAnimDelegate.resetAnims();
        }
        if (bigGiftAnimDelegate != null) {
            bigGiftAnimDelegate.stopAndClearQueues();
        }
        if (chatInputDelegate != null) {
            chatInputDelegate.clearInput();
        }
        if (landMenusDelegate != null) {
            landMenusDelegate.resetViews();
        }
        if (topInfoDelegate != null) {
            topInfoDelegate.resetGiftRevenue();
        }
        if (videoControllerDelegate != null) {
            videoControllerDelegate.resetLiveStarted();
        }
        if (transferRoomDelegate != null) {
            transferRoomDelegate.resetState();
        }
        if (roomTabDelegate != null) {
            roomTabDelegate.resetFragments();
        }
    }

    /** Plays the current room's stream again (after a transfer or a pause). */
    public void enterLiveRoom() {
        if (videoShowDelegate != null) {
            videoShowDelegate.stopPlay();
        }
        // With the live end or an error showing, the stream stays stopped and no new address is
        // requested.
        if (liveEndDelegate != null && liveEndDelegate.isEndOrErrorShowing()) {
            return;
        }
        roomEnterController.restartPlay(this, roomState.getTotalCount(), roomState.getCluster(), "raw", -1, roomState.getDisplayCount());
    }

    /** Loads the current room anew: its data, stream and socket. */
    public void refreshRoom() {
        // The socket is reset before the delegates, and the holder before enterRoom reads
        // roomState.
        RoomSocketManager.getInstance().reset();
        isStartFromFloatWindow = false;
        resetDelegates();
        roomState.resetHolder();
        enterRoom(roomState.getTotalCount(), false);
    }

    /** Leaves this room for another host's game room in the same screen. */
    public void switchRoom(int roomId) {
        // Ids of 0 or below, and the current room, are ignored.
        if (roomId <= 0 || roomId == roomState.getTotalCount()) {
            return;
        }
        RoomSocketManager.getInstance().reset();
        isStartFromFloatWindow = false;
        resetDelegates();
        roomState.resetHolder();
        // The new id and the game mode are written after the holder reset, before enterRoom reads
        // them.
        roomState.setRoomCount(roomId);
        roomState.setModeType(2);
        enterRoom(roomId, true);
    }

    public void toggleControllers() {
        if (videoControllerDelegate != null) {
            videoControllerDelegate.toggleControls();
        }
    }

    /**
     * Releases the pk socket and the video delegate, then finishes. pkSocketManager is nulled so
     * onDestroy does not leave the room a second time. The video delegate is reset and released
     * but not stopped, so the shared player keeps running when the float window is supported.
     */
    public void closeRoom() {
        if (pkSocketManager != null) {
            pkSocketManager.leaveRoom();
            pkSocketManager = null;
        }
        if (videoShowDelegate != null) {
            videoShowDelegate.resetState();
            videoShowDelegate.releaseListeners();
            videoShowDelegate = null;
        }
        finish();
    }

    public void closeLiveRoom() {
        // Same as closeRoom.
        closeRoom();
    }

    private void exitFullscreen() {
        // Only requests portrait; the switch itself happens in onConfigurationChanged.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only on an orientation change; other configuration changes fall through. Event 8195
        // then carries the new isLandscape to listeners.
        if (newConfig != null && lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            isLandscape = lastOrientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscapeWindow != null) {
                if (isLandscape) {
                    landscapeWindow.enterFullScreen();
                } else {
                    landscapeWindow.exitFullScreen();
                }
            }
            updateLayoutSize();
            postEvent(new EventWrapper<>(8195, isLandscape));
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        // Events without a listed code are ignored.
        if (event == null) return;
        switch (event.getEventCode()) {
            // 8199 and 8207 take the same path as 8238.
            case 8199:
            case 8207:
            case 8238: // the controls' "back to portrait" (landscape close, a trailer or transfer opened from landscape)
                exitFullscreen();
                break;
            case 8237: // the rotate button's "full screen": the room turns to landscape
                if (!isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            case 8198:
                // Marks that playback started and tells the grouped controllers.
                playStarted = true;
                if (controllerPresenter != null) {
                    controllerPresenter.onStart();
                }
                break;
            case 24587:
                FailEntity fail = (FailEntity) event.getData();
                // A failure without text leaves the room open.
                if (fail != null && !TextUtils.isEmpty(fail.message)) {
                    ToastUtils.showToast(getCurrentActivity(), fail.message);
                    // A failure that has text closes the room after the toast.
                    finish();
                }
                break;
            case LiveRoomEnterController.PLAY_URL_FAILED:
                // a host who is not live has no play address: the live end, once shown, stays
                if (controllerPresenter != null && (liveEndDelegate == null || !liveEndDelegate.isEndOrErrorShowing())) {
                    controllerPresenter.onComplete();
                }
                break;
            case 45316:
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) event.getData();
                // Only the current room's entity is kept. It updates roomState and the type cache,
                // and tells the pk socket to enter.
                if (entity == null || entity.user_id != roomState.getTotalCount()) {
                    break;
                }
                roomState.setEnterStudioEntity(entity);
                LiveTypeCache.getInstance().putRoomType(entity.user_id, entity.live_type);
                if (pkSocketManager != null) {
                    pkSocketManager.enterRoom(0);
                }
                break;
            case 8311:
                // Closes the room the same way the back key does.
                closeRoom();
                break;
        }
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back is always consumed on key down, while other keys and the key-up action pass on.
        // Landscape returns to portrait first, and a showing live end or error closes at once.
        // Otherwise a press at 0 s shows the toast and one at 2 s closes, while one at 3.5 s shows
        // the toast again instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLandscape) {
                exitFullscreen();
            } else if (liveEndDelegate != null && liveEndDelegate.isEndOrErrorShowing()) {
                closeRoom();
            } else if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                // Closing takes two presses within three seconds.
                showLongToast(getStringById(R.string.liveroom_tap_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                closeRoom();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Gift resources collected for this room are cleared first.
        GiftResCollector.getInstance().clear();
        if (landscapeWindow != null) {
            landscapeWindow.detachListeners();
            landscapeWindow = null;
        }
        // The live-type cache filled during the visit is saved.
        LiveTypeCache.getInstance().saveInBackground();
        // Leaves the pk room only if closeRoom has not already done so.
        if (pkSocketManager != null) {
            pkSocketManager.leaveRoom();
            pkSocketManager = null;
        }
        super.onDestroy();
        // After the base teardown all channels are disconnected, and this room state stops being
        // LiveRoomDelegate's default, so delegates no longer see it.
        ChannelManager.getInstance().disconnectAll();
        roomState.clearVideoSource();
        LiveRoomDelegate.setDefaultRoomState((RoomState) null);
    }
}
