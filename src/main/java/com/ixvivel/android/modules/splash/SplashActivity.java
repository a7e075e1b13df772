/*
 * Launch screen that decides where the app goes first. onCreate sets up a full-screen portrait
 * window and subscribes to SplashViewModel's interest-option result. Unless the activity was only
 * brought to front, it waits for InitTaskQueue and then runs initAfterPermission, which starts
 * StartupManager with a SplashInitCallback. navigateOnLaunch runs directly when a guest id and
 * server info already exist, or later from the callback's guest-login success; hasNavigated stops
 * a second run. Each navigation goes through launchIntent, and the shared dialog field holds the
 * current dialog so that onDestroy and the callback can dismiss it.
 */
package com.ixvivel.android.modules.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import app.analytics.AppLogger;
import app.common.util.StringUtils;
import app.chat.protocol.ConnectionErrorTracker;
import app.push.PushManager;
import app.session.UserSession;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.EncodingUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.image.InitTaskQueue;
import com.ixvivel.android.common.helper.signature.SignatureVerifier;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.modules.like_tag.LikeTagPrefs;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.splash.init.StartupManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class SplashActivity extends BasePermissionActivity {

    /**
     * True when DeepLinkRouter finds the fast-enter extra on the launching intent; it selects the
     * deep-link branch of navigateOnLaunch.
     */
    private boolean fromEntrance = false;
    private boolean hasNavigated = false;
    private boolean isNavigating = false;

    private SplashViewModel viewModel;

    /**
     * The current dialog, shared with SplashInitCallback, which replaces it on startup failures.
     */
    ConfirmDialog dialog;

    @Override
    protected boolean isTransitionAnimated() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public boolean isFloatWindowShowing() {
        return false;
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back closes the splash without navigating and consumes the event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return false;
    }

    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initAfterPermission() {
        // When SignatureVerifier.isVerified() returns true, startup stops here and only the store
        // dialog is shown; navigateOnLaunch repeats the same check.
        if (SignatureVerifier.isVerified()) {
            showGooglePlayUpdateDialog();
            return;
        }
        PushManager.onActivity(this);
        ConnectionErrorTracker.getInstance().resetImErrors();
        // The listener is installed before start so that startup events reach SplashInitCallback.
        StartupManager.getInstance().setListener(new SplashInitCallback(this));
        StartupManager.getInstance().start();
        // A guest id together with ready server info lets navigation start at once. A later
        // onGuestLoginSuccess call then returns early because hasNavigated is already set.
        if (!TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId()) && DispatcherUrls.isServerInfoReady()) {
            navigateOnLaunch();
        }
    }

    final void navigateOnLaunch() {
        if (SignatureVerifier.isVerified()) {
            showGooglePlayUpdateDialog();
            return;
        }
        if (hasNavigated || isNavigating) {
            return;
        }
        if (fromEntrance) {
            Intent intent = getIntent();
            // FAST_ENTER skips the click logging below, but routing still uses the same intent.
            boolean fastEnter = intent.hasExtra("FAST_ENTER");
            String pushType, pushInfo, pushId, pushT, pushChannel;
            String onlineDeepLink = getExtraString(intent, "url_scheme");
            if (!fastEnter && !TextUtils.isEmpty(onlineDeepLink)) {
                //onlineDeepLink方式
                pushId = getExtraString(intent, "nono_push_id");
                pushType = getExtraString(intent, "push_type");
                pushInfo = getExtraString(intent, "push_info");
                pushT = getExtraString(intent, "push_t");
                pushChannel = getExtraString(intent, "push_channel");
                long cloudTime = GuestInfoManager.getCloudTime();

                // A missing or non-numeric push_t is caught and leaves t at 0. For example, cloud
                // time 1000 with push_t "400" gives elapse 600, while an absent push_t gives 1000.
                long t = 0;
                try {
                    t = Long.parseLong(pushT);
                } catch (Exception ignored) {
                }
                long elapse = cloudTime - t;
                //解析deepLink统计
                String deepLinkType = null;
                String anchorId = null;
                boolean shouldResolveDeeplink = StringUtils.isNotEmpty(onlineDeepLink);
                if (shouldResolveDeeplink) {
                    Uri uri = Uri.parse(onlineDeepLink);
                    deepLinkType = uri.getScheme();
                    // Only the room scheme carries an anchor id; it is read from user_id and
                    // trimmed before logging.
                    if ("room".equals(deepLinkType)) {
                        anchorId = uri.getQueryParameter("user_id");
                        if (anchorId != null) {
                            anchorId = anchorId.trim();
                        }
                    }
                }
                AppLogger.logEvent(this, "click", pushType, pushInfo, pushId, onlineDeepLink, elapse, anchorId, deepLinkType, pushChannel);
            }
            // The main intent is built from the original intent whether or not the click was
            // logged.
            Intent mainIntent = DeepLinkRouter.buildMainIntent(this, intent);
            launchIntent(mainIntent);
        } else if (LikeTagPrefs.getInstance().isLoggedIn()) {
            // MainActivity opens directly only when there is login state (a saved flag or a live
            // session) and saved interests. Otherwise the view model fetches interest options and
            // SplashLikeTagObserver navigates when they arrive.
            if ((LikeTagPrefs.getInstance().isLoginSaved() || UserSession.isLoggedIn()) && LikeTagPrefs.getInstance().isInterestSaved()) {
                launchIntent(new Intent(context, MainActivity.class));
            } else {
                viewModel.loadInterestOptions();
            }
        } else {
            launchIntent(new Intent(context, MainActivity.class));
        }
        // Set even on the view-model branch, where navigation finishes later, so repeat calls do
        // nothing.
        hasNavigated = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.initDisplayMetrics();
        ScreenUtils.initScreenSize(this);
        ScreenUtils.lockPortrait(this);
        ScreenUtils.hideNavigation(this);
        ScreenUtils.enterFullScreen(this);

        // On API 28 and later, short-edges mode lets the full-screen splash extend into the
        // display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        viewModel.getLikeTagLiveData().observe(this, new SplashLikeTagObserver(this));

        Intent intent = getIntent();
        DeepLinkRouter.extractPushExtras(intent);
        fromEntrance = DeepLinkRouter.hasFastEnterExtra(intent);
        // The bitwise test is zero when FLAG_ACTIVITY_BROUGHT_TO_FRONT is absent, that is, on a
        // fresh launch.
        if (fromEntrance || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {//已经在前台启动的本应用场景，无视SplashActivity，finish后让底层activity继续处理
            if (InitTaskQueue.getInstance().isDone()) {
                initAfterPermission();
            } else {
                // Runs when the init tasks finish. isActivityAlive skips the work if the splash
                // has already closed, and onDestroy clears this listener.
                InitTaskQueue.getInstance().setListener(() -> {
                    if (isActivityAlive()) {
                        initAfterPermission();
                    }
                });
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        AppLogger.flushPending(AppInitHelper.getContext());
        // Clearing both singleton listeners drops their references to this activity, so no
        // callback reaches a destroyed splash.
        InitTaskQueue.getInstance().setListener(null);
        StartupManager.getInstance().setListener(null);
        super.onDestroy();
    }

    void launchIntent(Intent intent) {
        // Without a network, a non-cancelable notice is shown instead. Closing it finishes the
        // splash without navigating, and its positive button has no action of its own.
        if (CommonUtils.isNetworkAvailable(this)) {
            startActivity(intent);
            finish();
        } else {
            dialog = ConfirmDialog.create(getCurrentActivity());
            dialog.setMessage(getStringById(R.string.cmm_no_network));
            dialog.setPositiveButton(getStringById(R.string.cmm_ok), null);
            dialog.setOnCloseListener(() -> {
                finish();
            });
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Returns null for a null intent or an absent key.
     */
    private String getExtraString(Intent intent, String key) {
        if (intent != null && intent.hasExtra(key)) {
            return intent.getStringExtra(key);
        }
        return null;
    }

    private void showGooglePlayUpdateDialog() {
        // The message is stored encoded and decoded by EncodingUtils when shown. Closing the
        // dialog opens the app's store page and finishes the splash.
        dialog = ConfirmDialog.create(getCurrentActivity());
        dialog.setMessage(EncodingUtils.decode("5L2/55So44GX44Gm44GE44KLTWlsZG9t44GM44OP44OD44Kt44Oz44Kw44GV44KM44Gm44GE44KL5Y+v6IO95oCn44GM44GC44KK44G+44GZ44CCR29vZ2xlUGxheeOBi+OCieWGjeOCpOODs+OCueODiOODvOODq+OBl+OBpuOBj+OBoOOBleOBhOOAgg=="));
        dialog.setPositiveButton(getStringById(R.string.cmm_ok), null);
        dialog.setOnCloseListener(() -> {
            ScreenUtils.openUrl(getCurrentActivity(), "https://play.google.com/store/apps/details?id=com.pribevel.android");
            finish();
        });
        dialog.show();
        dialog.setCancelable(false);
    }
}
