/*
 * Builds the settings screen. On create it fills each bound MeItemLayout row with an icon and
 * label and decides which rows are visible. Every row click goes through one onClick switch to
 * another activity, a SettingSwitchActivity page, a browser page or the logout dialog. Most clicks
 * pass their action to LoginActivity.startLoginWithCallback as a callback rather than running it
 * directly. Lifecycle events keep the notification red point, the country row and the logout row
 * current. The static clearSessionData resets push, session and cached manager state, and logout
 * runs it before restarting the app.
 */
package com.ixvivel.android.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.common.helper.redpoint.RedPointNode;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom_game.trailer.TrailerManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.login.helper.GoogleLoginHelper;
import com.ixvivel.android.modules.me.EditUserCountryActivity;
import com.ixvivel.android.modules.me.incomecoins.CoinsActivity;
import com.ixvivel.android.modules.me.view.MeItemLayout;
import com.ixvivel.android.modules.setting.about.AboutActivity;
import com.ixvivel.android.modules.setting.account.AccountManagerActivity;
import com.ixvivel.android.modules.setting.luckdraw.LuckDrawActivity;
import com.ixvivel.android.modules.setting.nono_switch.SettingSwitchActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.MsgBoxProtocol;
import com.ixvivel.android.protocols.PushProtocal;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.base.ServerAddressManager;

import app.prefs.PrefsProvider;
import app.push.PushMessageTypes;
import app.analytics.AppLogger;
import app.push.PushManager;
import app.session.ServerVersionDefaults;
import app.session.UserSession;
import app.settings.RemoteConfig;

import app.nono.player.NonoLivePlayer;

import skin.support.widget.SkinCompatSupportable;

public class SettingActivity extends BaseActivity implements SkinCompatSupportable {

    @BindView(R.id.about_item)
    MeItemLayout aboutItem;

    @BindView(R.id.account_mgr_item)
    MeItemLayout accountMgrItem;

    @BindView(R.id.alert_sound_item)
    MeItemLayout alertSoundItem;

    @BindView(R.id.coins_item)
    MeItemLayout coinsItem;

    @BindView(R.id.connected_account_item)
    MeItemLayout connectedAccountItem;

    @BindView(R.id.country_or_region_item)
    MeItemLayout countryOrRegionItem;

    /**
     * refreshCountryRegionVisibility shows and hides this divider together with
     * countryOrRegionItem.
     */
    @BindView(R.id.country_or_region_divider)
    View countryRegionDivider;

    @BindView(R.id.follow_setting_item)
    MeItemLayout followSettingItem;

    @BindView(R.id.live_float_window_item)
    MeItemLayout liveFloatWindowItem;

    /**
     * initItems gives this divider the same visibility as liveFloatWindowItem.
     */
    @BindView(R.id.live_mini_window_divider)
    View liveMiniWindowDivider;

    @BindView(R.id.live_notification_item)
    MeItemLayout liveNotificationItem;

    @BindView(R.id.live_record_item)
    MeItemLayout live_record_item;

    @BindView(R.id.logout_item)
    MeItemLayout logoutItem;

    @BindView(R.id.luck_draw_item)
    MeItemLayout luckdrawItem;

    @BindView(R.id.playback_item)
    MeItemLayout playbackItem;

    /**
     * Set each time showLogoutDialog runs, so onDestroy can dismiss a dialog that is still
     * showing.
     */
    private ConfirmDialog logoutDialog;

    /**
     * initItems hides this divider, but the alert sound row itself stays visible.
     */
    @BindView(R.id.alert_sound_item_divier)
    View soundDivider;

    @BindView(R.id.theme_item)
    MeItemLayout themeItem;

    public SettingActivity() {
    }

    /**
     * Static so it can run with any Context. It sends a push logout for the current user id,
     * re-sends the common message config and binds push to the context. It then clears the
     * session, login params, blacklist, server addresses, remote config, tasks, red points, room
     * socket and trailers.
     */
    public static void clearSessionData(Context context) {
        // Reads the user id before UserSession.logout and clearLoginParams run further down.
        new PushProtocal().logout(String.valueOf(UserSession.getUserId()));
        new MsgBoxProtocol().updateCommonConfig(1, null, PushMessageTypes.messageTypes,
                DeepLinkRouter.SUPPORTED_SCHEMES, ServerVersionDefaults.versions);
        PushManager.bindContext(context);
        UserSession.logout();
        UserSession.clearLoginParams();
        BlackListManager.getInstance().clearBlackList();
        ServerAddressManager.getInstance().reset();
        RemoteConfig.getInstance().reload();
        TaskManager.getInstance().clearAll();
        RedPointManager.getInstance().reset();
        RoomSocketManager.getInstance().reset();
        TrailerManager.clearTrailers();
    }

