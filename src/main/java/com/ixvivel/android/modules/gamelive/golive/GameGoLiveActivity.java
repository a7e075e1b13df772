/*
 * Sets up and starts a mobile game live broadcast: the screen fills its title, notice, game, cover
 * and stream settings from cached values, and a deep link can then override them. It also lets the
 * user change each of these before going live. The go-live button posts event 16434, and
 * onGoLiveClicked runs when event 16435 arrives. That method checks the title and the stream
 * parameters, may show a microphone notice on Android 10 and later, and then asks for the overlay
 * permission before startLive sends the request. A start result arrives as event 16386, passes
 * device and parameter checks, and opens GameLivingActivity; event 16387 reports failures. The
 * pendingFloatWindowStart flag links the permission dialog to onResume and to the delayed message
 * 1001.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.gamelive.golive.anchor_auhtority.AnchorAuthorityActivity;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.livepusher.PreLiveShareDelegate;
import com.ixvivel.android.modules.liveroom.float_window.LiveAndSocketService;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.playback.float_window.PlaybackLiveService;
import com.ixvivel.android.modules.social_post.edit.EditPostActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.live.GameEntity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.floatwindow.permission.OverlayPermissionManager;
import app.stream.config.StreamConfig;
import lib.support.annotation.ActivityMarker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks itself for the close button, the video rate row, the go-live button, the post
 * row, the cover and the anchor authority entrance; the other rows get their own listener classes,
 * each built with this activity.
 */
