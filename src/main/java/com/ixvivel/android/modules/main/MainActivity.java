/*
 * Hosts the app's main screen: a two-page ViewPager with swiping turned off, switched by a bottom
 * tab bar, plus many feature delegates bound to the root content view. onCreate builds the pages,
 * the tab views and most delegates, and a second group of delegates is created by the handler two
 * seconds later, so those fields are null until then. The go-live entry points store a target in
 * pendingIntent and a flow name in launchAction, then request permissions; the permission
 * callbacks read launchAction to decide whether to run the login-then-start flow. Lifecycle events
 * drive the hide-on-scroll bottom bar and the short-video start path, and onDestroy tears down
 * players, services, task queues and the database session.
 */
package com.ixvivel.android.modules.main;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.RomUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.common.helper.task.TaskQueue;
import com.ixvivel.android.common.utils.RoomEventDispatcher;
import com.ixvivel.android.database.DBDaoSession;
import com.ixvivel.android.modules.gamelive.golive.GameGoLiveActivity;
import com.ixvivel.android.modules.livehall.FollowingFragment;
import com.ixvivel.android.modules.livehall.behavior.NestedScrollInfo;
import com.ixvivel.android.modules.livepusher.GoLiveActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomNetworkMonitor;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowViewManager;
import com.ixvivel.android.modules.liveroom.float_window.LiveAndSocketService;
import com.ixvivel.android.modules.liveroom.video.laggy.CatonLineInfoStatisticService;
import com.ixvivel.android.modules.liveroom_game.danmu.setting.DanmuSettingStore;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeCache;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.liveplayer.HomeLivePlayerManager;
import com.ixvivel.android.modules.main.ad.AdvertiseDelegate;
import com.ixvivel.android.modules.main.check_in.CheckInDelegate;
import com.ixvivel.android.modules.main.check_in.CheckInInfoCardsDelegate;
import com.ixvivel.android.modules.main.entrance.ChooseEntranceDelegate;
import com.ixvivel.android.modules.main.entrance.EntranceDelegateFilter;
import com.ixvivel.android.modules.main.home_v3.CallStateListener;
import com.ixvivel.android.modules.main.home_v3.HomeFragmentV3;
import com.ixvivel.android.modules.main.home_v3.home_activity.HomeActivityDelegate;
import com.ixvivel.android.modules.main.invite_watch.InviteWatchDelegate;
import com.ixvivel.android.modules.main.message.MessageCenterPresenter;
import com.ixvivel.android.modules.main.message.MessageCenterSocketManager;
import com.ixvivel.android.modules.main.privatechat.PrivateChatSocketManager;
import com.ixvivel.android.modules.main.rate.RateDialogPresenter;
import com.ixvivel.android.modules.main.recommendation.view.RecommendFollowFragment;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.playback.float_window.PlaybackLiveService;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;
import com.ixvivel.android.modules.social_post.edit.EditPostActivity;
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate;
import com.ixvivel.android.modules.video.record.MomentRecordActivity;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.StartMomentEntity;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.log.Logger;
import app.analytics.AppLogQueue;
import app.analytics.AppLogger;
import app.analytics.LaunchTimer;
import app.util.ui.StatusBarUtil;
import app.chat.protocol.ConnectionErrorTracker;
import app.session.UserSession;
import app.settings.RemoteConfig;
import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * currentTab is the selected page index: selectTab and handleIntent write it, onSaveInstanceState
 * stores it, restoreTab reads it back, and onResume reconciles it with the pager.
 */
public class MainActivity extends BasePermissionActivity {

    /**
     * Message codes for the handler below: MSG_FINISH_ACTIVITY starts deferredIntent if one is
     * set, and MSG_INIT_VERIFY creates the delayed delegates.
     */
    private static final int MSG_FINISH_ACTIVITY = 10010;
    private static final int MSG_INIT_VERIFY = 10011;
    /**
     * Bundle key under which onSaveInstanceState stores currentTab and restoreTab reads it back.
     */
    private static final String CURR_TAB_KEY = "CURR_TAB_KEY";