    /**
     * Only the logout dialog's confirm callback calls this. It signs out of Google first when the
     * login type is "google", clears session data, logs the logout, posts event 28674 and restarts
     * the app. finish comes last, after every call that takes getCurrentActivity() as its context.
     */
    private void logout() {
        showLongToast(getString(R.string.setting_logout_success));
        if ("google".equals(AccountManagerActivity.getLoginType()))
            (new GoogleLoginHelper(getCurrentActivity())).signOut();
        clearSessionData(getCurrentActivity());
        AppLogger.logLogout(getCurrentActivity());
        postEventCode(28674);
        CommonUtils.restartApp(getCurrentActivity());
        finish();
    }

    /**
     * Sets every row's icon, label and right-hand text. Only the country row gets right-hand text,
     * the user's country from UserSession. The playback, luck draw and record rows and the sound
     * divider are hidden unconditionally.
     */
    private void initItems() {
        this.liveNotificationItem.setItemContent(R.drawable.nn_icon_me_live_notifications,
                getResources().getString(R.string.setting_live_notification), "");
        this.liveFloatWindowItem.setItemContent(R.drawable.nn_icon_me_live_mini_window,
                getResources().getString(R.string.setting_background_title), "");
        this.live_record_item.setItemContent(R.drawable.nn_icon_me_live_record,
                getResources().getString(R.string.cmm_record), "");
        this.luckdrawItem.setItemContent(R.drawable.nn_icon_me_luckdraw, getResources().getString(R.string.luckydraw_luck_draw), "");
        this.connectedAccountItem.setItemContent(R.drawable.nn_icon_me_connected_account,
                getResources().getString(R.string.setting_connected_account), "");
        this.aboutItem.setItemContent(R.drawable.nn_icon_me_about, getResources().getString(R.string.cmm_about), "");
        this.logoutItem.setItemContent(R.drawable.nn_icon_me_logout, getResources().getString(R.string.setting_logout), "");
        this.countryOrRegionItem.setItemContent(R.drawable.nn_icon_me_country,
                getResources().getString(R.string.login_country_region), UserSession.getCountry());
        this.alertSoundItem.setItemContent(R.drawable.nn_icon_me_alert_sound,
                getResources().getString(R.string.setting_live_alert_sound), "");
        // The label joins two strings with a slash, so "Fans" and "Following" give
        // "Fans/Following".
        this.followSettingItem.setItemContent(R.drawable.nn_icon_me_follow_setting,
                getResources().getString(R.string.cmm_fans) + "/" + getStringById(R.string.cmm_following), "");
        this.playbackItem.setItemContent(R.drawable.nn_icon_playback_setting, getStringById(R.string.cmm_playback), "");
        this.accountMgrItem.setItemContent(R.drawable.nn_icon_setting_account, getStringById(R.string.cmm_account), "");
        refreshLogoutItem();
        this.themeItem.setItemContent(R.drawable.nn_icon_me_theme, getStringById(R.string.game_room_night_mode), "");
        this.coinsItem.setItemContent(R.drawable.nn_icon_me_topup, getResources().getString(R.string.cmm_coins), "");
        // The float window row and its divider show only when the device is not low-end and
        // NonoLivePlayer does not report a green-screen device. If either check is true, both are
        // hidden.
        if (!DevicePerformance.isLowEnd(this.context) && !NonoLivePlayer.isGreenScreenDevice(this.context.getApplicationContext())) {
            this.liveFloatWindowItem.setVisibility(View.VISIBLE);
            this.liveMiniWindowDivider.setVisibility(View.VISIBLE);
        } else {
            this.liveFloatWindowItem.setVisibility(View.GONE);
            this.liveMiniWindowDivider.setVisibility(View.GONE);
        }
        this.playbackItem.setVisibility(View.GONE);
        this.soundDivider.setVisibility(View.GONE);
        this.luckdrawItem.setVisibility(View.GONE);
        this.live_record_item.setVisibility(View.GONE);
        refreshCountryRegionVisibility();
    }

