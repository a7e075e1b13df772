/*
 * Hosts a JS-bridge web view that shows one page URL, passed in the fragment arguments, under a
 * toolbar the page can configure. onViewCreated reads the arguments and appends a dark_theme query
 * value. It reads double-underscore options from the query string to style the toolbar, then
 * configures WebSettings and the user agent. It installs the package's chrome and web view
 * clients, registers every bridge handler, and only then loads the URL. Back presses go through
 * handleBackPress, which leaves full screen, steps back in web history, or closes.
 * enterFullScreen/exitFullScreen share the customView fields, and onActivityResult consumes the
 * file-chooser callbacks.
 */
package com.ixvivel.android.modules.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.network.protocol.SortedMap;
import com.pribevel.subscribe.SubscribeManager;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.jsbridge.WVJBWebView;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.livepusher.GoLiveActivity;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.month_task.HostMonthTaskCanlendarDetailDialog;
import com.ixvivel.android.modules.liveroom.month_task.entity.OnMonthTaskProgress;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.login.PhoneVerifyActivity;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.main.category.view.CategoryDetailActivityV2;
import com.ixvivel.android.modules.main.rate.RateManager;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.modules.me.FansActivity;
import com.ixvivel.android.modules.me.FollowingActivity;
import com.ixvivel.android.modules.me.incomecoins.CoinsActivity;
import com.ixvivel.android.modules.message_box.MessageMainActivity;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.recharge.TopupHistoryActivity;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.modules.withdraw.balancedetail.BalanceDetailActivity;
import com.ixvivel.android.modules.withdraw.WithdrawAccountHolder;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;
import app.util.common.AppUtils;
import app.analytics.EventReporter;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import theme.support.content.res.ColorResolver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path so it can be created by path lookup instead of by class
 * reference.
 */
@Route(path = "/main/browser")
public class BrowserFragment extends BaseModuleFragment {

    @BindView(R.id.h5_toolbar_back_layout)
    public View h5ToolbarBackLayout;

    @BindView(R.id.h5_toolbar_title)
    public TextView h5ToolbarTitle;

    @BindView(R.id.h5_toolbar_refresh_img)
    public View h5ToolbarRefreshImg;

    @BindView(R.id.h5_toolbar_share_img)
    public View h5ToolbarShareImg;

    @BindView(R.id.h5_toolbar_back_image)
    public ImageView h5ToolbarBackImg;

    /**
     * Set to null in onDestroyView after destroy(), so lifecycle methods and the invalidate
     * runnable check it before use.
     */
    @BindView(R.id.webview)
    public WVJBWebView mWebView;

    @BindView(R.id.root_view)
    public RelativeLayout rootView;

    /**
     * Painted from the __tbc query option, or from the theme color when that option is missing or
     * unparsable.
     */
    @BindView(R.id.title_bar_layout_background)
    public View titleBarLayoutBackground;

    @BindView(R.id.title_bar_layout_divider)
    public View titleBarLayoutDivider;

    /**
     * Hidden when __header is "0", and shown or hidden later by the setHeader bridge handler.
     */
    @BindView(R.id.title_bar_layout)
    public View titleBarLayout;

    /**
     * Argument keys that create writes and onViewCreated reads back; both sides must use the same
     * strings.
     */
    private static final String NONOLIVE_BROWSER_URL = "NONOLIVE_BROWSER_URL";
    private static final String NONOLIVE_BROWSER_FROM = "NONOLIVE_BROWSER_FROM";
    private static final String NONOLIVE_BROWSER_DARK_BG_COLOR = "NONOLIVE_BROWSER_DARK_BG_COLOR";
    /**
     * One shared match-parent params instance, used both to add the custom view to its container
     * and to add the container to the window decor view.
     */
    static final FrameLayout.LayoutParams fullScreenParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Never empty when built through create, which substitutes "default"; compared
     * case-insensitively in handleTopupPage and handleWithdrawPage.
     */
    private String fromSource;
    /**
     * Given straight to Color.parseColor in dark theme, so it needs its own leading '#' or a color
     * name, unlike __tc and __tbc, which get '#' prepended.
     */
    private String darkBgColor;
    @BindView(com.facebook.R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * The trimmed argument URL after the dark_theme value has been appended; this is what is
     * loaded.
     */
    String url;
    /**
     * Last title pushed by the page through setHeader.
     */
    String headerTitle;
    /**
     * Value of __refresh; only "1" shows the refresh button (see shouldShowRefresh).
     */
    String refreshParam;
    private String shareParam;
    /**
     * Value of __header; only the exact string "0" hides the title bar, so a missing option shows
     * it.
     */
    private String headerParam;
    private String title;
    /**
     * Hex color digits without the '#', which is added before parsing, e.g. "__tc=ff0000" becomes
     * "#ff0000".
     */
    private String titleColor;
    private String titleBarColor;
    /**
     * When "1", forces the white back icon whatever the theme.
     */
    private String backIconParam;
    /**
     * Read back from the query string after onViewCreated appended the night-mode value; "1"
     * selects the dark background and white icon.
     */
    String darkTheme;
    /**
     * Set by reloadPage; while true, further refresh taps are ignored so the spin animation and
     * reload are not stacked.
     */
    boolean refreshing = false;
    ConfirmDialog loadingDialog;
    /**
     * Debug preference that forces the refresh button visible, overriding both __refresh and the
     * setButton handler.
     */
    boolean testUrlCheck = false;
    boolean hasLoadedPage = false;
    /**
     * Set just before goBack() in handleBackPress, marking that the next navigation came from a
     * back press.
     */
    boolean goingBack = false;
    /**
     * When false, back presses skip web history and go straight to the close listener or finish.
     */
    boolean webBackEnabled = true;
    /**
     * The three custom-view fields are set together in enterFullScreen and cleared in
     * exitFullScreen; a non-null customView means full screen is active.
     */
    FrameLayout customViewContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;


    /**
     * When set, replaces finishing the activity once web history can't go back.
     */
    private OnCloseListener backListener;

    /**
     * Time of the previous back press, used for the 400 ms double-press check.
     */
    private long lastBackTime = 0L;
    /**
     * Carries the delayed invalidateRunnable; its queue is cleared in onDestroyView.
     */
    private WeakHandler handler = new WeakHandler();

    @Override
    public int getLayoutResId() {
        return R.layout.nn_browser_activity;
    }

    /**
     * Assigned near the end of onViewCreated, after the handlers are registered but before
     * loadUrl; it stays null if onViewCreated returned early on an empty URL.
     */
    private SharePresenter shareHelper;


    /**
     *
     * @return true means logged in, else not logged for going to LoginActivity
     */
    private boolean ensureLoggedIn() {
        // Callers just skip their action when this returns false; they are not resumed after
        // login, unlike the gotoPage "login" branch, which passes a callback.
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startLogin(getBaseActivity());
            return false;
        }

        return true;
    }