    /**
     * Values of launchAction, compared with equals in the permission callbacks to tell which
     * go-live flow asked for the permission.
     */
    private static final String LAUNCH_ACTION_GO_LIVE_PUSH = "GO_LIVE_PUSH";
    private static final String LAUNCH_ACTION_GO_LIVE_GAME = "GO_LIVE_GAME";
    private static final String LAUNCH_ACTION_GO_LIVE_POST = "GO_LIVE_POST";
    /**
     * Intent extra holding a one-based tab index; handleIntent ignores 0 or less and resets the
     * extra to 0 after using it.
     */
    private static final String DEFAULT_TAB_INDEX = "DEFAULT_TAB_INDEX";
    /**
     * The whole bottom bar; scroll events move its translationY to slide it off screen, and
     * onResume puts it back at 0.
     */
    @BindView(R.id.bottom_tab_layout)
    RelativeLayout bottomTabView;
    @BindView(R.id.go_live_img)
    ImageView openLiveImg;
    @BindView(R.id.ly_go_live)
    FrameLayout openLiveLayout;

    /**
     * These stubs are handed to delegates through setViewStub rather than inflated here, so
     * inflating them is left to those delegates.
     */
    @BindView(R.id.advertisement_view_stub)
    ViewStub advertisementViewStub;
    @BindView(R.id.rate_view_stub)
    ViewStub rateStub;
    @BindView(R.id.check_in_view_stub_v2)
    ViewStub checkInSuccessAnimViewStub_v2;
    @BindView(R.id.content_viewpager)
    CustomViewPager customViewPager;

    /**
     * Spacer sized to the status bar height in onCreate; tab clicks and lifecycle events show or
     * hide it.
     */
    @BindView(R.id.v_status_bar)
    View statusBar;

    /**
     * Pages in tab order: index 0 is HomeFragmentV3 and index 1 is RecommendFollowFragment. The
     * tab indices in selectTab and the get(1) in onActivityResult depend on this order.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * The seven delegates created in the MSG_INIT_VERIFY case (gameDelegate, momentDelegate,
     * liveStateDelegate, homeDelegate, shareDelegate, moreDelegate, floatWindowDelegate) are null
     * for about two seconds after onCreate. inviteWatchDelegate stays null unless the remote
     * config enables the feature.
     */
    private GooglePayPresenter gameDelegate;
    private WatchTimeTracker momentDelegate;
    private PushStateReporter liveStateDelegate;
    private RedPointPresenter homeDelegate;
    private MessageCenterPresenter shareDelegate;
    private TrailerPresenter liveRoomDelegate;
    private VersionUpdatePresenter moreDelegate;
    private ForceExitPresenter pushDelegate;
    private DeepLinkPresenter configDelegate;
    private LiveStartPresenter ratingDelegate;
    private AdvertiseDelegate advertiseDelegate;
    private DialogDelegate dialogDelegate;
    private CheckInDelegate checkInDelegate;
    private CheckInInfoCardsDelegate checkInInfoDelegate;
    private PreLoadLiveRoomDelegate rechargeDelegate;
    private HomeActivityDelegate homeActivityDelegate;
    private ChooseEntranceDelegate chooseEntranceDelegate;
    private EntranceDelegateFilter entranceFilterDelegate;
    private NetworkTypeReceiverDelegate networkReceiverDelegate;
    private LiveRoomNetworkMonitor floatWindowDelegate;
    private InviteWatchDelegate inviteWatchDelegate;
    private RateDialogPresenter rateDelegate;
    private VideoShareDelegate videoShareDelegate;

    /**
     * Running settle animations of the bottom bar, kept so that a new scroll event can cancel them
     * before moving the bar by hand.
     */
    private ValueAnimator bottomTabAnimator;
    private ValueAnimator bottomTabTranslateAnimator;

    private int currentTab = 0;

    /**
     * Tab views in the same order as fragments and the icon array, so tab view i selects page i.
     */
    private View[] tabViews;
    /**
     * onCreate reads tabIconResIds[i] for every tab view, so this array needs at least as many
     * entries as tabViews.
     */
    private static final int[] TAB_ICON_RES_IDS = new int[]{
            R.drawable.nn_main_tab_icon_home,
            R.drawable.nn_main_tab_icon_recommend};
    private static int[] tabIconResIds = TAB_ICON_RES_IDS;