    /**
     * The null check covers calls after unbind. The right arrow is hidden, and the row shows only
     * while UserSession reports a login. Runs from initItems and on event 45097.
     */
    private void refreshLogoutItem() {
        MeItemLayout itemLayout = logoutItem;
        if (itemLayout != null) {
            itemLayout.hideRightArrow();
            boolean bLoggedIn = UserSession.isLoggedIn();
            logoutItem.setVisibility(bLoggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The red point is visible when the live notification node's number is above zero, so 2 shows
     * it and 0 hides it. A null node leaves the red point unchanged.
     */
    private void refreshNotificationRedPoint() {
        MeItemLayout itemLayout = liveNotificationItem;
        if (itemLayout != null) {
            RedPointNode node = RedPointManager.getInstance().getLiveNotificationNode();
            if (node != null)
                itemLayout.setRedPointVisible(node.getNumber() > 0);
        }
    }

    /**
     * Both buttons get null listeners, so logout runs only through setOnConfirm. The dialog is
     * stored after showDialog so onDestroy can find it.
     */
    private void showLogoutDialog() {
        ConfirmDialog confirmDialog = ConfirmDialog.create(this.context);
        confirmDialog.setMessage(getString(R.string.setting_are_you_sure_to_logout));
        confirmDialog.setPositiveButton(getString(R.string.cmm_ok), null);
        confirmDialog.setNegativeButton(getString(R.string.cmm_cancel), null);
        confirmDialog.setOnConfirm(() -> logout());
        confirmDialog.showDialog();
        this.logoutDialog = confirmDialog;
    }

    /**
     * Reads the debug pref SHOW_CHANGE_COUNTRY_ITEM with a default of false, and the stored value
     * must be a Boolean for the cast. The row and its divider change together. Runs from initItems
     * and on event 28699.
     */
    private void refreshCountryRegionVisibility() {
        boolean show = (Boolean)PrefsProvider.getDebugPrefs().getPreference(getCurrentActivity(),
                "SHOW_CHANGE_COUNTRY_ITEM", Boolean.valueOf(false));
        this.countryOrRegionItem.setVisibility(show ? View.VISIBLE : View.GONE);
        this.countryRegionDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A skin change only reapplies the status bar colour; the row views are not touched here.
     */
    @Override
    public void applySkin() {
        setupStatusBarColor();
    }

    /**
     * The layout must hold every id that SettingActivity_ViewBinding looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.nn_setting_activity;
    }

    /**
     * All bound rows share this handler, chosen by view id. Only the about, alert sound, float
     * window and theme rows act at once; every other case passes its action to
     * startLoginWithCallback as a callback. currentActivity is read once before the switch and
     * captured by most of those callbacks.
     */
    @OnClick({R.id.live_float_window_item, R.id.live_record_item, R.id.theme_item, R.id.luck_draw_item, R.id.coins_item,
            R.id.follow_setting_item, R.id.alert_sound_item, R.id.playback_item, R.id.account_mgr_item,
            R.id.country_or_region_item, R.id.live_notification_item, R.id.connected_account_item,
            R.id.about_item, R.id.logout_item, R.id.live_history_item, R.id.salary_details_item})
    public void onClick(View view) {
        BaseActivity currentActivity = getCurrentActivity();
        switch (view.getId()) {
            case R.id.about_item:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);

                AppLogger.logEvent(currentActivity, "me", "setting", "about", null);
                return;

            case R.id.account_mgr_item:
                LoginActivity.startLoginWithCallback(currentActivity, "",
                        () -> startActivity(new Intent(context, AccountManagerActivity.class)));
                return;

            // SettingSwitchActivity.start gets one int per row: 10 for float window, 11 for
            // record, 12 for alert sound, 13 for follow, 14 for playback and 16 for theme.
            case R.id.alert_sound_item:
                SettingSwitchActivity.start(currentActivity, 12);
                AppLogger.logEvent(currentActivity, "me", "setting", "alert_sound", null);
                return;

            case R.id.coins_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> {
                    startActivity(new Intent(context, CoinsActivity.class));
                    AppLogger.logEvent(currentActivity, "me", "coinlist", null, null);
                });
                return;

            case R.id.country_or_region_item:
                LoginActivity.startLoginWithCallback(currentActivity, "",
                        () -> startActivity(new Intent(context, EditUserCountryActivity.class)));
                return;

            case R.id.follow_setting_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> {
                    SettingSwitchActivity.start(currentActivity, 13);
                    AppLogger.logEvent(currentActivity, "me", "setting", "fan_follow", null);
                });
                return;

            case R.id.live_float_window_item:
                SettingSwitchActivity.start(currentActivity, 10);
                AppLogger.logEvent(getCurrentActivity(), "me", "setting", "mini window", null);
                return;

            // With a non-empty H5 server URL, that URL replaces ${server_url} in the template, so
            // a base B gives B/views/me_live_history.html. The second replace turns ".html" into
            // the same ".html", so the URL does not change. An empty base opens the browser with
            // an empty string.
            case R.id.live_history_item:
                LoginActivity.startLoginWithCallback(getCurrentActivity(), "",
                        () -> startActivity(BrowserActivity.createIntent(context,
                                CommonUtils.isNotEmpty(DispatcherUrls.getH5SvrUrl())
                                        ? "${server_url}/views/me_live_history.html"
                                        .replace("${server_url}", DispatcherUrls.getH5SvrUrl())
                                        .replace(".html", new StringBuilder().append("").append(".html").toString())
                                        : "")));
                return;

            // Clears the live notification red point and writes theme_new = false before opening
            // the notification settings.
            case R.id.live_notification_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> {
                    RedPointManager.getInstance().clearLiveNotification();
                    CommonUtils.putPreference(this, "theme_new", Boolean.valueOf(false));
                    startActivity(new Intent(currentActivity, LiveNotificationSettingActivity.class));
                    AppLogger.logEvent(getCurrentActivity(), "me", "setting", "live-notification", null);
                });
                return;

            case R.id.live_record_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> SettingSwitchActivity.start(currentActivity, 11));
                return;

            case R.id.logout_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", this::showLogoutDialog);
                return;

            case R.id.luck_draw_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> {
                    LuckDrawActivity.Companion.start(this);
                    AppLogger.logEvent(currentActivity, "me", "setting", "luckdraw", null);
                });
                return;