@ActivityMarker
public class GameGoLiveActivity extends BasePickPhotoActivity
        implements View.OnClickListener {
    /**
     * Title kept for the mobile live type; it falls back to the default title string when the
     * cache is empty, and liveTitle starts as a copy of it.
     */
    private String savedTitle = "";
    /**
     * Working title that is shown, sent with startLive and passed to the post editor; it is
     * package-private, unlike most fields here.
     */
    String liveTitle = "";
    private String gameName = "";
    /**
     * Link from RemoteConfig; the super link click opens it only when it is not empty.
     */
    private String superLinkUrl;
    String liveNotice = "";
    /**
     * Only ever assigned "mobile" in this class, so every "mobile" check below takes its mobile
     * branch.
     */
    private String liveType = "mobile";
    /**
     * Cover URL, null until an upload succeeds (event 45113) or a deep link gives a network
     * cover_path; updateLiveInfo gets an empty string in its place when it is empty.
     */
    private String coverUrl;
    /**
     * Agreement text under the button: a link span pointing at the message rule URL, followed by
     * plainly colored text.
     */
    private SpannableBuilder privacyText;

    private PreLiveShareDelegate shareDelegate;

    /**
     * Views bound to the layout; onCreate uses several of them without null checks right after
     * super.onCreate, so they must already be bound by then.
     */
    @BindView(R.id.img_go_live_close)
    ImageView ivGoLiveClose;
    @BindView(R.id.tv_go_game_live_btn)
    TextView tvGoGameLiveBtn;
    @BindView(R.id.tv_change_cover)
    TextView tvChangeCover;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.wrap_live_params_layout)
    RelativeLayout wrapVideoRateLayout;
    @BindView(R.id.wrap_game_live_title_layout)
    RelativeLayout wrapGameLiveTitleLayout;
    @BindView(R.id.wrap_game_type_layout)
    LinearLayout wrapGameTypeLayout;
    @BindView(R.id.cover_img_rl)
    RelativeLayout coverImgLayout;
    @BindView(R.id.tv_game_live_title)
    TextView tvGameLiveTitle;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_privacy_text)
    TextView tvPrivacyText;
    @BindView(R.id.rl_post)
    RelativeLayout mPostContainer;
    @BindView(R.id.rl_portrait_pusher)
    RelativeLayout mPusherContainer;
    @BindView(R.id.tv_portrait_pusher_detail)
    TextView mPusherPortraitDetail;
    @BindView(R.id.tv_video_model_title)
    TextView mVideoModelTitle;
    @BindView(R.id.anchor_authority_entrance_container)
    View anchorAuthorityEntrance;
    @BindView(R.id.realtime_playback_divider)
    View realTimeDivider;
    @BindView(R.id.ll_realtime_playback)
    LinearLayout realTimerPlaybackContainer;
    @BindView(R.id.tv_realtime_switch)
    TextView realTimeSwitch;


    /**
     * Debug override for the push server, read once from debug prefs on the first start result and
     * cached afterwards.
     */
    private String fixedPushUrl = null;
    /**
     * A null Boolean here means the debug flag has not been read yet; after the first read it
     * holds the stored value, which defaults to false.
     */
    private Boolean useFixedPushUrl = null;

    /**
     * Game that will be broadcast; startLive returns without a request while it is null, and event
     * 1010 clears it.
     */
    GameEntity mobileGame = null;
    /**
     * Game restored from the "key_game_pc_2" cache; here it only sets the blurred icon and is
     * refreshed when a matching key comes back.
     */
    private GameEntity pcGame = null;
    /**
     * Mirrors the portrait preference; true maps to rotate 1 and false to rotate 0 in both
     * startLive and the start result.
     */
    private boolean portraitPusherEnabled;

    private PictureProtocol_v2 pictureProtocol = new PictureProtocol_v2();
    private GameLiveProtocol gameLiveProtocol = new GameLiveProtocol();

    /**
     * Time of the last go-live click that was accepted, used for a 3 s debounce; it starts at 0,
     * so the first click always passes.
     */
    private long lastGoLiveClickTime;
    /**
     * Starts false; result 103 sets it and refreshRealTimeSwitch shows it.
     */
    boolean realTimePlaybackEnabled = false;

    /**
     * Only message 1001 is handled, as a delayed retry of the pending start; returning true marks
     * every message as consumed.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    tryStartLiveOnResume();
                    break;
            }
            return true;
        }
    });
    /**
     * Set from the intent's "KEY_FROM_DEEPLINK" extra; selectDeepLinkGame does nothing unless it
     * is true.
     */
    private boolean fromDeepLink = false;

    /**
     * Game key taken from the deep link; it is matched later, when a game list arrives through
     * event 53250.
     */
    private String deepLinkGameKey;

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
        return R.layout.nn_game_activity_go_live_layout;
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
     * Restores the cached state, wires the views, asks for the game list, the local stream
     * parameters and the realtime config, and applies a deep link last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mutes room socket events, stops the live, socket and playback services and hides the
        // float window, so no other room or playback keeps running while a broadcast is being set
        // up.
        RoomSocketManager.getInstance().setIgnoreSocketEvents(true);
        LiveAndSocketService.Companion.stopService(this);
        PlaybackLiveService.stopPlaybackService(this);
        hideFloatWindow();
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));
        shareDelegate = new PreLiveShareDelegate(this);
        shareDelegate.setup(this.contentView, "live_type_game");
        // Empty cached values are replaced by the default title and intro strings, so on entry
        // liveTitle is not empty unless that string resource is.
        liveNotice = GameLiveCache.getLiveNotice(context);
        savedTitle = GameLiveCache.getLiveTitle(context);
        String liveTitleHint = getStringById(R.string.game_live_title_default);
        if (TextUtils.isEmpty(savedTitle)) {
            savedTitle = liveTitleHint;
        }
        String liveNoticeHint = getStringById(R.string.live_intro_default);
        if (TextUtils.isEmpty(liveNotice)) {
            liveNotice = liveNoticeHint;
        }
        liveTitle = savedTitle;
        // The mobile game and the PC game come from separate cache entries; either one can be null
        // on first use.
        mobileGame = GameLiveCache.getLastGame(context);
        pcGame = GameLiveCache.readGameEntity(context, "key_game_pc_2");
        superLinkUrl = RemoteConfig.getInstance().getLinkUrl();

        privacyText = new SpannableBuilder();
        privacyText.append("配信者規約", new URLSpanNoUnderline(DispatcherUrls.getMessageRuleUrl()), new ForegroundColorSpan(this.getResources().getColor(R.color.default_theme_blue_007)));
        privacyText.append("に同意のうえ、配信してください",
                new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));

        // Must run after both games are restored, because the icon is chosen from them.
        loadGameIcon();
        ivGoLiveClose.setOnClickListener(this);
        tvGoGameLiveBtn.setOnClickListener(this);
        wrapGameLiveTitleLayout.setOnClickListener(new GoLiveTitleClickListener(this));
        wrapVideoRateLayout.setOnClickListener(this);
        wrapGameTypeLayout.setOnClickListener(new SelectGameClickListener(this));
        mPostContainer.setOnClickListener(this);

        realTimerPlaybackContainer.setOnClickListener(new RealtimePlaybackClickListener(this));
        mPusherContainer.setOnClickListener(new PortraitPusherClickListener(this));

        // Without LinkMovementMethod the link span in privacyText would draw but would not react
        // to taps.
        tvPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyText.setText(privacyText);
        anchorAuthorityEntrance.setOnClickListener(this);

        // Persists the live type before the title and the game name are derived from it.
        liveType = "mobile";
        CommonUtils.putPreference(context, "sp_last_game_type_2", liveType);
        liveTitle = savedTitle;
        gameName = this.mobileGame != null ? this.mobileGame.getLocalName() : "";
        refreshLiveTitle();
        refreshGameName();
        AppLogger.reportEvent(this.context, "golive", "mobile", null, null, null, null, null);
        // Asks for the list by the saved game's type, or by "mobile" when no game is cached yet.
        if (this.mobileGame != null) {
            gameLiveProtocol.loadGameListQuietly(this.mobileGame.game_type);
        } else {
            gameLiveProtocol.loadGameListQuietly("mobile");
        }
        // Loads saved stream parameters before refreshVideoRate, which reads the selected item and
        // hides the row when there is none.
        StartLiveParamsManager.getInstance().loadFromLocal(true, null);
        refreshVideoRate();
        refreshPortraitPusher();
        // INVISIBLE keeps the label's space; it becomes visible once a cover is picked or a deep
        // link provides one.
        tvChangeCover.setVisibility(View.INVISIBLE);
        coverImgLayout.setOnClickListener(this);
        // Runs after the cached values are applied, so deep link parameters replace them.
        handleDeepLinkIntent(getIntent());

        // Builds a sample deep link url; the result is not used.
        Map<String, String> map = new HashMap<>();
        map.put("type", "golive_game");
        map.put("live_title", "Deep Link Title");
        map.put("live_intro", "Deep Link Intro");
        map.put("cover_path", "https://cdn.example/download/file/jp/app/imgs/390e9dcf-6e9d-40c0-86b7-fc4488bb850f.jpg");
        map.put("screen_type", "1"); // 0-horizontal, 1-vertical
        map.put("game_key", "Knives_Out");
        map.put("suggest_bitrate", "4000000");
        StringBuilder paramBuilder = new StringBuilder();
        Set<String> kSet = map.keySet();
        for (String key : kSet) {
            String value = map.get(key);
            if (CommonUtils.isNotEmpty(value)) {
                try {
                    paramBuilder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removes the trailing '&' left by the loop; the length check skips this when nothing was
        // appended.
        if (paramBuilder.length() > 1) {
            paramBuilder.deleteCharAt(paramBuilder.length() - 1);
        }
        new StringBuilder("streamapp://launch?").append(paramBuilder.toString()).toString();
        // Requests the realtime playback config with type 2; the callback gets this activity to
        // update the screen.
        gameLiveProtocol.loadRealtimeConfig(2, new RealtimePlaybackConfigCallback(this));

        // Posts event 16460 once setup is done.
        postEventCode(16460);
    }

    /**
     * Runs from onResume and from message 1001, which is posted 5 s after the overlay permission
     * request. It starts the stream only when a go-live is pending, the activity is resumed and
     * the screen is not finishing or destroyed. pendingFloatWindowStart is cleared here, so each
     * permission request leads to one attempt.
     */
    private void tryStartLiveOnResume() {
        if (!(isFinishing() || isDestroyed()) && pendingFloatWindowStart && isResumed()) {
            pendingFloatWindowStart = false;
            // Checked again because the user may have come back from settings without granting the
            // permission; in that case only a toast is shown and the flag stays cleared.
            if (OverlayPermissionManager.getInstance().hasPermission(context)) {
                startLive(portraitPusherEnabled ? 1 : 0);
            } else {
                String alertMsg = getStringById(R.string.game_live_no_permission_msg);
                ToastUtils.show(context, alertMsg);
            }
        }
    }

    /**
     * Clears every queued message, so a pending 1001 cannot start a broadcast after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Drops the delayed retry when the screen leaves the foreground; onResume then makes the
     * attempt instead. Example: tapping OK opens the permission settings, the activity pauses and
     * 1001 is removed, and returning calls tryStartLiveOnResume while the flag is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(1001);
    }

    /**
     * Stores whether the overlay permission is held and starts the broadcast at once if it is;
     * otherwise it explains the permission in a dialog before sending the user to the system
     * request.
     */
    private void requestFloatWindowPermission() {
        boolean has = OverlayPermissionManager.getInstance().hasPermission(context);
        CommonUtils.putPreference(context, "hasFloatWindowPermission_2", has);
        if (has) {
            startLive(portraitPusherEnabled ? 1 : 0);
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(context);
            dialog.setTitle(getString(R.string.game_live_dialog_permission_title));
            dialog.setMessage(getString(R.string.game_live_dialog_permission_msg));
            // Sets the pending flag before leaving for the permission screen, then replaces any
            // earlier 1001 with a single retry 5 s later, for the case where the request never
            // pauses this activity.
            dialog.setPositiveButton(getString(R.string.cmm_ok), () -> {
                pendingFloatWindowStart = true;
                OverlayPermissionManager.getInstance().requestPermission(context);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 5 * 1000);
            });
            // Cancel only closes the dialog; pendingFloatWindowStart stays false, so nothing
            // starts on return.
            dialog.setNegativeButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            dialog.show();
        }
    }

    /**
     * Logs the cancel event after the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.logEvent(context, "golive", "cancel", null, (Map<String, String>) null);
    }


    /**
     * Shows the current title, and for the mobile type also makes it the saved title and persists
     * it under "sp_live_title_mobile_2".
     */
    final void refreshTitle() {
        refreshLiveTitle();
        if ("mobile".equals(liveType)) {
            savedTitle = liveTitle;
            CommonUtils.putPreference(this.context, "sp_live_title_mobile_2", savedTitle);
        }
    }

    /**
     * The PC game's icon wins whenever pcGame is set, even when that icon is null. Example: mobile
     * icon "a" with a PC game whose icon is null gives null, which is passed on as "" to the
     * loader.
     */
    private void loadGameIcon() {
        String gKey;
        if (mobileGame != null) {
            gKey = mobileGame.game_icon;
        } else {
            gKey = "";
        }
        if (pcGame != null) {
            gKey = pcGame.game_icon;
        }
        ImageView blur = findViewById(R.id.iv_blur_image);
        // Draws the icon as a faded background at 30% opacity.
        blur.setAlpha(0.30f);
        ImageLoader.getInstance().displayIcon(gKey == null ? "" : gKey, blur, 0, 100);
    }

    /**
     * Shows the game name, or the choose-game hint when the name is empty or when the mobile type
     * has no game selected, so a stale name is never shown without a game behind it.
     */
    private void refreshGameName() {
        if (!TextUtils.isEmpty(gameName)) {
            tvGameName.setText(gameName);

            if (liveType.equals("mobile") && mobileGame == null) {
                tvGameName.setText("");
                tvGameName.setHint(R.string.game_live_choose_game_default_txt);
            }
        } else {
            tvGameName.setText("");
            tvGameName.setHint(R.string.game_live_choose_game_default_txt);
        }
        if (wrapGameTypeLayout != null) {
            wrapGameTypeLayout.invalidate();
        }
    }

    private void refreshLiveTitle() {
        // An empty title shows the default title string, but liveTitle itself stays empty, so the
        // go-live checks still reject it.
        if (!TextUtils.isEmpty(liveTitle)) {
            tvGameLiveTitle.setText(liveTitle);
        } else {
            tvGameLiveTitle.setText(R.string.game_live_title_default);
        }
    }

    /**
     * Derives the name from mobileGame and writes both games back to cache, including null values.
     */
    private void saveGameSelection() {
        if ("mobile".equals(liveType)) {
            gameName = mobileGame != null ? mobileGame.getLocalName() : "";
        }
        refreshGameName();
        GameLiveCache.writeGameEntity(context, "key_game_mobile_2", mobileGame);
        GameLiveCache.writeGameEntity(context, "key_game_pc_2", pcGame);
    }

    private void refreshPortraitPusher() {
        // Reads the stored portrait setting; onActivityResult 102 and handleDeepLinkIntent call
        // this to pick up changes.
        portraitPusherEnabled = SharedPrefs.get("SP_PORTRAIT_PUSHER_SET").getBoolean("KEY_PORTRAIT_PUSHER_SET");
        if (portraitPusherEnabled) {
            mPusherPortraitDetail.setText(R.string.switch_open);
        } else {
            mPusherPortraitDetail.setText(R.string.switch_close);
        }
    }

    final void refreshRealTimeSwitch() {
        // Returns early while the switch view is not bound.
        if (realTimeSwitch == null) {
            return;
        }
        if (realTimePlaybackEnabled) {
            realTimeSwitch.setText(R.string.switch_open);
        } else {
            realTimeSwitch.setText(R.string.switch_close);
        }
    }

    /**
     * Shows the selected stream config's name, or hides the row (keeping its space) when no config
     * is selected; it does nothing while either view is unbound.
     */
    final void refreshVideoRate() {
        if (mVideoModelTitle == null || wrapVideoRateLayout == null) {
            return;
        }
        StartLiveParamsV2.ConfigParams.ConfigItem item = StartLiveParamsManager.getInstance().getSelectedItem();
        Logger.warn("FastEnter", new StringBuilder("defaultConfigItem: ").append(item != null).toString(), null);
        if (item != null) {
            wrapVideoRateLayout.setVisibility(View.VISIBLE);
            mVideoModelTitle.setText(item.name);
        } else {
            wrapVideoRateLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the start request for the selected mobile game with the current title, notice, cover
     * and rotation; it returns without a request when no game is selected.
     */
    private void startLive(int rotate) {
        if (mobileGame == null) {
            return;
        }
        LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
        int authId = UserSession.getUserId();
        String authName = UserSession.getLoginName();
        liveRoomProtocol.startGameLiveWithTags(authId, authName, liveTitle, mobileGame.game_key,
                mobileGame.game_type, gameName, liveTitle, mobileGame.selectedTag, coverUrl, liveNotice, rotate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data. Codes 100 to 103 cover the title and
        // notice editor, game selection, the portrait setting and the realtime playback setting.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                String newTitle = data.getStringExtra("TITLE_KEY");
                String newNotice = data.getStringExtra("NOTICE_KEY");
                // Sends an update only when the title or the notice changed; the notice is
                // persisted here and logged, and the title is left to GameLiveSettingsCallback.
                if (!liveTitle.equals(newTitle) || !liveNotice.equals(newNotice)) {
                    if (!liveNotice.equals(newNotice)) {
                        CommonUtils.putPreference(this.getCurrentActivity(), "sp_live_notice", newNotice);
                        AppLogger.logEvent(this.getCurrentActivity(), "golive", "announce", "create", (Map<String, String>) null);
                    }
                    gameLiveProtocol.updateLiveInfo(newTitle, newNotice, TextUtils.isEmpty(coverUrl) ? "" : coverUrl, new GameLiveSettingsCallback(this, newNotice, newTitle));
                }
            } else if (requestCode == 101) {
                GameEntity gameEntity = SelectGameActivity.getResultGame(data);
                if (gameEntity != null) {
                    gameName = gameEntity.getLocalName();
                    if ("mobile".equals(liveType)) {
                        mobileGame = gameEntity;
                        // When the PC game has the same key it gets a clone of the new selection,
                        // so the two fields never share one instance; the new game is also cached
                        // under its own game_type key.
                        if (pcGame != null && pcGame.game_key.equals(gameEntity.game_key)) {
                            pcGame = gameEntity.clone();
                            GameLiveCache.writeGameEntity(context,
                                    "key_game_pc_2", gameEntity);
                        }
                        GameLiveCache.writeGameEntity(context,
                                "key_game_mobile_2", gameEntity);
                        GameLiveCache.writeGameEntity(this, gameEntity.game_type, gameEntity);
                    }
                    refreshGameName();
                    loadGameIcon();
                }
            } else if (requestCode == 102) {
                // The setting screen stores the value in prefs, so it is re-read from there.
                refreshPortraitPusher();
            } else if (requestCode == 103) {
                // A result without the extra counts as enabled.
                realTimePlaybackEnabled = data.getBooleanExtra("KEY_REALTIME_PLAYBACK_ENABLE", true);
                refreshRealTimeSwitch();
            }
        }
    }


    /**
     * Trims the title and checks that it is not empty and that the stream parameters are loaded
     * and have a selected item before asking for the overlay permission. When parameters are
     * missing it fetches them with a progress dialog and stops here, leaving what follows to
     * GoLiveStartCallback.
     */
    public void onGoLiveClicked() {
        if (liveTitle != null) {
            liveTitle = liveTitle.trim();
        }
        if (CommonUtils.isEmpty(liveTitle)) {
            showLongToast(getString(R.string.push_go_live_title_empty));
            return;
        }

        if (StartLiveParamsManager.getInstance().getParams() == null) {
            showProgress(getString(R.string.cmm_loading));
            StartLiveParamsManager.getInstance().fetchFromServer(true, new GoLiveStartCallback(this));
            return;
        }

        // Parameters exist but none suit this device; the statistic names are logged only when
        // present, then the unsupported toast ends the attempt.
        if (StartLiveParamsManager.getInstance().getSelectedItem() == null) {
            String reason = StartLiveParamsManager.getInstance().getStatisticNames();
            if (reason != null) {
                AppLogger.logEvent(this, String.valueOf(UserSession.getUserId()), "GameStartLiveParams", "nonsupport", "1", reason, null);
            }
            showShortToast(getStringById(R.string.push_device_nonsupport));
            return;
        }
        // Cleared before any dialog; it is set only when the permission screen is requested, so
        // coming back from it can continue the start in onResume.
        pendingFloatWindowStart = false;
        // On Android 10 and later the permission flow starts only after the user confirms the
        // microphone notice; dismissing the dialog any other way starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConfirmDialog dialog = ConfirmDialog.create(context);
            dialog.setMessage(getString(R.string.game_live_android10_mic_toast));
            dialog.setPositiveButton(getString(R.string.cmm_ok), () ->
                    requestFloatWindowPermission());
            dialog.show();
        } else {
            requestFloatWindowPermission();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_go_live_close:
                AppLogger.logEvent(this.context, "golive", "cancel", null, (Map<String, String>) null);
                finish();
                break;
            // Opens the browser only when a link is configured.
            case R.id.super_link_text:
                if (CommonUtils.isNotEmpty(superLinkUrl)) {
                    startActivity(BrowserActivity.createIntent(getCurrentActivity(), superLinkUrl));
                }
                break;
            case R.id.wrap_live_params_layout:
                Intent intent = new Intent(getCurrentActivity(), ChooseVideoRateActivity.class);
                // Tells the rate chooser that it is serving the game live type (2).
                intent.putExtra("LIVE_TYPE", 2);
                startActivity(intent);
                break;
            // Rejects the click when the user is logged out (closing the screen), when the title
            // or game name is empty, or when it comes less than 3000 ms after the last accepted
            // click. Example: a click at 10000 ms passes and is stored, a click at 12500 ms is
            // dropped without updating the time, and one at 13000 ms passes.
            case R.id.tv_go_game_live_btn:
                boolean cancel = false;
                if (!UserSession.isLoggedIn()) {
                    finish();
                    cancel = true;
                } else if (TextUtils.isEmpty(liveTitle)) {
                    showLongToast(getString(R.string.push_go_live_title_empty));
                    cancel = true;
                } else if (TextUtils.isEmpty(gameName)) {
                    showLongToast(getString(R.string.game_live_choose_game_default_txt));
                    cancel = true;
                } else {
                    long now = System.currentTimeMillis();
                    if (now - lastGoLiveClickTime >= 3000) {
                        lastGoLiveClickTime = now;
                    } else {
                        cancel = true;
                    }
                }
                // Only an accepted click posts event 16434; the start itself begins when event
                // 16435 reaches onLifecycleEvent.
                if (!cancel) {
                    postEventCode(16434);
                }
                break;
            case R.id.cover_img_rl:
                startPickPhoto();
                break;
            case R.id.rl_post:
                Intent postIntent = new Intent(getCurrentActivity(), EditPostActivity.class);
                if (!TextUtils.isEmpty(liveTitle)) {
                    postIntent.putExtra("EDITPOST_DEFAULT_TITLE", liveTitle);
                }
                if (!TextUtils.isEmpty(coverUrl)) {
                    postIntent.putExtra("EDITPOST_DEFAULT_PICTURE", coverUrl);
                }
                startActivity(postIntent);
                break;
            case R.id.anchor_authority_entrance_container:
                // A failure to open the authority screen is caught, so the click does nothing
                // instead of crashing.
                try {
                    startActivity(new Intent(getCurrentActivity(), AnchorAuthorityActivity.class));
                } catch (Exception e) {
                    String message = "start activity failed,ex:" + e;
                }
                break;
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper event) {
        FailEntity entity;
        switch (event.getEventCode()) {
            // Handled only while resumed; updateSelectedGames runs first, so a matching deep link
            // game then replaces the refreshed mobile game.
            case 53250:
                if (resumed) {
                    @SuppressWarnings("unchecked")
                    List<GameEntity> myGames = (List<GameEntity>) event.getData();
                    updateSelectedGames(myGames);
                    selectDeepLinkGame(myGames);
                }
                break;
            // Upload success: the progress from onPhotoPicked is dismissed and the returned path
            // is resolved to a full file URL.
            case 45113:
                dismissProgressDialog();
                coverUrl = DispatcherUrls.resolveFileUrl((String) event.getData());
                break;
            case 45114:
                dismissProgressDialog();
                showFailToast((FailEntity) event.getData(), getString(R.string.push_failed_to_upload_cover));
                break;
            // Start result: it is ignored unless non-null and resumed; it takes its stream
            // parameters from StartLiveParamsManager and stops with a toast when those are
            // missing.
            case 16386:
                StartLiveEntity entity1 = (StartLiveEntity) event.getData();
                if (entity1 != null && isResumed()) {
                    entity1.stream_params_v2 = StartLiveParamsManager.getInstance().getStreamParams();
                    if (entity1.stream_params_v2 == null) {
                        showShortToast(getString(R.string.cmm_fail) + " error params: stream_params_v2 is null");
                        return;
                    }
                    // Rejects the start when the device is below the required memory or CPU
                    // frequency, is a known bad device, or the parameters are not marked available
                    // (1); the log event records "1" with the low-end reason.
                    if (!DevicePerformance.isEligible(getCurrentActivity(), entity1.stream_params_v2.device_min_memory, entity1.stream_params_v2.device_min_cpu_freq) || StreamConfig.isKnownBadDevice() || entity1.stream_params_v2.available != 1) {
                        showShortToast(getStringById(R.string.push_device_nonsupport));
                        AppLogger.logEvent(this, "bm_limit", "broadcast", "1", DevicePerformance.getLowEndReason(), null, null, "2");
                        return;
                    }
                    if (this.fixedPushUrl == null) {
                        this.fixedPushUrl = (String) PrefsProvider.getDebugPrefs().getPreference(getCurrentActivity(), "FIXED_PUSH_URL", "");
                    }
                    if (this.useFixedPushUrl == null) {
                        this.useFixedPushUrl = (Boolean) PrefsProvider.getDebugPrefs().getPreference(getCurrentActivity(), "USE_FIXED_PUSH_URL", Boolean.FALSE);
                    }
                    // The override applies only when the URL is non-empty and the flag is true.
                    // Example: flag true with an empty URL leaves the server's stream address as
                    // it is.
                    boolean useFixedPushUrl = this.fixedPushUrl != null && !TextUtils.isEmpty(this.fixedPushUrl) && this.useFixedPushUrl;

                    if (useFixedPushUrl) {
                        entity1.stream_server = this.fixedPushUrl;
                        if (entity1.extra_servers != null) {
                            entity1.extra_servers.quic_proxy_origin = this.fixedPushUrl;
                        }
                    }
                    // Rebuilds the start parameters from this screen's current state, opens the
                    // living screen with them and the server entity, logs "0" with the video size
                    // and closes this screen.
                    int rotate = this.portraitPusherEnabled ? 1 : 0;
                    int userId = UserSession.getUserId();
                    String loginName = UserSession.getLoginName();
                    StartLiveParams params = StartLiveParams.buildMobileGameParams(userId, loginName, this.liveTitle, this.mobileGame.game_key, this.mobileGame.game_type, this.gameName, this.mobileGame.selectedTag, this.coverUrl, this.liveNotice, rotate);
                    GameLivingActivity.start(this.context, entity1, params);
                    AppLogger.logEvent(this, "bm_limit", "broadcast", "0", null, String.valueOf(entity1.stream_params_v2.video_width), String.valueOf(entity1.stream_params_v2.video_height), "2");
                    finish();
                    return;
                }
                return;
            // Start failure: code 1000 shows a ban message, 1 the device-unsupported toast, and
            // 1010 clears the selected game and name before the failure toast; other codes add the
            // code in brackets, and a null entity gets the plain failure message.
            case 16387:
                entity = (FailEntity) event.getData();
                if (entity != null && entity.code == 1000) {
                    showFailToast(entity, getStringById(R.string.cmm_user_has_been_banned));
                    return;
                } else if (entity != null && entity.code == 1) {
                    showShortToast(getStringById(R.string.push_device_nonsupport));
                    return;
                } else if (entity != null && entity.code == 1010) {
                    if ("mobile".equals(liveType)) {
                        mobileGame = null;
                    }
                    gameName = "";
                    refreshGameName();
                    showFailToast(entity, getStringById(R.string.push_fail_to_go_live));
                    return;
                } else if (entity != null) {
                    showFailToast(entity, getStringById(R.string.push_fail_to_go_live) + "[" + entity.code + "]");
                    return;
                } else {
                    showFailToast(entity, getStringById(R.string.push_fail_to_go_live));
                    return;
                }
            // Updates the video model title only after the activity is created and the view is
            // bound; a null selection leaves the old text.
            case 16450:
                if (isCreated() && mVideoModelTitle != null) {
                    StartLiveParamsV2.ConfigParams.ConfigItem configItem = StartLiveParamsManager.getInstance().getSelectedItem();
                    if (configItem != null) {
                        mVideoModelTitle.setText(configItem.name);
                    }
                }
                break;
            case 16435:
                onGoLiveClicked();
                break;
        }
    }

    /**
     * Shows the picked image as a preview right away and uploads the file when a path exists; the
     * upload's result comes back as event 45113 or 45114, and both branches dismiss this progress
     * dialog.
     */
    @Override
    public void onPhotoPicked(Uri originUri, String filePath) {
        if (originUri != null) {
            if (tvChangeCover != null) {
                tvChangeCover.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayCover(originUri.toString(), coverImg, R.drawable.nn_transparent);
            }
        }
        if (CommonUtils.isNotEmpty(filePath)) {
            showProgress(getString(R.string.cmm_uploading));
            pictureProtocol.uploadPicture(filePath, "imgs", (PictureProtocol_v2.UploadCallback) null);
        }
    }

    /**
     * Turns off the exit animation when isTransitionAnimated returns true.
     */
    @Override
    protected void applyExitTransition() {
        if (isTransitionAnimated()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * True only between the permission dialog's OK and the next call to tryStartLiveOnResume,
     * which clears it.
     */
    private boolean pendingFloatWindowStart = false;

    /**
     * Builds an intent that marks itself as a deep link and carries the link Uri, whose query
     * parameters handleDeepLinkIntent reads.
     */
    public static Intent createIntent(Context context, Uri data) {
        Intent intent = new Intent(context, GameGoLiveActivity.class);
        intent.putExtra("KEY_FROM_DEEPLINK", true);
        intent.setData(data);
        return intent;
    }

    /**
     * Last deep link Uri; it is read only while fromDeepLink is true.
     */
    private Uri deepLinkUri = null;

    /**
     * Applies a deep link's query parameters over the current state; intents without the deep link
     * extra change nothing.
     */
    private void handleDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        fromDeepLink = intent.getBooleanExtra("KEY_FROM_DEEPLINK", false);
        if (fromDeepLink) {
            deepLinkUri = intent.getData();
        }
        if (fromDeepLink && deepLinkUri != null) {
            Logger.warn("FastEnter", new StringBuilder("setupDeepLinkData: ").append(deepLinkUri).toString(), null);
            String coverUrl = deepLinkUri.getQueryParameter("cover_path");
            // Only http and https covers are taken; anything else keeps the current cover.
            if (URLUtil.isNetworkUrl(coverUrl)) {
                this.coverUrl = coverUrl;
                if (tvChangeCover != null && coverImg != null) {
                    tvChangeCover.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayCover(this.coverUrl, coverImg, R.drawable.nn_transparent);
                }
            }
            String title = deepLinkUri.getQueryParameter("live_title");
            if (CommonUtils.isNotEmpty(title)) {
                liveTitle = title;
                refreshTitle();
            }
            String intro = deepLinkUri.getQueryParameter("live_intro");
            if (CommonUtils.isNotEmpty(intro)) {
                liveNotice = intro;
                CommonUtils.putPreference(this.getCurrentActivity(), "sp_live_notice", liveNotice);
            }
            // Any deep link sets the portrait setting, since a missing or non-"1" screen_type
            // means landscape, and the value is persisted so refreshPortraitPusher reads it back.
            String pty = deepLinkUri.getQueryParameter("screen_type");
            portraitPusherEnabled = "1".equals(pty);
            SharedPrefs.get("SP_PORTRAIT_PUSHER_SET").edit().putBoolean("KEY_PORTRAIT_PUSHER_SET", portraitPusherEnabled).apply();
            refreshPortraitPusher();

            deepLinkGameKey = deepLinkUri.getQueryParameter("game_key");
            // A bitrate that is missing, unparsable or not positive leaves the stream config
            // alone. Example: suggest_bitrate=4000000 selects the item chosen by
            // selectByBitrate(4000000).
            int bitrate = CommonUtils.parseIntSafe(deepLinkUri.getQueryParameter("suggest_bitrate"));
            if (bitrate > 0) {
                // With no config selected yet, the parameters are fetched first and the bitrate is
                // applied in onSuccess; a failed fetch leaves the selection unchanged.
                if (StartLiveParamsManager.getInstance().getSelectedItem() == null) {
                    StartLiveParamsManager.getInstance().fetchFromServer(true, new StartLiveParamsManager.StartLiveParamsCallback() {
                        @Override
                        public void onSuccess(StartLiveParamsV2 params) {
                            StartLiveParamsV2.ConfigParams.ConfigItem item = StartLiveParamsManager.getInstance().selectByBitrate(bitrate);
                            StartLiveParamsManager.getInstance().selectConfigItem(item);
                            refreshVideoRate();
                        }

                        @Override
                        public void onFail(FailEntity entity) {

                        }
                    });
                } else {
                    StartLiveParamsV2.ConfigParams.ConfigItem item = StartLiveParamsManager.getInstance().selectByBitrate(bitrate);
                    StartLiveParamsManager.getInstance().selectConfigItem(item);
                    refreshVideoRate();
                }
            }
        }
    }

    /**
     * Applies a deep link again when the running activity receives a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLinkIntent(intent);
    }

    @Override
    protected void onResume() {
        // Picks up a start that was pending when the user left for the permission screen.
        super.onResume();

        tryStartLiveOnResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Selects the game whose key matches the deep link, using clones so the event's list is not
     * shared; the last match wins, and mobileGame stays as it was when nothing matches. The result
     * is cached even when it is null.
     */
    private synchronized void selectDeepLinkGame(List<GameEntity> originGames) {
        if (!fromDeepLink || CommonUtils.isEmpty(deepLinkGameKey) || originGames == null || originGames.size() == 0) {
            return;
        }
        List<GameEntity> games = new ArrayList<>();
        for (GameEntity entity : originGames) {
            games.add(entity.clone());
        }
        for (GameEntity entity : games) {
            String gameKey = entity.game_key;
            if (TextUtils.isEmpty(gameKey)) {
                continue;
            }
            if (deepLinkGameKey.equals(gameKey)) {
                mobileGame = entity;
            }
        }
        if ("mobile".equals(liveType)) {
            gameName = mobileGame != null ? mobileGame.getLocalName() : "";
        }
        refreshGameName();
        GameLiveCache.writeGameEntity(context, "key_game_mobile_2", mobileGame);
    }

    /**
     * Replaces the selected games with fresh copies that have the same keys, so their details
     * follow the server list while the selection stays the same; a game that was null stays null,
     * and unmatched games are left as they were.
     */
    private synchronized void updateSelectedGames(List<GameEntity> originGames) {
        if (originGames == null || originGames.size() == 0) {
            return;
        }
        List<GameEntity> games = new ArrayList<>();
        for (GameEntity entity : originGames) {
            games.add(entity.clone());
        }
        String localMobileKey = mobileGame != null ? mobileGame.game_key : "";
        String localPCKey = pcGame != null ? pcGame.game_key : "";

        for (GameEntity entity : games) {
            String gameKey = entity.game_key;
            if (TextUtils.isEmpty(gameKey)) {
                continue;
            }
            if (localMobileKey.equals(gameKey) && mobileGame != null) {
                mobileGame = entity;
            }
            if (localPCKey.equals(gameKey) && pcGame != null) {
                pcGame = entity.clone();
            }
        }
        // Refreshes the shown name and writes both games back to cache after the swap.
        saveGameSelection();
    }
}