    /**
     * The pending go-live flow; it starts empty, which matches none of the LAUNCH_ACTION_ values,
     * so the permission callbacks do nothing until a flow sets it.
     */
    String launchAction = "";
    /**
     * Screen to open once permissions and login succeed. The login callback reads this field when
     * it runs, not when it is created.
     */
    volatile Intent pendingIntent;
    /**
     * Started and then cleared by the MSG_FINISH_ACTIVITY case; null means there is nothing to
     * start.
     */
    private Intent deferredIntent;
    /**
     * Time of the last back press that showed the "tap again" toast; because it starts at 0, the
     * first press always shows the toast.
     */
    private long lastBackPressTime = 0L;

    /**
     * Registered in onCreate on API 23 and later, then unregistered and nulled in onDestroy.
     */
    private TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener = null;
    private UserProtocol userProtocol = new UserProtocol();
    /**
     * Server time of the last user-info fetch made in onResume, used to allow at most one fetch
     * every 30 000 ms.
     */
    private long lastBalanceSyncTime = 0L;

    /**
     * Every message is reported as handled by returning true, including codes this switch does not
     * know.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_ACTIVITY:
                    // The intent is cleared after it starts, so a repeated message does not open
                    // the same screen twice.
                    if (deferredIntent != null) {
                        startActivity(deferredIntent);
                        deferredIntent = null;
                    }
                    break;
                case MSG_INIT_VERIFY: {
                    // This message arrives two seconds after onCreate, so delegate creation is
                    // skipped if isCreated() reports false by then.
                    if (isCreated()) {
                        gameDelegate = new GooglePayPresenter(MainActivity.this);
                        gameDelegate.bindView(contentView);
                        momentDelegate = new WatchTimeTracker(MainActivity.this);
                        momentDelegate.bindView(contentView);
                        liveStateDelegate = new PushStateReporter(MainActivity.this);
                        liveStateDelegate.bindView(contentView);
                        homeDelegate = new RedPointPresenter(MainActivity.this);
                        homeDelegate.bindView(contentView);
                        shareDelegate = new MessageCenterPresenter(MainActivity.this);
                        shareDelegate.bindView(contentView);
                        moreDelegate = new VersionUpdatePresenter(MainActivity.this);
                        moreDelegate.bindView(contentView);
                        floatWindowDelegate = new LiveRoomNetworkMonitor(MainActivity.this);
                        floatWindowDelegate.bindView(contentView);
                    }
                }
                break;
            }

            return true;
        }
    });

    ///////////////////////////////

    private void startLoginThenLive() {
        // When the user is not logged in and the RomUtils check matches, only the login screen
        // opens, with no callback, so pendingIntent is not started afterwards.
        if (!UserSession.isLoggedIn() && RomUtils.isFlyme()) {
            LoginActivity.startLoginWithCallback(getBaseActivity(), "", null);
            return;
        }

        // Otherwise login starts with a callback that opens pendingIntent; when pendingIntent is
        // null, nothing happens at all.
        if (pendingIntent != null) {
            EntityCallback runnable = () -> MainActivity.this.startActivity(pendingIntent);
            LoginActivity.startLoginWithCallback(getBaseActivity(), "", runnable);
        }
    }

    /**
     * Both go-live views lead here. An open invite view is dismissed first. Devices with SDK 18 or
     * later that ScreenUtils accepts get the entrance chooser, with a callback bound to this
     * activity; all other devices get a dialog with only an OK button.
     */
    private void onGoLiveClicked() {
        if (inviteWatchDelegate != null) {
            inviteWatchDelegate.dismissInviteView();
        }
        if (DeviceInfo.getSdkInt() >= 18 && ScreenUtils.isSupportedDevice(context)) {
            if (chooseEntranceDelegate != null) {
                chooseEntranceDelegate.setListener(new EntranceDelegateCallback(this));
                chooseEntranceDelegate.show();
            }
        } else {
            ConfirmDialog confirmDialog = ConfirmDialog.create(context);
            confirmDialog.setMessage(getString(R.string.push_os_nonsupport));
            confirmDialog.setPositiveButton(getString(R.string.cmm_ok), null);
            confirmDialog.show();
        }
    }