    /**
     * Case-insensitive on fromSource: "vip_profile" closes the screen, "default" and "topup" open
     * the top-up history, and any other source does nothing. A fragment made with createWithUrl
     * has source "default", so it takes the history branch.
     */
    final void handleTopupPage() {
        try {
            if ("vip_profile".equalsIgnoreCase(fromSource)) {
                finishActivity();
            } else if ("default".equalsIgnoreCase(fromSource) || "topup".equalsIgnoreCase(fromSource)) {
                startActivity(new Intent(getBaseActivity(), TopupHistoryActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when opened from "withdraw". It posts the event first and then finishes, so
     * listeners are notified before the activity goes away.
     */
    final void handleWithdrawPage() {
        try {
            if ("withdraw".equalsIgnoreCase(fromSource)) {
                postEventId(20481);
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    final void exitFullScreen() {
        // Nothing to undo when no custom view is showing; handleBackPress checks this itself
        // before calling.
        if (customView == null) {
            return;
        }

        FrameLayout decor = (FrameLayout) getBaseActivity().getWindow().getDecorView();
        // The container and fields are cleared before notifying the WebView, so a back press
        // during that callback already sees normal mode.
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Passing true clears FLAG_FULLSCREEN (see setFullScreen), restoring the status bar that
        // enterFullScreen hid.
        setFullScreen(true);
        // Undoes the sensor-landscape request made in enterFullScreen by locking back to portrait.
        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Serializes the session user with Gson, re-parses it as a JSONObject and adds platform and
     * guest fields, wrapped as {code:0, body}. Any exception gives null; for example a null
     * currentUser serializes to "null", which the JSONObject constructor rejects.
     */
    private JSONObject buildLoginUserInfo() {
        JSONObject result = null;
        try {
            String guestId = GuestInfoManager.getInstance().getGuestId();
            String guestName = GuestInfoManager.getInstance().getGuestName();
            String profileJson = new Gson().toJson(UserSession.currentUser);
            JSONObject userProfile = new JSONObject(profileJson);
            userProfile.put("platform", "android");
            userProfile.put("guest_id", guestId);
            userProfile.put("guestname", guestName);
            result = new JSONObject();
            result.put("code", 0);
            result.put("body", userProfile);
        } catch (Exception ignore) {
            result = null;
        }
        return result;
    }

    /**
     * Ties the chooser launched by openFileChooser to the result handled in onActivityResult.
     */
    public final static int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * Pending WebView file-upload callbacks; onActivityResult serves the multi-file one first and
     * clears whichever it answers, so each is delivered at most once.
     */
    ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> multiFileCallback;

    /**
     * Offers any openable image through a system chooser; the pick returns through
     * onActivityResult with FILE_CHOOSER_REQUEST_CODE.
     */
    final void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Guards against a detached fragment, where getActivity() is null.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the literal "0" hides the bar; null, "1" or any other value shows it.
     */
    private boolean hasTitleBar() {
        return !"0".equals(headerParam);
    }

    /**
     * Only the literal "1" shows refresh; a missing __refresh hides it.
     */
    private boolean shouldShowRefresh() {
        return "1".equals(refreshParam);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Priority order: leave full screen, step back in web history, call the close listener, else
     * finish the activity.
     */
    public void handleBackPress() {
        long curTime = System.currentTimeMillis();
        // Two presses under 400 ms apart count as a double press, e.g. presses at 1000 and 1300 ms
        // give 300 < 400, so the second one closes instead of going back. The time is recorded on
        // every press, including one that only exits full screen.
        boolean doubleClick = curTime - lastBackTime < 400L;
        lastBackTime = curTime;

        if (customView != null) {
            exitFullScreen();
            return;
        }

        // A double press, a page with no history, a destroyed web view or a disabled web back all
        // fall through to closing.
        if (!doubleClick && mWebView != null && mWebView.canGoBack() && webBackEnabled) {
            goingBack = true;
            mWebView.goBack();
        } else if (backListener != null) {
            backListener.onClose();
        } else {
            finishActivity();
        }
    }

    public void reloadPage() {
        // Ignores taps while a reload is already marked as running.
        if (refreshing) {
            return;
        }

        refreshing = true;

        // Spins the refresh icon with a linear interpolator so the rotation speed stays constant
        // while the page reloads.
        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.nn_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        h5ToolbarRefreshImg.startAnimation(rotateAnimation);
        mWebView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes belong to other code and pass through untouched.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }

        // No pending upload to answer, e.g. a result arriving after a callback was already served.
        if (fileCallback == null && multiFileCallback == null) {
            return;
        }

        // Cancelled or data-less results become null, which tells the single-file callback that
        // nothing was chosen.
        Uri result =
                intent == null || resultCode != Activity.RESULT_OK ?
                        null :
                        intent.getData();


        // The multi-file callback gets an array from onActivityResultAboveL, or null on cancel,
        // and is cleared so a later result can't reach it twice.
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(onActivityResultAboveL(requestCode, resultCode, intent));
            multiFileCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    /**
     * Builds the Uri array for the multi-file callback; null means cancelled or nothing returned.
     */
    private Uri[] onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || multiFileCallback == null) {
            return null;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // A multi-select result lists every chosen item in ClipData.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // A data string, when present, replaces the ClipData array, e.g. three clip items plus
            // a data string give a one-element array.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        return results;
    }

    @Override
    public void onDestroyView() {
        Logger.debug("ooo WebView 销毁");
        super.onDestroyView();
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            // JavaScript is switched off before destroy() so page scripts stop making bridge calls
            // during teardown.
            webSettings.setJavaScriptEnabled(false);
            mWebView.destroy();
            // Cleared so onPause, onResume and the invalidate runnable skip the destroyed view.
            mWebView = null;
        }

        // The dialog reference is dropped only when it was still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Undoes the addToActivity call made in onViewCreated.
        removeFromActivity();
        if (handler != null) {
            // Drops any pending invalidateRunnable so it can't fire after teardown.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, even when handleBackPress only finishes; other keys are
        // left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            // Forwards the pause to the WebView while it still exists.
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Resumes the WebView paused in onPause, if it hasn't been destroyed.
            mWebView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments url stays null, and the empty check below returns before any setup.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String urlParam = bundle.getString(NONOLIVE_BROWSER_URL, "");
            url = urlParam.trim();

            fromSource = bundle.getString(NONOLIVE_BROWSER_FROM, "");
            darkBgColor = bundle.getString(NONOLIVE_BROWSER_DARK_BG_COLOR, "");
        }

        // An empty URL skips every step below: no settings, no clients, no bridge handlers, no
        // addToActivity and no load.
        if (CommonUtils.isEmpty(url)) {
            return;
        }

        // The page gets dark_theme=1 in night mode and 0 otherwise; the same value is read back
        // below as darkTheme.
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        String nightTheme = isNightMode ? "1" : "0";
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("dark_theme", nightTheme);
        url = CommonHelper.appendQueryParams(url, queryParams);

        testUrlCheck = (boolean) PrefsProvider.getNonoDebugPrefs().get(AppInitHelper.getContext(), "USE_TEST_URL_CHECK", false);

        addToActivity();

        try {
            // Drops the fragment first so options after '#' are ignored, e.g.
            // "p?__title=A#__share=1" yields only __title.
            int pos = url.lastIndexOf("#");
            String tmpUrl = url;
            if (pos > -1) {
                tmpUrl = url.substring(0, pos);
            }

            // Only the first '?' starts the query, so a later '?' stays part of a value.
            pos = tmpUrl.indexOf("?");
            if (pos != -1) {
                String kv = tmpUrl.substring(pos + 1);
                HashMap map = new HashMap();
                // Pairs split on '&' and then '='; only the text between the first and second '='
                // is kept, e.g. "a=b=c" gives a -> "b". A repeated key keeps its last value.
                for (String param : kv.split("&")) {
                    String[] kv1 = param.split("=");
                    String key = kv1[0];
                    // "key=" splits into a single element
                    String value = kv1.length > 1 ? kv1[1] : "";
                    String val = TextUtils.isEmpty(value) ? "" : URLDecoder.decode(value);
                    map.put(key, val);
                }
                // Fields are assigned only after the whole loop, so an exception in decoding (for
                // example a malformed % escape) leaves them all null, which means default title
                // bar shown, no share button, no refresh button.
                refreshParam = (String) map.get("__refresh");
                shareParam = (String) map.get("__share");
                headerParam = (String) map.get("__header");
                title = (String) map.get("__title");
                titleColor = (String) map.get("__tc");
                titleBarColor = (String) map.get("__tbc");
                backIconParam = (String) map.get("__backicon");
                darkTheme = (String) map.get("dark_theme");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A missing __title gives an empty title, not the default name setToolbarTitle uses for
        // null.
        h5ToolbarTitle.setText(title == null ? "" : title);
        int titleColorRes = R.color.theme_color_333333_90white;
        int titleCroInt = ColorResolver.getColor(getBaseActivity(), titleColorRes);
        // A bad __tc value such as "zz" makes parseColor throw, and the theme color is restored.
        if (CommonUtils.isNotEmpty(titleColor)) {
            try {
                String titleColorStr = "#" + titleColor;
                titleCroInt = Color.parseColor(titleColorStr);
            } catch (Exception ex) {
                ex.printStackTrace();
                titleCroInt = ColorResolver.getColor(getBaseActivity(), titleColorRes);
            }
        }

        h5ToolbarTitle.setTextColor(titleCroInt);
        titleBarLayout.setVisibility(hasTitleBar() ? View.VISIBLE : View.GONE);
        h5ToolbarShareImg.setVisibility("1".equals(shareParam) ? View.VISIBLE : View.GONE);
        // Visible when the debug flag is on or __refresh is "1".
        h5ToolbarRefreshImg.setVisibility(testUrlCheck || shouldShowRefresh() ? View.VISIBLE : View.GONE);
        int titleBgCroInt = ColorResolver.getColor(getBaseActivity(), R.color.theme_color_f5f5f5_202123);
        if (CommonUtils.isNotEmpty(titleBarColor)) {
            try {
                String titleBarColorStr = "#" + titleBarColor;
                titleBgCroInt = Color.parseColor(titleBarColorStr);
            } catch (Exception ex) {
                ex.printStackTrace();
                titleBgCroInt = ColorResolver.getColor(getBaseActivity(), R.color.theme_color_f5f5f5_202123);
            }
        }
        titleBarLayoutBackground.setBackgroundColor(titleBgCroInt);

        // The back icon is white for dark theme and black otherwise, and __backicon=1 forces white
        // in either case.
        int backIcon = "1".equals(darkTheme) ? R.drawable.nn_icon_back_white : R.drawable.nn_icon_back_black;
        h5ToolbarBackImg.setImageResource("1".equals(backIconParam) ? R.drawable.nn_icon_back_white : backIcon);

        titleBarLayoutDivider.setVisibility(hasTitleBar() ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // The 50 dp top margin keeps the page below the title bar; with no bar the page starts at
        // the top.
        if (hasTitleBar()) {
            layoutParams.topMargin = ScreenUtils.dp2px(getBaseActivity(), 50);
        } else {
            layoutParams.topMargin = ScreenUtils.dp2px(getBaseActivity(), 0);
        }
        mWebView.setLayoutParams(layoutParams);

        // Dark theme uses the darkBgColor argument when given, else a fixed dark gray; light theme
        // is always white.
        mWebView.setBackgroundColor("1".equals(darkTheme)
                ? (TextUtils.isEmpty(darkBgColor) ? Color.parseColor("#202123") : Color.parseColor(darkBgColor))
                : Color.WHITE);
        h5ToolbarBackLayout.setOnClickListener(v -> handleBackPress());

        h5ToolbarRefreshImg.setOnClickListener(v -> reloadPage());
        h5ToolbarShareImg.setOnClickListener(v -> {
        });

        WebSettings webSettings = mWebView.getSettings();
        // Zoom with overview mode and wide viewport lets desktop-width pages fit the screen.
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);

        DeviceInfo deviceInfo = new DeviceInfo(getBaseActivity());
        // An app prefix of nine slash-separated fields, in order: app version, OS version, brand
        // and model joined with no separator, network type, location, an empty field, region
        // country and cluster. It goes before the WebView's default agent with a space between
        // them.
        String nnUa = String.format("Mildom/%s/android/%s/%s%s/%s/%s/%s/%s/%s", deviceInfo.getAppVersion(), deviceInfo.getOsVersion(), deviceInfo.getBrand(), deviceInfo.getModel(), deviceInfo.getNetworkType(), DispatcherUrls.getLocation(), "", DispatcherUrls.getRegionCountry(), DispatcherUrls.getCluster());
        String ua = AppUtils.concatThree(nnUa, " ", webSettings.getUserAgentString());
        Logger.info("Browser-UA", "finalUA:" + ua);
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        // Fixes text zoom at 100 % so the system font scale does not resize page text.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources, as a browser would.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // With multiple windows off, window.open requests are not given a new WebView.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        Context applicationContext = AppInitHelper.getContext();
        if (applicationContext != null) {
            // File access and the app cache are enabled only when a cache directory path is
            // available.
            String appCachePath = applicationContext.getCacheDir().getAbsolutePath();
            if (CommonUtils.isNotEmpty(appCachePath)) {
                webSettings.setAllowFileAccess(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setAppCachePath(appCachePath);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);


        if (applicationContext != null) {
            applicationContext.getPackageName();

            // Geolocation is enabled only once its database directory under the app's private
            // storage is resolved.
            String databasePath = applicationContext.getDir("database", Context.MODE_PRIVATE).getPath();
            if (CommonUtils.isNotEmpty(databasePath)) {
                webSettings.setGeolocationEnabled(true);
                webSettings.setGeolocationDatabasePath(databasePath);
            }
        }

        // A debug preference turns remote web-contents debugging on or off; the call needs API
        // 19+.
        boolean isDebug = (boolean) PrefsProvider.getNonoDebugPrefs().get(getBaseActivity(), "WEB_CONTENTS_DEBUG_ENABLE", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(isDebug);
        }

        // Both clients get this fragment and reach its private behavior through the static helpers
        // at the end of the class.
        mWebView.setWebChromeClient(new BrowserChromeClient(this));
        mWebView.setWebViewClient(new BrowserWebViewClient(this, mWebView));

        //region JS Bridge
        mWebView.registerHandler("user.current", (data, callback) -> {
            // Replies code 0 with the full profile when logged in, and code 1 if that profile
            // can't be built. Guests get code 0 with guest id and name only when both are
            // non-empty, otherwise code 2.
            JSONObject result = null;
            if (UserSession.isLoggedIn()) {
                result = buildLoginUserInfo();
                if (result == null) {
                    try {
                        result = new JSONObject();
                        result.put("code", 1);
                        result.put("message", "make login user info fail");
                    } catch (Exception ignore) {
                        result = null;
                    }
                }
            } else {
                String guestId = GuestInfoManager.getInstance().getGuestId();
                String guestName = GuestInfoManager.getInstance().getGuestName();
                if (!TextUtils.isEmpty(guestId) && !TextUtils.isEmpty(guestName)) {
                    try {
                        JSONObject userProfile = new JSONObject();
                        userProfile.put("platform", "android");
                        userProfile.put("guest_id", guestId);
                        userProfile.put("guestname", guestName);
                        result = new JSONObject();
                        result.put("code", 0);
                        result.put("body", userProfile);
                    } catch (Exception ignore) {
                        result = null;
                    }
                }

                if (result == null) {
                    try {
                        result = new JSONObject();
                        result.put("code", 2);
                        result.put("message", "make guest user info fail");
                    } catch (Exception ignore) {
                        result = null;
                    }
                }
            }

            // No callback means the page asked without expecting a reply, so nothing is sent.
            if (callback != null && result != null) {
                callback.onResponse(result);
            }
        });

        mWebView.registerHandler("gotoPage", (data, callback) -> {
            // Dispatches on "pagename"; unknown names and non-JSON data are ignored and never
            // answered, except "login", whose callback replies after login.
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String pageName = json.optString("pagename");
                if ("room".equals(pageName)) {
                    // optInt returns 0 for missing ids, so the > 0 checks skip the room and
                    // profile pages when user_id is absent.
                    int hostUserId = json.optInt("user_id");
                    int liveType = json.optInt("live_type");
                    int screenType = json.optInt("screen_type");
                    if (hostUserId > 0) {
                        CommonHelper.openLiveRoom(getBaseActivity(), hostUserId, liveType, screenType);
                    }
                } else if ("login".equals(pageName)) {
                    // The only gotoPage branch that replies: after a login, it sends the same
                    // payload as user.current for a logged-in user.
                    LoginActivity.startLoginWithCallback(getBaseActivity(),
                            "", () -> {
                                JSONObject jsonObject = buildLoginUserInfo();
                                if (callback != null && jsonObject != null) {
                                    callback.onResponse(jsonObject);
                                }
                            });
                } else if ("topup".equals(pageName)) {
                    startActivity(WalletActivity.createIntent(getBaseActivity()));
                } else if ("fans".equals(pageName)) {
                    if (ensureLoggedIn()) {
                        startActivity(new Intent(getBaseActivity(), FansActivity.class));
                    }
                } else if ("following".equals(pageName)) {
                    if (ensureLoggedIn()) {
                        startActivity(new Intent(getBaseActivity(), FollowingActivity.class));
                    }
                } else if ("settings".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), SettingActivity.class));
                } else if ("user".equals(pageName)) {
                    int userId = json.optInt("user_id");
                    if (userId > 0) {
                        UserProfileActivity.start(getBaseActivity(), userId);
                    }
                } else if ("giftvalue".equals(pageName)) {
                    if (ensureLoggedIn()) {
                        startActivity(WalletActivity.createIntent(getBaseActivity(), 2));
                    }
                } else if ("coins".equals(pageName)) {
                    if (ensureLoggedIn()) {
                        startActivity(new Intent(getBaseActivity(), CoinsActivity.class));
                    }
                } else if ("golive".equals(pageName)) {
                    // Refused with a toast while a stream is already being pushed or a live room
                    // is on top.
                    if (LivePusherActivity.liveRunning) {
                        ToastUtils.showToast(getBaseActivity(), R.string.h5_on_pushing, Toast.LENGTH_LONG);
                    } else if (SubscribeManager.isLiveRoomOnTop()) {
                        ToastUtils.showToast(getBaseActivity(), R.string.h5_unable_enter_liveroom_while_streaming, Toast.LENGTH_LONG);
                    } else {
                        startActivity(new Intent(getBaseActivity(), GoLiveActivity.class));
                    }
                } else if ("search".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), SearchActivityV3.class));
                } else if ("register".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), PhoneVerifyActivity.class));
                } else if ("forget_password".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), PhoneVerifyActivity.class));
                } else if ("feedback".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), FeedbackActivityV2.class));
                } else if ("topup_history".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), TopupHistoryActivity.class));
                } else if ("login_phone".equals(pageName)) {
                    startActivity(new Intent(getBaseActivity(), PhoneVerifyActivity.class));
                } else if ("google_play".equals(pageName)) {
                    try {
                        // Tries the store app's market: link first and falls back to the web store
                        // page when no app handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribevel.android"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pribevel.android"));
                        startActivity(intent);
                    }
                } else if ("message_box".equals(pageName)) {
                    if (ensureLoggedIn()) {
                        startActivity(new Intent(getBaseActivity(), MessageMainActivity.class));
                    }
                } else if ("main".equals(pageName)) {
                    // CLEAR_TOP returns to an existing MainActivity; a missing tab_index opens tab
                    // 0.
                    int tabIndex = json.optInt("tab_index");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("DEFAULT_TAB_INDEX", tabIndex);
                    activity.startActivity(intent);
                } else if ("channel_list".equals(pageName)) {
                    String categoryName = json.optString("channel_key");
                    String name = json.optString("channel_name");

                    CategoryDetailActivityV2.Companion.start(activity, categoryName, name);
                } else if ("new_h5".equals(pageName)) {
                    // Opens the URL in a new browser activity; this local url hides the field of
                    // the same name.
                    String url = json.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        activity.startActivity(BrowserActivity.createIntent(getBaseActivity(), url));
                    }
                } else if ("income_page".equals(pageName)) {
                    startActivity(new Intent(activity, BalanceDetailActivity.class));
                } else if ("new_link".equals(pageName)) {
                    String url = json.optString("url");
                    // Shows the link in a dialog through showReplacing on the activity's fragment
                    // manager.
                    HostMonthTaskCanlendarDetailDialog.showReplacing(getBaseActivity().getSupportFragmentManager(), url);
                }
            }
        });
        mWebView.registerHandler("getMonthTaskProgress", new TaskInfoHandler(this));

        // Finishes the host activity directly, without the back listener or web history.
        mWebView.registerHandler("close", (data, callback) -> finishActivity());
        mWebView.registerHandler("setHeader", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String headerTitle = json.optString("title");
                // optInt gives 0 when "visible" is missing, so {"title":"A"} alone hides the title
                // bar; values other than 0 and 1 leave it as it is.
                int visibility = json.optInt("visible");
                this.headerTitle = headerTitle;
                // optString gives "" for a missing title, so the toolbar is blanked rather than
                // set to the default name.
                setToolbarTitle(headerTitle);
                View titleBar = titleBarLayout;
                if (titleBar != null) {
                    if (visibility == 0) {
                        titleBar.setVisibility(View.GONE);
                    } else if (visibility == 1) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mWebView.registerHandler("loadUI", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            // Ignored once the view is gone, so a late call can't touch torn-down widgets.
            if (json != null && isViewCreated()) {
                String name = json.optString("name");
                if ("loading".equals(name)) {
                    int visibility = json.optInt("visible");
                    // Hiding the loader dismisses it and schedules one redraw 300 ms later;
                    // removing a pending one first makes quick repeated hides give a single
                    // redraw.
                    if (visibility == 0) {
                        dismissProgress();
                        if (handler != null) {
                            handler.removeCallbacks(invalidateRunnable);
                            handler.postDelayed(invalidateRunnable, 300);
                        }
                    } else if (visibility == 1) {
                        showProgress(getString(R.string.cmm_loading));
                    }
                } else if ("toast".equals(name)) {
                    String msg = json.optString("txt");
                    if (CommonUtils.isNotEmpty(msg)) {
                        ToastUtils.showMessage(getBaseActivity(), msg);
                    }
                } else if ("share".equals(name)) {
                    String msg = json.optString("txt");
                    if (CommonUtils.isNotEmpty(msg)) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Pribevel");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        // Text goes to the system share sheet; the new-task flag lets the chooser
                        // start outside the current task.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "Share to"));
                    }
                } else if ("nonoShare".equals(name)) {
                    String msg = json.optString("txt");
                    String picMsg = json.optString("pic");
                    String urlMsg = json.optString("url");
                    // Uses the in-app share presenter bound to rootView rather than the system
                    // sheet.
                    shareHelper.share(msg, picMsg, urlMsg);
                }
            }
        });
        mWebView.registerHandler("setButton", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String name = json.optString("name");
                int visibility = json.optInt("visible");
                if ("refresh".equals(name) && h5ToolbarRefreshImg != null) {
                    // With the debug flag on, the refresh button stays visible whatever the page
                    // asks.
                    h5ToolbarRefreshImg.setVisibility((testUrlCheck || visibility == 1) ? View.VISIBLE : View.GONE);
                } else if ("share".equals(name) && h5ToolbarShareImg != null) {
                    h5ToolbarShareImg.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        mWebView.registerHandler("getSign", (data, callback) -> {
            // Every top-level key is copied as its string form into a SortedMap and signed with
            // the network layer's buildSign, reply {code:0, body:{sign}}. Failures reply code 1
            // with the exception message, and non-JSON data gets no reply.
            JSONObject result = null;

            try {
                JSONObject params = toJsonObject(data);
                if (params != null) {
                    SortedMap attrs = new SortedMap();
                    for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                        String key = it.next();
                        String value = params.optString(key);
                        attrs.put(key, value);
                    }

                    String sign = BaseProtocol.buildSign(attrs);
                    JSONObject body = new JSONObject();
                    body.put("sign", sign);

                    result = new JSONObject();
                    result.put("code", 0);
                    result.put("body", body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String error = e.getMessage() == null ? "" : e.getMessage();
                try {
                    result = new JSONObject();
                    result.put("code", 1);
                    result.put("message", error);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (callback != null && result != null) {
                callback.onResponse(result);
            }
        });
        mWebView.registerHandler("getNonopara", (data, callback) -> {
            // Replies with the analytics query string as body.nonopara, or code 1 with the error
            // message.
            JSONObject result = null;
            try {
                String nonopara = EventReporter.getQueryString(getBaseActivity());
                JSONObject body = new JSONObject();
                body.put("nonopara", nonopara);

                result = new JSONObject();
                result.put("code", 0);
                result.put("body", body);
            } catch (Exception e) {
                e.printStackTrace();
                String error = e.getMessage() == null ? "" : e.getMessage();
                try {
                    result = new JSONObject();
                    result.put("code", 1);
                    result.put("message", error);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (callback != null && result != null) {
                callback.onResponse(result);
            }
        });
        mWebView.registerHandler("notifyMessage", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String msgType = json.optString("msg_type");
                if (TextUtils.isEmpty(msgType)) {
                    return;
                }

                // Each recognized message type posts its own event id; unknown types do nothing.
                if ("buy_vip_success".equals(msgType)) {
                    postEventId(53249);
                } else if ("update_available_account".equals(msgType)) {
                    JSONObject msgData = json.optJSONObject("msg_data");
                    if (msgData != null) {
                        // A missing available_account reads as 0. The session balance changes only
                        // when logged in, but the event with the value is posted either way.
                        long availableAccount = msgData.optLong("available_account");
                        if (UserSession.isLoggedIn()) {
                            UserSession.currentUser.available_account = availableAccount;
                        }

                        postEvent(new EventWrapper<>(53266, availableAccount));
                    }
                }
            }
        });
        mWebView.registerHandler("copy_to_clipboard", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            String content = null;
            if (json != null) {
                content = json.optString("content");
            }
            // Missing, non-JSON or empty content replies code 1; replies built by buildResult
            // carry the text under "msg", not "message".
            if (CommonUtils.isEmpty(content)) {
                JSONObject result = buildResult(1, "content error");
                if (callback != null && result != null) {
                    callback.onResponse(result);
                }
                return;
            }

            CommonHelper.copyToClipboard(getBaseActivity(), content);

            JSONObject result = buildResult(0, "succ");
            if (callback != null && result != null) {
                callback.onResponse(result);
            }
        });
        mWebView.registerHandler("getPayeeExtInfo", (data, callback) -> {
            JSONObject result = new JSONObject();
            // The reply body is a plain string, empty when no payee extra info is stored.
            String payeeExt = WithdrawAccountHolder.getInstance().getPayeeExtInfo();
            try {
                result.put("code", 0);
                result.put("body", payeeExt == null ? "" : payeeExt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResponse(result);
        });
        mWebView.registerHandler("onEvent", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String type = json.optString("type");
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // Records top-up or withdraw activity with RateManager; other types are ignored.
                if (type.equals("top_up")) {
                    RateManager.getInstance().markTopUp();
                } else if (type.equals("withdraw")) {
                    RateManager.getInstance().markWithdraw();
                }
            }
        });
        mWebView.registerHandler("mailTo", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String mailAddress = json.optString("mail_address");
                if (TextUtils.isEmpty(mailAddress)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // Only the subject is URI-encoded; the body is the HTML-style text below, with
                // user id, app version, device model and OS release, joined by <br>.
                String subject = Uri.encode(getResources().getString(R.string.contact_us_email_subject));
                StringBuilder content = new StringBuilder();
                content.append(getResources().getString(R.string.contact_us_email_desc_i))
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_desc_ii))
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_desc_iii))
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_user))
                        .append(UserSession.getUserId())
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_version))
                        .append(ScreenUtils.getVersionName(activity))
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_device))
                        .append(android.os.Build.MODEL)
                        .append("<br>")
                        .append(getResources().getString(R.string.contact_us_email_os))
                        .append(android.os.Build.VERSION.RELEASE)
                        .append("<br>")
                        .append("<br>");
                String body = content.toString();
                intent.setData(Uri.parse(AppUtils.newBuilderFive("mailto:", mailAddress, "?subject=", subject, "&body= ").append(body).toString()));
                // Starts only when some app can handle mailto:, else a toast says there is no mail
                // app.
                if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.feedback_choose_email_app)));
                } else {
                    ToastUtils.showToast(getBaseActivity(), R.string.feedback_no_email_app, Toast.LENGTH_SHORT);
                }
            }
        });
        mWebView.registerHandler("setH5Value", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String key = json.optString("key");
                String value = json.optString("value");
                // ParamStore is a singleton, so values set here outlive this page and are visible
                // to other browser instances; a missing key or value is stored as "".
                ParamStore.SingletonHolder.INSTANCE.put(key, value);

                JSONObject response = new JSONObject();
                try {
                    response.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(response);
            }
        });
        mWebView.registerHandler("getH5Value", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String key = json.optString("key");
                // Missing keys come back as empty strings in the reply body.
                String value = ParamStore.SingletonHolder.INSTANCE.get(key);

                JSONObject response = new JSONObject();
                try {
                    JSONObject body = new JSONObject();
                    body.put("key", key == null ? "" : key);
                    body.put("value", value == null ? "" : value);

                    response.put("code", 0);
                    response.put("body", body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(response);
            }
        });
        mWebView.registerHandler("removeH5Value", (data, callback) -> {
            JSONObject json = toJsonObject(data);
            if (json != null) {
                String key = json.optString("key");
                // Replies code 0 whether or not the key existed.
                ParamStore.SingletonHolder.INSTANCE.remove(key);
                JSONObject response = new JSONObject();
                try {
                    response.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(response);
            }
        });
        mWebView.registerHandler("cancelAccountSuccess",(data, callback) -> {
            // Logs out and clears saved login parameters before restarting the app, so the restart
            // begins signed out.
            UserSession.logout();
            UserSession.clearLoginParams();
            SubscribeManager.restartApp(getBaseActivity());
        });
        //endregion


        shareHelper = new SharePresenter(getBaseActivity());
        shareHelper.bindView(rootView);

        // Loading starts only after every handler is registered, so the page's first bridge calls
        // find them.
        mWebView.loadUrl(url.trim());
        Logger.debug("ooo WebView 创建");
    }

    /**
     * Forces a redraw after the loading overlay is hidden; it checks for null since the view may
     * be destroyed by then.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null) {
                mWebView.invalidate();
            }
        }
    };

    /**
     * Same as create with no source (becoming "default") and no dark background color.
     */
    public static BrowserFragment createWithUrl(String url) {
        return create(url, null, null);
    }

    private void setToolbarTitle(String title) {
        if (h5ToolbarTitle != null) {
            // Only null falls back to the default app name; an empty string empties the title.
            if (title == null) {
                title = "Pribevel";
            }
            h5ToolbarTitle.setText(title);
        }
    }

    public static BrowserFragment create(String url, String from, String darkBgColor) {
        // Null or empty sources become "default", the value handleTopupPage matches.
        if (CommonUtils.isEmpty(from)) {
            from = "default";
        }
        Bundle b = new Bundle();
        b.putString(NONOLIVE_BROWSER_URL, url);
        b.putString(NONOLIVE_BROWSER_FROM, from);
        // The color key is omitted when empty, so onViewCreated reads "" and uses the built-in
        // dark gray.
        if (!TextUtils.isEmpty(darkBgColor)) {
            b.putString(NONOLIVE_BROWSER_DARK_BG_COLOR, darkBgColor);
        }
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(b);
        return fragment;
    }

    private JSONObject toJsonObject(Object data) {
        // Bridge data may arrive as a JSONObject or as JSON text. Anything else, or text that
        // fails to parse, gives null, and the handlers then do nothing.
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }

        if (data instanceof String) {
            try {
                return new JSONObject((String) data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    public void setBackListener(OnCloseListener backListener) {
        this.backListener = backListener;
    }

    private void openExternalIntent(Uri uri) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // On API 22+ android-app: URIs are parsed as well as intent: URIs.
                intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            } else {
                intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            }
            // the page controls this intent: only let it reach browsable activities
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the explicit component and selector makes the intent resolve by its action,
            // data and categories.
            intent.setComponent(null);
            intent.setSelector(null);

            // Starts only when an activity resolves, so no ActivityNotFoundException is raised;
            // parse errors are caught below.
            if (getBaseActivity() != null && intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildResult(int code, String codeMsg) {
        // Builds {code, msg}; null only if building the JSON fails, which callers check before
        // replying.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("code", code);
            result.put("msg", codeMsg);
        } catch (Exception ignored) {
            result = null;
        }
        return result;
    }

    private void setFullScreen(boolean fullScreen) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that flag: false sets it and
        // hides the status bar, true sets 0 and clears it.
        int attrs = fullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getBaseActivity().getWindow().setFlags(attrs, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the page's custom view over the whole window in landscape.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void enterFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        // A second custom view is refused at once by telling the WebView it was hidden, so only
        // one full-screen view exists.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getBaseActivity().getWindow().getDecorView();
        // The black container covers the whole decor view, above the fragment's layout.
        customViewContainer = new FullScreenContainer(getBaseActivity());
        customViewContainer.addView(view, fullScreenParams);
        decor.addView(customViewContainer, fullScreenParams);
        // Recorded so a back press or exitFullScreen can remove the container and notify the
        // WebView.
        customView = view;
        customViewCallback = callback;
        setFullScreen(false);
        // Sensor landscape allows either landscape side; exitFullScreen locks back to portrait.
        getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Black full-window host for the page's custom view.
     */
    static class FullScreenContainer extends FrameLayout {

        public FullScreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch the custom view leaves unhandled, so it can't fall through to
            // the page beneath.
            return true;
        }
    }


    /**
     * Listener stored for month-task progress through setMonthTaskProgress.
     */
    OnMonthTaskProgress monthTaskProgress;
    public void setMonthTaskProgress(OnMonthTaskProgress monthTaskProgress) {
        this.monthTaskProgress = monthTaskProgress;
    }

    /**
     * Lets the host decide what closing means when web history can't go back.
     */
    public interface OnCloseListener {
        void onClose();
    }

    // Static forms the web view clients of this package call.
    static void showPageTitle(BrowserFragment fragment, String title) {
        // A null title from the client shows the default name (see setToolbarTitle).
        fragment.setToolbarTitle(title);
    }

    static void showCustomView(BrowserFragment fragment, View view, WebChromeClient.CustomViewCallback callback) {
        // Opens the page's custom view full screen; a second one while one is showing is refused
        // at once.
        fragment.enterFullScreen(view, callback);
    }

    static void openIntentUri(BrowserFragment fragment, Uri uri) {
        // Resolution failures and parse errors are swallowed, so the client gets no result to act
        // on.
        fragment.openExternalIntent(uri);
    }

    static boolean isRefreshVisible(BrowserFragment fragment) {
        // Reports only the __refresh option, not the debug flag or later setButton changes.
        return fragment.shouldShowRefresh();
    }
}
