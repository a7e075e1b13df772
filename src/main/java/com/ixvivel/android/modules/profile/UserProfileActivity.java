/*
 * Shows the profile of one user, identified by the USER_ID extra that start and startWithTab put
 * in the launch intent. onCreate binds the header, tab, share and optional invite-watch delegates
 * to the content view, then wires the refresh layout, app bar and loading manager. Last, it starts
 * a ProfileDataLoader reporting to an ActivityDataCallback; onProfileLoaded, onProfileRefreshed,
 * showLoadError and showRefreshError are the package entry points that apply results. Complete
 * data goes to both the tab and header delegates, and later bus events trigger either a
 * profile-only or a full reload.
 */
package com.ixvivel.android.modules.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.core.PageConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.pay.SubscribePayModule;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.base.RefreshHelper;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.modules.main.PushPermissionChecker;
import com.ixvivel.android.modules.main.search_v3.InviteWatchDelegate;
import com.ixvivel.android.modules.profile.entity.ProfileData;
import com.ixvivel.android.modules.profile.refresh.ProfileRefreshLayout;
import com.ixvivel.android.modules.video.momentv2.delegate.VideoShareDelegate;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import app.settings.RemoteConfig;
import app.util.ui.StatusBarUtil;

public class UserProfileActivity extends BasePermissionActivity {
    /**
     * Cached pixel value for getTitleBarOffset; 0 means not computed yet.
     */
    int titleBarOffset;
    /**
     * Launched only once the camera permission is granted, and only if something has set it.
     */
    Intent pendingIntent = null;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_profile_bg)
    ImageView ivProfileBg;
    @BindView(R.id.iv_profile_bg_title_bar)
    ImageView ivProfileBgTitleBar;
    @BindView(R.id.swipeRefreshLayout)
    ProfileRefreshLayout swipeRefreshLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.title_pb_loading)
    ProgressBar titleLoadingProgressBar;

    TopUserInfoDelegate userInfoDelegate;
    TabDelegate tabDelegate;
    RefreshHelper refreshHelper; //refresh helper
    boolean finishOnResume = false;
    private ProfileDataLoader dataLoader;
    private int userId;
    /**
     * 1 is the default tab; onProfileLoaded switches to the social post tab only when this is 3.
     */
    private int tabFlag = 1;
    private VideoShareDelegate videoShareDelegate;
    private InviteWatchDelegate inviteWatchDelegate;

    private void initLoadingManager() {
        // The config customises the loading manager's views: the empty view gets the no-data text,
        // and the retry button is wired to hide the loading view and reload.
        setLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(getResources().getString(R.string.cmm_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View view) {
                if (view != null) {
                    View retryView = view.findViewById(R.id.id_btn_retry);
                    if (retryView != null) {
                        retryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideLoadingView();
                                if (dataLoader != null) {
                                    // Retry restarts the full load, not only the user profile.
                                    dataLoader.reload();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Setting up the manager leaves its overlay hidden until a later show call.
        hideLoadingView();
    }

    @Override
    public ArrayMap<String, PageConfig> createPageConfigs() {
        ArrayMap<String, PageConfig> configs = new ArrayMap<String, PageConfig>();
        // SubscribePayModule is registered for this page with an empty PageConfig.
        configs.put(SubscribePayModule.class.getName(), new PageConfig(
                null,
                null
        ));
        return configs;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_profile_v3;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onCameraPermissionGranted() {
        if (pendingIntent != null) {
            startActivity(pendingIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the USER_ID extra, both userId and tabFlag keep their defaults, 0 and 1.
        if (intent.hasExtra("USER_ID")) {
            this.userId = intent.getIntExtra("USER_ID", 0);
            this.tabFlag = intent.getIntExtra("TAB_FLAG", 1);
        }

        if (this.userId == 0) {
            // finish() does not return early, so the rest of onCreate still runs with userId 0
            // before the activity closes.
            finish();
        }
        userInfoDelegate = new TopUserInfoDelegate(this, this.userId);
        userInfoDelegate.bindView(this.contentView);

        // The transparent status bar is applied only on API 23 and later, and only on screens without a
        // notch. This goes together with turning off the status bar colour above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommonUtil.hasNotch(this)) {
            StatusBarUtil.setTransparentStatusBar(this);
        }

        tabDelegate = new TabDelegate(this);
        tabDelegate.bindView(this.contentView);
        tabDelegate.setListener(new ProfileTabListener(this));

        videoShareDelegate = new VideoShareDelegate(this);
        videoShareDelegate.bindView(this.contentView);

        if (RemoteConfig.getInstance().isInviteWatchEnabled()) {
            inviteWatchDelegate = new InviteWatchDelegate(this);
            inviteWatchDelegate.bindView(contentView);
        }

        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setPullDegreeListener(new PullRefreshScaleListener(this));

        ivProfileBgTitleBar.setVisibility(View.INVISIBLE);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        // The helper is kept if one already exists, so only its layout and listener are reset
        // here.
        if (refreshHelper == null) {
            refreshHelper = new RefreshHelper();
        }
        refreshHelper.setProfileRefreshLayout(swipeRefreshLayout);
        refreshHelper.setListener(new TitleLoadingListener(this));

        initLoadingManager();

        // The loader is created last, after the views and delegates it reports into have been
        // bound, and reload starts the first full load.
        this.dataLoader = new ProfileDataLoader(this.userId, true);
        this.dataLoader.setListener(new ActivityDataCallback(this));
        if (this.dataLoader != null) {
            this.dataLoader.reload();
        }
    }

    void onProfileLoaded(ProfileData profileData) {
        // Incomplete data is ignored outright: if any of the three parts is null, neither delegate
        // is touched and the tab flag is not applied.
        if (profileData.userProfile == null || profileData.playBacks == null || profileData.socialPosts == null) {
            return;
        }
        showLoadingView();

        this.tabDelegate.bindProfile(profileData.userProfile, profileData.playBacks, profileData.socialPosts);
        this.userInfoDelegate.bindProfile(profileData.userProfile);

        // Example: startWithTab(context, id, 3, false) opens the profile, then selects the social
        // post tab once the first complete data arrives.
        if (tabFlag == 3) {
            tabDelegate.selectSocialPostTab();
        }
    }

    void onProfileRefreshed(ProfileData profileData) {
        // The refresh indicator is stopped on every result, including incomplete ones that update
        // nothing.
        refreshHelper.finishRefresh();
        if (profileData != null && profileData.userProfile != null && profileData.playBacks != null
                && profileData.socialPosts != null) {
            // A refresh uses updateContent on the tabs rather than bindProfile, while the header
            // is rebound the same way as on first load.
            this.tabDelegate.updateContent(profileData.userProfile, profileData.playBacks, profileData.socialPosts);
            this.userInfoDelegate.bindProfile(profileData.userProfile);
        }
    }

    void showLoadError() {
        showRetryView();
    }

    void showRefreshError() {
        // Stops the refresh indicator before the retry view replaces the page.
        refreshHelper.finishRefresh();
        showRetryView();
    }

    // 100dp in pixels, computed on first use
    int getTitleBarOffset() {
        // Zero doubles as the not-computed marker, so a conversion that yields 0 would be
        // recomputed on each call.
        if (titleBarOffset == 0) {
            titleBarOffset = ScreenUtils.dp2px(getCurrentActivity(), 100.0F);
        }
        return titleBarOffset;
    }

    @Override
    protected void onDestroy() {
        if (this.dataLoader != null) {
            // Detaches the activity from the loader before teardown, so a pending load no longer
            // has it as listener.
            dataLoader.clearListener();
        }
        PushPermissionChecker.getInstance().dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        switch (wrapper.getEventCode()) {

            // This event reloads only the user profile, not the playback and post lists.
            case 28685: {
                if (dataLoader != null) {
                    dataLoader.loadUserProfile();
                }
                break;
            }
            case 8277: {
                // The live end dialog appears only while this screen is resumed; the event data
                // must be a MsgOnOfflineSummary.MsgData.
                if (isResumed()) {
                    MsgOnOfflineSummary.MsgData entity =
                            (MsgOnOfflineSummary.MsgData) wrapper.getData();
                    GuestDialogs.showLiveEndDialog(getCurrentActivity(), entity);
                }
                break;
            }

            case 28706: {
                // Puts the refresh helper into state 256 before a full reload of all profile data.
                refreshHelper.setState(256);
                if (dataLoader != null) {
                    dataLoader.reload();
                }
                break;
            }
            case 8329:
            case 53267:
                // These two codes also reload only the profile, and only once the activity reports
                // itself created.
                if (dataLoader != null && isCreated()) {
                    dataLoader.loadUserProfile();
                }
                break;
            default:
                break;
        }
    }

    public static void start(Context context, int userId) {
        // Opens the default tab 1, and adds the new-task flag only if context is not an Activity.
        UserProfileActivity.startWithTab(context, userId, 1, false);
    }

    public static void start(Context context, UserEntity user) {
        // A null user or a user_id of 0 is ignored silently; a cancelled account gets a short
        // toast instead of opening the page.
        if (user != null && user.user_id != 0) {
            if (user.isAccountCanceled()) {
                ToastUtils.show(context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
            } else {
                UserProfileActivity.startWithTab(context, user.user_id, 1, false);
            }
        }
    }

    public static void startWithTab(Context context, int userId, int tabFlag, boolean newTask) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("TAB_FLAG", tabFlag);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is forced there; callers can also request it with newTask.
        if (!(context instanceof Activity) || newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The tab listener handed to TabDelegate; the social post edit button reaches this screen
     * through it.
     */
    static class ProfileTabListener implements TabDelegate.TabListener {
        final UserProfileActivity activity;

        ProfileTabListener(UserProfileActivity activity) {
            this.activity = activity;
        }
    }
}