    /**
     * Each go-live method records its flow in launchAction and its target in pendingIntent before
     * requesting permissions, and the granted callback then runs startLoginThenLive. Push and game
     * ask for camera and microphone; post asks for the camera only.
     */
    void goLivePush() {
        launchAction = LAUNCH_ACTION_GO_LIVE_PUSH;
        pendingIntent = new Intent(getBaseActivity(), GoLiveActivity.class);
        requestCameraMicrophonePermission();
    }

    void goLivePost() {
        launchAction = LAUNCH_ACTION_GO_LIVE_POST;
        pendingIntent = new Intent(getBaseActivity(), EditPostActivity.class);
        pendingIntent.putExtra("FROM_HOME", true);
        requestCameraPermission();
    }

    void goLiveGame() {
        launchAction = LAUNCH_ACTION_GO_LIVE_GAME;
        pendingIntent = new Intent(getBaseActivity(), GameGoLiveActivity.class);
        requestCameraMicrophonePermission();
    }

    ///////////////////////////////

    private void selectTab(int tabIndex) {
        if (tabViews == null) {
            exitApp();
        }
        currentTab = tabIndex;

        ViewPager viewPager = this.customViewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex, false);
        }

        // Every tab gets setSelected, true only at tabIndex; for example, tabIndex 1 leaves home
        // unselected and marks follow selected.
        for (int i = 0; i < tabViews.length; ++i) {
            tabViews[i].setSelected(i == tabIndex);
        }

        if (homeActivityDelegate != null) {
            homeActivityDelegate.setTabPosition(tabIndex);
        }

        if (checkInDelegate != null) {
            checkInDelegate.setSignDay(tabIndex);
        }
    }

    /**
     * Stops the main event dispatcher, releases both socket managers, resets the chat error
     * counters and launch timers, posts an event code, then finishes. The heavier teardown runs in
     * onDestroy.
     */
    public void exitApp() {
        MainEventDispatcher.INSTANCE.stop();
        PrivateChatSocketManager.INSTANCE.release();
        MessageCenterSocketManager.INSTANCE.release();
        ConnectionErrorTracker.getInstance().resetImErrors();

        LaunchTimer.clearAllStates();
        postEventCode(28674);
        AppInitHelper.trackEvent("AF_UNREGISTER_CONVERSION_LISTENER", null);
        finish();
    }

    //////////////////////////////

    @Override
    public void onCameraPermissionGranted() {
        if (LAUNCH_ACTION_GO_LIVE_POST.equals(launchAction)) {
            startLoginThenLive();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragments.get(1);
        if (fragment instanceof FollowingFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DanmuSettingStore.getInstance().loadFromPrefs();

        MainEventDispatcher.INSTANCE.start();
        RoomEventDispatcher.getInstance();

        // The spacer takes the real status bar height, so the content below it starts under the
        // bar.
        ViewGroup.LayoutParams params1 = statusBar.getLayoutParams();
        params1.height = ScreenUtils.getStatusBarHeight(getBaseActivity());
        statusBar.setLayoutParams(params1);

        // The pager adapter reads these pages, and their order fixes the tab indices.
        fragments.clear();
        fragments.add(new HomeFragmentV3());
        fragments.add(new RecommendFollowFragment());

        customViewPager.setSwipeEnabled(false);
        // The offscreen limit equals the page count, so with two pages the page not shown stays
        // created.
        customViewPager.setOffscreenPageLimit(fragments.size());
        customViewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));

        View homeTab = getViewById(R.id.main_bottom_tab_home);
        View followTab = getViewById(R.id.main_bottom_tab_follow);
        tabViews = new View[]{
                homeTab,
                followTab};

        View.OnClickListener listener = v -> {
            int id = v.getId();
            // On API 23 and later, a click on any tab whose id is not main_bottom_tab_me shows the
            // spacer with a theme colour and light status bar icons; the main_bottom_tab_me id
            // hides the spacer instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (id != R.id.main_bottom_tab_me) {
                    statusBar.setVisibility(View.VISIBLE);
                    ColorResolver.applyStatusBarColor(MainActivity.this, R.color.theme_color_38cce3_2e3033);
                    StatusBarUtil.setLightStatusBar(MainActivity.this);
                } else {
                    statusBar.setVisibility(View.GONE);
                    StatusBarUtil.setLightStatusBar(MainActivity.this);
                }
            }
            // A tab click switches the page, plays the bounce animation on the clicked tab and
            // logs a nav-bottom event with the tab's name.
            if (id == R.id.main_bottom_tab_home) {
                selectTab(0);
                animateTabSelect(homeTab);
                AppLogger.logEvent(MainActivity.this.getBaseActivity(), "nav-bottom", "home", null, null);
            } else if (id == R.id.main_bottom_tab_follow) {
                selectTab(1);
                animateTabSelect(followTab);
                AppLogger.logEvent(MainActivity.this.getBaseActivity(), "nav-bottom", "follow", null, null);

            }
        };

        // Each tab gets its icon by position from tabIconResIds, has its label cleared and hidden,
        // and shares one click listener.
        for (int i = 0; i < tabViews.length; i++) {
            ImageView imageView = tabViews[i].findViewById(R.id.tab_icon);
            imageView.setImageResource(tabIconResIds[i]);
            TextView textView = tabViews[i].findViewById(R.id.tab_text);
            textView.setText("");
            textView.setVisibility(View.GONE);
            tabViews[i].setOnClickListener(listener);
        }

        // Home is marked selected first; restoreTab and handleIntent may then switch to another
        // tab.
        homeTab.setSelected(true);
        setHomeAsUpEnabled(false);

        restoreTab(savedInstanceState);

        configDelegate = new DeepLinkPresenter(this);
        configDelegate.bindView(contentView);

        dialogDelegate = new DialogDelegate(this);
        dialogDelegate.bindView(contentView);

        homeActivityDelegate = new HomeActivityDelegate(this);
        homeActivityDelegate.bindView(contentView);

        videoShareDelegate = new VideoShareDelegate(this);
        videoShareDelegate.bindView(contentView);

        // These delegates receive a ViewStub instead of the content view.
        rateDelegate = new RateDialogPresenter(this);
        rateDelegate.setViewStub(rateStub);

        // The invite-watch delegate exists only when the remote config flag is on, which is why
        // onGoLiveClicked null-checks it.
        if (RemoteConfig.getInstance().isInviteWatchEnabled()) {
            inviteWatchDelegate = new InviteWatchDelegate(this);
            inviteWatchDelegate.bindView(contentView);
        }

        advertiseDelegate = new AdvertiseDelegate(this);
        advertiseDelegate.setViewStub(advertisementViewStub);

        // checkIn feature
        checkInDelegate = new CheckInDelegate(this);
        checkInDelegate.bindView(contentView);

        checkInInfoDelegate = new CheckInInfoCardsDelegate(this);
        checkInInfoDelegate.setViewStub(checkInSuccessAnimViewStub_v2);

        rechargeDelegate = new PreLoadLiveRoomDelegate(this);
        rechargeDelegate.bindView(contentView);

        chooseEntranceDelegate = new ChooseEntranceDelegate(this);
        chooseEntranceDelegate.bindView(contentView);

        entranceFilterDelegate = new EntranceDelegateFilter(this);
        entranceFilterDelegate.bindView(contentView);

        ratingDelegate = new LiveStartPresenter(this);
        // Unlike the others, this presenter receives the launch intent along with the content
        // view.
        ratingDelegate.handleIntent(contentView, getIntent());

        networkReceiverDelegate = new NetworkTypeReceiverDelegate(this);
        networkReceiverDelegate.bindView(contentView);

        liveRoomDelegate = new TrailerPresenter(this);
        liveRoomDelegate.bindView(contentView);

        pushDelegate = new ForceExitPresenter(this);
        pushDelegate.bindView(contentView);

        // the remaining delegates are created two seconds later
        handler.removeMessages(MSG_INIT_VERIFY);
        handler.sendEmptyMessageDelayed(MSG_INIT_VERIFY, 2000L);


        openLiveLayout.setOnClickListener(v -> onGoLiveClicked());
        // The icon and its surrounding layout both open the same go-live flow.
        openLiveImg.setOnClickListener(v -> {
            onGoLiveClicked();
        });

        // Gift preloading runs on the IO pool, off the main thread.
        ThreadPools.getIoPool().execute(new PreloadGiftTask(this));

        // Any exception from setting up call-state listening is printed, and onCreate carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                phoneStateListener = new CallStateListener(this, new HomeTabCallback(this));
                if (null != telephonyManager) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LiveTypeCache.getInstance().ensureLoaded();
        // handleIntent runs last, so a tab requested by the launch intent overrides the restored
        // or default tab.
        handleIntent(getIntent());
    }

    public void getKeyHelper() {

    }

    @Override
    protected void onDestroy() {
        // Stops services and releases the player and float-window singletons, clears the handler,
        // unregisters the call listener, then flushes logs, clears the image memory cache, stops
        // tasks and downloads and closes the database session, all before super.onDestroy.
        stopService(new Intent(this, CatonLineInfoStatisticService.class));
        LiveAndSocketService.Companion.stopService(this);
        FloatWindowViewManager.getSystemInstance().dismiss();
        HomeLivePlayerManager.getInstance().release();
        FloatWindowManager.getInstance().release();
        OffScreenPlayerWrapper.getInstance().release();

        handler.removeMessages(MSG_FINISH_ACTIVITY);
        handler.removeCallbacksAndMessages(null);

        try {
            // Unregistering uses the same API 23 guard as registering; nulling both fields means a
            // second pass skips this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                telephonyManager = null;
                phoneStateListener = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AppLogger.flushPending(AppInitHelper.getContext());
        AppInitHelper.getImageLoader().clearMemoryCache();
        AppLogQueue.getInstance().disable();
        TaskManager.getInstance().shutdown();
        TaskQueue.getInstance().cancelAll();
        DownloadManager.getInstance().stopAll();
        LiveUrlFetcher.reset();

        // The database session is closed here, after task and download shutdown above.
        DBDaoSession.getInstance().close();

        VideoPlayer.getInstance().release();
        PlaybackLiveService.stopPlaybackService(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTransitionAnimated() {
        // Returning false turns off the transition animation for this activity.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved tab is applied again here, in addition to the call in onCreate.
        restoreTab(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("ApplicationManager", "onResume: " + MainActivity.class.getSimpleName(), null);
        Window window = getWindow();
        // On API 23 and later, the window draws under a transparent status bar, using the
        // layout-stable and layout-fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // currentTab is reconciled with the pager, which can differ after a restore; a missing
        // pager exits the app.
        if (customViewPager != null) {
            int currItem = customViewPager.getCurrentItem();
            if (currentTab != currItem) {
                currentTab = currItem;
                selectTab(currentTab);
            }
        } else {
            exitApp();
        }

        // Every resume brings the bottom bar fully back, undoing any hiding caused by scrolling.
        if (bottomTabView != null) {
            bottomTabView.setTranslationY(0);
        }

        // User info is fetched at most once every 30 000 ms of server time. For example, with the
        // last sync at 100 000, a resume at 125 000 skips the fetch and one at 130 000 fetches.
        if (UserSession.isLoggedIn() && (GuestInfoManager.getServerTime() - lastBalanceSyncTime >= 30000L)) {
            lastBalanceSyncTime = GuestInfoManager.getServerTime();
            userProtocol.fetchUserInfo(UserSession.getUserId());
        }
        UserSession.resetFirstTopupBadge();

        // First top-up info is requested on every resume, with a null callback.
        TopupProtocol topupProtocol = new TopupProtocol();
        topupProtocol.getFirstTopupInfo(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that restoreTab can reselect the same page after recreation.
        outState.putInt(CURR_TAB_KEY, currentTab);
    }

    @Override
    public void onCameraMicrophonePermissionDenied() {
        // The denial toast is shown only for the push and game flows, the ones that ask for camera
        // and microphone.
        if (LAUNCH_ACTION_GO_LIVE_PUSH.equals(launchAction)
                || LAUNCH_ACTION_GO_LIVE_GAME.equals(launchAction)) {
            showLongToast(getString(R.string.push_permission_denied));
        }
    }

    @Override
    public void onCameraMicrophonePermissionGranted() {
        // Both the push and game flows continue the same way; the post flow continues through the
        // camera-only callback.
        if (LAUNCH_ACTION_GO_LIVE_PUSH.equals(launchAction)) {
            startLoginThenLive();
        } else if (LAUNCH_ACTION_GO_LIVE_GAME.equals(launchAction)) {
            startLoginThenLive();
        }
    }


    @Override
    public void onSdCardPermissionDenied() {
        // moreDelegate is null for the first two seconds after onCreate, so the SD-card callbacks
        // check it before use.
        if (moreDelegate != null) {
            moreDelegate.showDownloadFailed();
        }
    }

    @Override
    public void onSdCardPermissionGranted() {
        if (moreDelegate != null) {
            moreDelegate.retryDownload();
        }
    }

    /**
     * DEFAULT_TAB_INDEX is one-based: a value of 2 selects tab 1 (follow), and 0 or less is
     * ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(DEFAULT_TAB_INDEX))
            return;

        int index = intent.getIntExtra(DEFAULT_TAB_INDEX, 0);
        if (index <= 0)
            return;
        // Overwriting the extra with 0 makes later calls with the same intent, such as another
        // getIntent(), do nothing.
        intent.putExtra(DEFAULT_TAB_INDEX, 0);
        index--;
        if (currentTab != index) {
            currentTab = index;
            selectTab(currentTab);
        }
    }

    /**
     * Scales the view on both axes over 250 ms: from 1, up to 1.15 at 40%, down to 0.9 at 70%, and
     * back to 1 at the end. The linear interpolator keeps those fractions exact in time, so the
     * peak comes at 100 ms.
     */
    private void animateTabSelect(View view) {
        Keyframe kf0 = Keyframe.ofFloat(0, 1f);
        Keyframe kf1 = Keyframe.ofFloat(.4f, 1.15f);
        Keyframe kf2 = Keyframe.ofFloat(.7f, 0.9f);
        Keyframe kf3 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Does nothing without a saved tab, which leaves the home tab selected as set in onCreate.
     */
    private void restoreTab(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CURR_TAB_KEY)) {
            currentTab = savedInstanceState.getInt(CURR_TAB_KEY);
            selectTab(currentTab);
        }
    }

    /**
     * Window in milliseconds within which a second back press exits the app.
     */
    private static final int KEY_BACK_PRESS_MAX = 3000;

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (System.currentTimeMillis() - lastBackPressTime > KEY_BACK_PRESS_MAX) {
            showLongToast(getStringById(R.string.home_tap_again_to_quit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
        return true;
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        if (event == null) {
            return;
        }

        int eventCode = event.getEventCode();
        // This event carries a NestedScrollInfo and moves the bottom bar along with scrolling.
        if (eventCode == 36865) {
            NestedScrollInfo scrollInfo = (NestedScrollInfo) event.getData();
            if (scrollInfo == null)
                return;

            // Running settle animations are cancelled so the manual translation below does not
            // compete with them.
            if (bottomTabAnimator != null && bottomTabAnimator.isRunning()) {
                bottomTabAnimator.cancel();
                bottomTabAnimator = null;
            }

            if (bottomTabTranslateAnimator != null && bottomTabTranslateAnimator.isRunning()) {
                bottomTabTranslateAnimator.cancel();
                bottomTabTranslateAnimator = null;
            }

            // The scroll offset is scaled by 75/48; for example, an offset of 48 moves the bar by
            // 75, and a negative offset moves it back up.
            float translateDistance = scrollInfo.offset * 75f / 48f;

            // When scrolling stops, the bar settles over 300 ms: it hides fully if more than half
            // of its height is off screen, and otherwise returns to 0.
            if (scrollInfo.stopped) {
                // getHeight() / 2 uses integer division; for example, a height of 151 gives 75.
                if (bottomTabView.getTranslationY() > bottomTabView.getHeight() / 2) {
                    if (bottomTabAnimator != null && bottomTabAnimator.isRunning())
                        return;
                    bottomTabAnimator = ObjectAnimator.ofFloat(bottomTabView, "translationY", bottomTabView.getTranslationY(), bottomTabView.getHeight());
                    bottomTabAnimator.setDuration(300);
                    bottomTabAnimator.start();
                } else {
                    if (bottomTabTranslateAnimator != null && bottomTabTranslateAnimator.isRunning())
                        return;
                    bottomTabTranslateAnimator = ObjectAnimator.ofFloat(bottomTabView, "translationY", bottomTabView.getTranslationY(), 0);
                    bottomTabTranslateAnimator.setDuration(300);
                    bottomTabTranslateAnimator.start();
                }
            }


            // Downward movement adds the whole step, but only while translationY is still below
            // the bar height.
            if (translateDistance > 0) {
                if ((bottomTabView.getTranslationY()) < bottomTabView.getHeight()) {

                    bottomTabView.setTranslationY(bottomTabView.getTranslationY() + translateDistance);
                }

            } else if (translateDistance < 0) {
                if (bottomTabView.getTranslationY() > 0) {
                    // Upward movement stops at 0; for example, a translation of 30 with a distance
                    // of -75 gives 0.
                    float trans = bottomTabView.getTranslationY() + translateDistance > 0 ? bottomTabView.getTranslationY() + translateDistance : 0;
                    bottomTabView.setTranslationY(trans);
                }
            }

        } else if (eventCode == 40978) {
            // This event carries a StartMomentEntity and is ignored without stream parameters or
            // while the activity is not resumed. The device must meet the minimum memory and CPU
            // frequency, and available must equal 1, before the record screen is queued in
            // pendingIntent and camera and microphone permission is requested.
            StartMomentEntity entity = (StartMomentEntity) event.getData();
            if (entity == null || entity.stream_params_v2 == null || !isResumed()) {
                return;
            }

            if (DevicePerformance.isAcceptable(getBaseActivity(), entity.stream_params_v2.device_min_memory, entity.stream_params_v2.device_min_cpu_freq)
                    && entity.stream_params_v2.available == 1) {
                pendingIntent = MomentRecordActivity.createIntent(this, entity, null);
                requestCameraMicrophonePermission();
            } else {
                showShortToast(getStringById(R.string.moment_device_nonsupport));
            }

        } else if (eventCode == 40979) {
            // Code 1000 shows the banned message and code 1 the unsupported-device message; every
            // other case, including a null entity, shows the generic short-video failure.
            FailEntity entity = (FailEntity) event.getData();
            if (entity != null && entity.code == 1000) {
                showFailToast(entity, getStringById(R.string.cmm_user_has_been_banned));
            } else if (entity != null && entity.code == 1) {
                showShortToast(getStringById(R.string.moment_device_nonsupport));
            } else {
                showFailToast(entity, getStringById(R.string.moment_fail_to_short_video));
            }
        } else if (eventCode == 28687) {
            // On API 23 and later, this event makes the spacer visible again if it was hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBar.getVisibility() != View.VISIBLE) {
                statusBar.setVisibility(View.VISIBLE);
            }
        } else if (eventCode == 28698) {
            if (currentTab == 3) {
                statusBar.setVisibility(View.GONE);
                StatusBarUtil.setLightStatusBar(this);
            }
        }
    }

    public void shareVideo(int position, ShortVideoItem videoItem, String shareType, VideoShareDelegate.VideoShareCallback callback) {
        // Forwards to videoShareDelegate, which is created in onCreate, passing false as its third
        // argument.
        videoShareDelegate.showHomeShareDialog(position, videoItem, false, shareType, callback);
    }

    //游戏直播
    public void startGameLive(Uri uri) {
        // Works like goLiveGame, except that GameGoLiveActivity.createIntent builds the intent
        // from the given Uri.
        launchAction = LAUNCH_ACTION_GO_LIVE_GAME;
        pendingIntent = GameGoLiveActivity.createIntent(getBaseActivity(), uri);
        requestCameraMicrophonePermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_main_activity;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }
}