            case R.id.playback_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> SettingSwitchActivity.start(currentActivity, 14));
                return;

            // Uses the same URL rule as live history, without the second replace. A base B gives
            // B/views/salary_details.html, and an empty base gives an empty string.
            case R.id.salary_details_item:
                LoginActivity.startLoginWithCallback(currentActivity, "", () -> {

                    String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
                    String h5Url = CommonUtils.isNotEmpty(h5SvrUrl)
                            ? "${server_url}/views/salary_details.html".replace("${server_url}", h5SvrUrl) : "";
                    startActivity(BrowserActivity.createIntent(currentActivity,h5Url));

                });
                return;

            case R.id.theme_item:
                SettingSwitchActivity.start(currentActivity, 16);
                return;
        }
    }

    /**
     * After super.onCreate, initItems and the red point refresh use the bound row fields. An
     * exception from either is printed and swallowed, so later steps are skipped but the activity
     * keeps running.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        try {
            initItems();
            refreshNotificationRedPoint();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Dismisses a still-showing logout dialog before super.onDestroy so it does not outlive the
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        if (this.logoutDialog != null && this.logoutDialog.isShowing())
            this.logoutDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Ignores null events and any event that arrives once the activity is no longer alive. Codes
     * 24582 and 45318 refresh the red point, 28699 refreshes the country row and 45097 refreshes
     * the logout row; other codes do nothing. For example, 45097 passes the first test, misses
     * 28699 and reaches refreshLogoutItem.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper paramEventWrapper) {
        if (paramEventWrapper != null && isActivityAlive()) {
            int nEventCode = paramEventWrapper.getEventCode();
            if (nEventCode != 24582 && nEventCode != 45318) {
                if (nEventCode == 28699) {
                    refreshCountryRegionVisibility();
                } else if (nEventCode == 45097) {
                    refreshLogoutItem();
                }
            } else {
                refreshNotificationRedPoint();
            }
        }
    }
}
