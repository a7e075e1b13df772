/*
 * Routes URIs that reach the app from external links, shortcuts, in-app web pages, push
 * notifications and share links to the matching screen. Incoming intents are first normalised:
 * extractPushExtras copies push payload pairs into the intent, and buildMainIntent turns
 * FAST_ENTER or url_scheme extras into a MainActivity intent. fastEnterPage then decides whether
 * the URI is accepted at all, whether the app must be restarted through SplashActivity, and which
 * screen to open. For link-like sources it looks at the "type" query parameter; for NOTIFICATION
 * it looks at the URI scheme. Share links instead go through the static pendingUri, which stays
 * set until handlePendingDeepLink or enterGoLivePage consumes it.
 */
package com.ixvivel.android.entrance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.gamelive.fw_ui.FloatWindowController;
import com.ixvivel.android.modules.gamelive.golive.GameGoLiveActivity;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.ixvivel.android.modules.me.FansActivity;
import com.ixvivel.android.modules.me.FollowingActivity;
import com.ixvivel.android.modules.me.incomecoins.CoinsActivity;
import com.ixvivel.android.modules.me.incomecoins.IncomeActivity;
import com.ixvivel.android.modules.message_box.MessageMainActivity;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.modules.recharge.TopupHistoryActivity;
import com.ixvivel.android.modules.setting.SettingActivity;
import com.ixvivel.android.modules.setting.feedback.FeedbackActivityV2;
import com.ixvivel.android.modules.social_post.detail.CommentDetailActivity;
import com.ixvivel.android.modules.social_post.detail.PostDetailActivity;
import com.ixvivel.android.modules.splash.SplashActivity;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.session.UserSession;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.permission.PermissionHelper;
import app.util.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 深度链接路由器：处理通过 URL Scheme 进入的应用内跳转，
 * 如应用内分享、外部唤醒、消息推送等。
 */
public class DeepLinkRouter {

    /**
     * Holds the same twenty schemes that fastEnterPage tests one by one for NOTIFICATION entries.
     * That test is written inline and does not read this array, so a new scheme has to be added in
     * both places.
     */
    public static final String[] SUPPORTED_SCHEMES = {
            "room", "user", "http", "https",
            "topup", "fans", "following", "settings",
            "giftvalue", "coins", "search", "feedback",
            "topup_history", "google_play", "explore_country", "message_box",
            "noble_profile", "noble_record", "postdetail", "postcommentdetail"
    };

    /**
     * Share-link URI waiting to be opened. It is written by setDeepLinkUri and enterGoLivePage.
     * handlePendingDeepLink clears it after non-golive types, and enterGoLivePage clears it once
     * the go-live screen starts.
     */
    private static Uri pendingUri = null;

    /**
     * This class only reads this flag and never writes it. When it is false, fastEnterPage and
     * setupDeepLinkUri restart through SplashActivity instead of opening a screen directly.
     */
    public static boolean mainActivityAlive = false;

    /**
     * Replaces any earlier pending URI, and passing null clears it.
     */
    public static void setDeepLinkUri(Uri uri) {
        Logger.warn("FastEnter", "setDeepLinkUri: " + uri, null);
        pendingUri = uri;
    }

    public static Uri getDeepLinkUri() {
        return pendingUri;
    }

    public static Intent buildMainIntent(Context context, Intent fromIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        if (fromIntent != null) {
            boolean fastEnter = fromIntent.getBooleanExtra("FAST_ENTER", false);
            boolean hasUrlScheme = fromIntent.hasExtra("url_scheme");
            intent.putExtra("FAST_ENTER", true);
            if (fastEnter) {
                intent.putExtra("FAST_ENTER_FROM", fromIntent.getStringExtra("FAST_ENTER_FROM"));
                intent.setData(fromIntent.getData());
            } else if (hasUrlScheme) {
                intent.putExtra("FAST_ENTER_FROM", "NOTIFICATION");
                intent.setData(Uri.parse(fromIntent.getStringExtra("url_scheme")));
            }
            // The push id is copied whichever branch ran, so fastEnterPage can attach it to the
            // push event later.
            if (fromIntent.hasExtra("nono_push_id")) {
                intent.putExtra("nono_push_id", fromIntent.getStringExtra("nono_push_id"));
            }
        }
        return intent;
    }

    /**
     * Reading extras makes the bundle unparcel its contents. Any Exception or OutOfMemoryError
     * raised while doing so is printed and reported as false, so a damaged intent is treated as a
     * normal launch.
     */
    public static boolean hasFastEnterExtra(Intent intent) {
        if (intent != null) {
            try {
                boolean fastEnter = intent.getBooleanExtra("FAST_ENTER", false);
                boolean hasUrlScheme = intent.hasExtra("url_scheme");
                return fastEnter || hasUrlScheme;
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Changes the given intent in place and returns nothing. Every string pair in the push message
     * extras becomes an intent extra and overwrites extras with the same key. If the payload
     * contains "url_scheme", hasFastEnterExtra and buildMainIntent will then treat the intent as a
     * NOTIFICATION entry.
     */
    public static void extractPushExtras(Intent intent) {
        MiPushMessage message;
        // An intent that already has url_scheme is left as it is.
        if (intent.hasExtra("url_scheme")) {
            return;
        }
        if (intent.hasExtra("key_message") && (message = (MiPushMessage) intent.getSerializableExtra("key_message")) != null) {
            Map<String, String> extra = message.getExtra();
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Order of checks: source, push id, data, share link, context. Then come acceptance, the
     * liveness of MainActivity, live-stream blocking, and finally dispatch. A null intent or a
     * missing URI does nothing. An accepted URI either restarts through SplashActivity or opens
     * its screen directly.
     */
    public static void fastEnterPage(Context context, Intent fromIntent) {
        Logger.warn("FastEnter", "fastEnterPage111: fromIntent=" + fromIntent + "," + (fromIntent == null), null);
        if (fromIntent == null) {
            return;
        }
        String fastEnterFrom = fromIntent.getStringExtra("FAST_ENTER_FROM");
        if (TextUtils.isEmpty(fastEnterFrom)) {
            // With no source extra, a plain VIEW intent carrying data is routed as an external
            // link.
            fastEnterFrom = "LINK";
        }
        String pushId = null;
        // The push id is only read for notification entries, so it stays null for link sources.
        if ("NOTIFICATION".equalsIgnoreCase(fastEnterFrom) && fromIntent.hasExtra("nono_push_id")) {
            pushId = fromIntent.getStringExtra("nono_push_id");
            Logger.warn("FastEnter", "nonoPushId=" + pushId, null);
        }
        Uri uri = fromIntent.getData();
        if (uri == null) {
            return;
        }
        // Share links are caught with a substring test on the whole URI. This happens before the
        // context check, because setupDeepLinkUri uses the application context rather than the one
        // passed here.
        if (uri.toString().contains("pribevel://launch/share")) {
            setupDeepLinkUri(uri);
            return;
        }
        if (context == null || TextUtils.isEmpty(fastEnterFrom)) {
            return;
        }

        Logger.warn("FastEnter", "fastEnterPage222 from: " + fastEnterFrom + " uri: " + uri, null);
        boolean shouldEnter = false;
        if ("LINK".equalsIgnoreCase(fastEnterFrom) || "SHORTCUT".equalsIgnoreCase(fastEnterFrom) || "INNER_H5".equalsIgnoreCase(fastEnterFrom)) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String type = uri.getQueryParameter("type");
            // && binds tighter than ||, so each scheme, host and type triple forms one
            // alternative.
            if (isGotoRoomLink(uri) || "pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host) && "room".equalsIgnoreCase(type) || "pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host) && "user".equalsIgnoreCase(type) || "pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host) && "golive_game".equalsIgnoreCase(type) || "pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host) && "video".equalsIgnoreCase(type)) {
                shouldEnter = true;
            }
        } else if ("NOTIFICATION".equalsIgnoreCase(fastEnterFrom)) {
            String scheme = uri.getScheme();
            shouldEnter = "room".equalsIgnoreCase(scheme) || "user".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme) || "topup".equalsIgnoreCase(scheme) || "fans".equalsIgnoreCase(scheme) || "following".equalsIgnoreCase(scheme) || "settings".equalsIgnoreCase(scheme) || "giftvalue".equalsIgnoreCase(scheme) || "coins".equalsIgnoreCase(scheme) || "search".equalsIgnoreCase(scheme) || "feedback".equalsIgnoreCase(scheme) || "topup_history".equalsIgnoreCase(scheme) || "google_play".equalsIgnoreCase(scheme) || "explore_country".equalsIgnoreCase(scheme) || "message_box".equalsIgnoreCase(scheme) || "noble_profile".equalsIgnoreCase(scheme) || "noble_record".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "postdetail".equalsIgnoreCase(scheme) || "postcommentdetail".equalsIgnoreCase(scheme);
        }

        // A rejected URI, or an unrecognised source string, just opens the app at its splash
        // screen.
        if (!shouldEnter) {
            startLauncher(context);
            return;
        }

        Logger.info(AppUtils.newBuilderString("FastEnter isMainActivityAlive:").append(mainActivityAlive).toString());
        // INNER_H5 entries stop here without a restart. The other sources relaunch SplashActivity
        // carrying the same source, URI and, for notifications, the push id.
        if (!mainActivityAlive) {
            if ("INNER_H5".equalsIgnoreCase(fastEnterFrom)) {
                return;
            }
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("FAST_ENTER", true);
            intent.putExtra("FAST_ENTER_FROM", fastEnterFrom);
            intent.setData(uri);
            if ("NOTIFICATION".equalsIgnoreCase(fastEnterFrom)) {
                intent.putExtra("nono_push_id", pushId);
            }
            // CLEAR_TOP removes activities stacked above an existing SplashActivity instance in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }

        // While live pushing, a floating window or game streaming is active, nothing is opened and
        // only a toast is shown.
        if (LivePusherActivity.liveRunning || FloatWindowController.getInstance().isShowing() || GameLiveService.streamer()) {
            ToastUtils.showText(context, AppInitHelper.getContext().getString(R.string.game_live_mobile_quit_msg));
            return;
        }

        Logger.warn("FastEnter", "enterTargetPage from:" + fastEnterFrom, null);
        if ("LINK".equalsIgnoreCase(fastEnterFrom) || "SHORTCUT".equalsIgnoreCase(fastEnterFrom) || "INNER_H5".equalsIgnoreCase(fastEnterFrom)) {
            String type = uri.getQueryParameter("type");
            // The goto web room link is checked before the type parameter. It uses openLiveRoom
            // without the network check that enterLiveRoom performs, and does nothing when user_id
            // is missing or blank.
            if (isGotoRoomLink(uri)) {
                String userId = uri.getQueryParameter("user_id");
                if (userId != null) {
                    userId = userId.trim();
                }
                String liveType = uri.getQueryParameter("live_type");
                if (liveType != null) {
                    liveType = liveType.trim();
                }
                String screenType = uri.getQueryParameter("screen_type");
                if (screenType != null) {
                    screenType = screenType.trim();
                }
                if (!TextUtils.isEmpty(userId)) {
                    CommonHelper.openLiveRoom(context, CommonUtils.parseIntSafe(userId), CommonUtils.parseIntSafe(liveType), CommonUtils.parseIntSafe(screenType));
                }
            } else if ("room".equalsIgnoreCase(type)) {
                enterLiveRoom(context, uri);
            } else if ("user".equalsIgnoreCase(type)) {
                enterUserPage(context, uri);
            } else if ("golive_game".equalsIgnoreCase(type)) {
                enterGoLivePage(context, fastEnterFrom, uri);
            } else if ("video".equalsIgnoreCase(type)) {
                enterPlaybackPage(context, uri);
            }
        } else if ("NOTIFICATION".equalsIgnoreCase(fastEnterFrom)) {
            // Notification dispatch is keyed by scheme. Schemes accepted above but matched by no
            // branch here fall through silently.
            String scheme = uri.getScheme();
            if ("room".equalsIgnoreCase(scheme)) {
                enterLiveRoom(context, uri);
                // user_id is read again only for the push event. A missing value becomes "" so the
                // "line" attribute is never null.
                String userId = uri.getQueryParameter("user_id");
                userId = userId != null ? userId.trim() : "";
                // The push event always carries "line", and carries "nono_push_id" only when the
                // notification supplied one.
                if (TextUtils.isEmpty(pushId)) {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", userId);
                    AppLogger.logEvent(context, "push", null, null, attrs);
                } else {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", userId);
                    attrs.put("nono_push_id", pushId);
                    AppLogger.logEvent(context, "push", null, null, attrs);
                }
            } else if ("user".equalsIgnoreCase(scheme)) {
                enterUserPage(context, uri);
            } else if ("http".equalsIgnoreCase(scheme)) {
                enterH5Page(context, uri);
                if (TextUtils.isEmpty(pushId)) {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", uri.toString());
                    AppLogger.logEvent(context, "push", null, null, attrs);
                } else {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", uri.toString());
                    attrs.put("nono_push_id", pushId);
                    AppLogger.logEvent(context, "push", null, null, attrs);
                }
            } else if ("https".equalsIgnoreCase(scheme)) {
                enterH5Page(context, uri);
                if (TextUtils.isEmpty(pushId)) {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", uri.toString());
                    AppLogger.logEvent(context, "push", null, null, attrs);
                } else {
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("line", uri.toString());
                    attrs.put("nono_push_id", pushId);
                    AppLogger.logEvent(context, "push", null, null, attrs);
                }
            } else if ("topup".equalsIgnoreCase(scheme)) {
                Logger.warn("FastEnter", "enterTopupMainPage:  " + uri, null);
                // The wallet is started from the login helper's callback rather than directly.
                LoginActivity.startLoginWithCallback(context, "", () -> context.startActivity(WalletActivity.createIntent(context)));
            } else if ("fans".equalsIgnoreCase(scheme)) {
                // These schemes only log and start the given activity through the shared helper.
                // The first argument is just the log label.
                AppUtils.logAndStartActivity("enterFansPage:  ", uri, "FastEnter", null, context, FansActivity.class);
            } else if ("following".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterFollowingPage:  ", uri, "FastEnter", null, context, FollowingActivity.class);
            } else if ("settings".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterSettingsPage:  ", uri, "FastEnter", null, context, SettingActivity.class);
            } else if ("giftvalue".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterGiftValuePage:  ", uri, "FastEnter", null, context, IncomeActivity.class);
            } else if ("coins".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterCoinsPage:  ", uri, "FastEnter", null, context, CoinsActivity.class);
            } else if ("search".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterFeedbackPage:  ", uri, "FastEnter", null, context, SearchActivityV3.class);
            } else if ("feedback".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterFeedbackPage:  ", uri, "FastEnter", null, context, FeedbackActivityV2.class);
            } else if ("topup_history".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterTopupHistoryPage:  ", uri, "FastEnter", null, context, TopupHistoryActivity.class);
            } else if ("google_play".equalsIgnoreCase(scheme)) {
                Logger.warn("FastEnter", "enterTopupHistoryPage:  " + uri, null);
                // The store app's market URI is tried first. If no activity handles it, the web
                // store page opens instead, and a failure there is not caught.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribevel.android")));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pribevel.android")));
                }
            } else if ("message_box".equalsIgnoreCase(scheme)) {
                AppUtils.logAndStartActivity("enterMessageBoxPage:  ", uri, "FastEnter", null, context, MessageMainActivity.class);
            } else if ("noble_profile".equalsIgnoreCase(scheme)) {
                Logger.warn("FastEnter", "enterNobleProfilePage:  " + uri, null);
                // noble_profile needs a network connection. buildNobleUrl(0) must return a
                // non-empty URL, otherwise nothing happens, and the page opens only through the
                // login callback.
                if (app.util.CommonUtils.isNetworkAvailable(context)) {
                    String nobleUrl = DispatcherUrls.buildNobleUrl(0);
                    if (!TextUtils.isEmpty(nobleUrl)) {
                        LoginActivity.startLoginWithCallback(context, "", () -> context.startActivity(BrowserActivity.createIntent(context, nobleUrl)));
                    }
                } else {
                    ToastUtils.showToast(context, R.string.cmm_no_network, Toast.LENGTH_SHORT);
                }
            } else if ("noble_record".equalsIgnoreCase(scheme)) {
                Logger.warn("FastEnter", "enterNobleRecordPage:  " + uri, null);
                if (app.util.CommonUtils.isNetworkAvailable(context)) {
                    String nobleRecordUrl = "";
                    String h5SvrUrl = DispatcherUrls.getH5SvrUrl();
                    if (CommonUtils.isNotEmpty(h5SvrUrl)) {
                        nobleRecordUrl = "${server_url}/views/noble_return_record.html".replace("${server_url}", h5SvrUrl).replace(".html", "" + ".html");
                    }
                    if (!TextUtils.isEmpty(nobleRecordUrl)) {
                        context.startActivity(BrowserActivity.createIntent(context, nobleRecordUrl));
                    }
                } else {
                    ToastUtils.showToast(context, R.string.cmm_no_network, Toast.LENGTH_SHORT);
                }
            } else if ("postdetail".equalsIgnoreCase(scheme)) {
                // post_id is trimmed, and a missing or blank value is ignored. The id is passed on
                // as the string extra POST_ID, not parsed to a number.
                String postId = uri.getQueryParameter("post_id");
                if (postId != null) {
                    postId = postId.trim();
                    if (!TextUtils.isEmpty(postId)) {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("POST_ID", postId);
                        context.startActivity(intent);
                    }
                }
            } else if ("postcommentdetail".equalsIgnoreCase(scheme)) {
                // Same handling as postdetail, using comment_id and the COMMENT_ID extra.
                String commentId = uri.getQueryParameter("comment_id");
                if (commentId != null) {
                    commentId = commentId.trim();
                    if (!TextUtils.isEmpty(commentId)) {
                        Intent intent = new Intent(context, CommentDetailActivity.class);
                        intent.putExtra("COMMENT_ID", commentId);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    private static boolean isGotoRoomLink(Uri deepLinkUri) {
        if (deepLinkUri == null) {
            return false;
        }
        String scheme = deepLinkUri.getScheme();
        String host = deepLinkUri.getHost();
        String url = deepLinkUri.toString();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && "goto.streamapp.example".equalsIgnoreCase(host) && url.contains("/room");
    }

    /**
     * The explicit class makes this launcher-style intent reach SplashActivity. NEW_TASK lets it
     * start from a non-Activity context such as the application context. Any failure is printed
     * and swallowed.
     */
    private static void startLauncher(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, SplashActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routing uses only the "type" parameter; scheme and host are not checked here. golive_game
     * returns without clearing, because enterGoLivePage sets or clears pendingUri itself. Every
     * other type, including unknown ones, is cleared after dispatch.
     */
    public static void handlePendingDeepLink(Context context) {
        if (context == null || pendingUri == null) {
            return;
        }
        String type = pendingUri.getQueryParameter("type");
        if ("golive_game".equalsIgnoreCase(type)) {
            enterGoLivePage(context, "LINK", pendingUri);
            return;
        }
        if ("room".equalsIgnoreCase(type)) {
            enterLiveRoom(context, pendingUri);
        } else if ("user".equalsIgnoreCase(type)) {
            enterUserPage(context, pendingUri);
        } else if ("video".equalsIgnoreCase(type)) {
            enterPlaybackPage(context, pendingUri);
        }
        pendingUri = null;
    }

    /**
     * The URI is stored before anything else, so when only the launcher is started it stays
     * pending for a later handlePendingDeepLink call. When MainActivity is alive, golive_game goes
     * to MainActivity with the URI still pending, and other types are handled at once.
     */
    public static void setupDeepLinkUri(Uri deepLinkUri) {
        Logger.warn("FastEnter", "setupDeepLinkUri", null);
        setDeepLinkUri(deepLinkUri);
        // A null URI clears the pending value and also just starts the launcher. If the
        // application context is null, nothing is started.
        if (!mainActivityAlive || deepLinkUri == null) {
            if (AppInitHelper.getContext() != null) {
                startLauncher(AppInitHelper.getContext());
                return;
            }
            return;
        }
        if (isGoLiveGameUri(deepLinkUri)) {
            enterMainWithUri(AppInitHelper.getContext(), "LINK", deepLinkUri);
        } else {
            handlePendingDeepLink(AppInitHelper.getContext());
        }
    }

    public static boolean isGoLiveGameUri(Uri deepLinkUri) {
        if (deepLinkUri == null) {
            return false;
        }
        String scheme = deepLinkUri.getScheme();
        String host = deepLinkUri.getHost();
        String type = deepLinkUri.getQueryParameter("type");
        return ("pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host) && "golive_game".equalsIgnoreCase(type));
    }

    public static boolean hasPendingDeepLink() {
        if (pendingUri == null) {
            return false;
        }
        String scheme = pendingUri.getScheme();
        String host = pendingUri.getHost();
        String type = pendingUri.getQueryParameter("type");
        return ("pribevel".equalsIgnoreCase(scheme) && "launch".equalsIgnoreCase(host)) && ("room".equalsIgnoreCase(type) || "golive_game".equalsIgnoreCase(type) || "video".equalsIgnoreCase(type) || "user".equals(type));
    }

    /**
     * user_id is trimmed, and a missing or blank value opens nothing. The value is converted with
     * parseIntSafe before the profile starts.
     */
    private static void enterUserPage(Context context, Uri uri) {
        Logger.warn("FastEnter", "enterUserPage:  " + uri, null);
        String userId = uri.getQueryParameter("user_id");
        if (userId != null) {
            userId = userId.trim();
            if (!TextUtils.isEmpty(userId)) {
                UserProfileActivity.start(context, CommonUtils.parseIntSafe(userId));
            }
        }
    }

    /**
     * Needs a logged-in user plus camera, microphone and storage permissions. On success it opens
     * the go-live screen and clears pendingUri. Otherwise it keeps the URI pending and opens
     * MainActivity with it.
     */
    private static void enterGoLivePage(Context context, String fastEnterFrom, Uri uri) {
        boolean isLoggedIn = UserSession.isLoggedIn();
        boolean hasPermission = PermissionHelper.hasPermissions(context, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"});
        if (isLoggedIn && hasPermission) {
            Logger.warn("FastEnter", "fastenter deepLinkUri: " + uri, null);
            context.startActivity(GameGoLiveActivity.createIntent(context, uri));
            pendingUri = null;
        } else {
            pendingUri = uri;
            enterMainWithUri(context, fastEnterFrom, uri);
        }
    }

    /**
     * vid is passed on as a trimmed string. A missing or blank vid opens nothing.
     */
    private static void enterPlaybackPage(Context context, Uri uri) {
        Logger.warn("FastEnter", "enterPlaybackPage:  " + uri, null);
        String vid = uri.getQueryParameter("vid");
        if (vid != null) {
            vid = vid.trim();
            if (!TextUtils.isEmpty(vid)) {
                PlaybackVideoActivity.Companion.startByVid(context, vid);
            }
        }
    }

    /**
     * Without a network connection it shows a toast and stops before reading parameters. user_id
     * is required, while live_type and screen_type may be absent. The action is logged with the
     * trimmed user id string under the application context.
     */
    private static void enterLiveRoom(Context context, Uri uri) {
        Logger.warn("FastEnter", "enterLiveRoom:  " + uri, null);
        if (!app.util.CommonUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.cmm_no_network, Toast.LENGTH_SHORT);
            return;
        }
        String userId = uri.getQueryParameter("user_id");
        if (userId != null) {
            userId = userId.trim();
        }
        String liveType = uri.getQueryParameter("live_type");
        if (liveType != null) {
            liveType = liveType.trim();
        }
        String screenType = uri.getQueryParameter("screen_type");
        if (screenType != null) {
            screenType = screenType.trim();
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CommonHelper.openLiveRoomFastEnter(context, CommonUtils.parseIntSafe(userId), CommonUtils.parseIntSafe(liveType), CommonUtils.parseIntSafe(screenType));
        AppLogger.logAction(AppInitHelper.getContext(), userId, "liveroom", "sharedlink", "deeplink_open", "");
    }

    /**
     * The whole URI string, scheme included, becomes the browser URL.
     */
    private static void enterH5Page(Context context, Uri uri) {
        Logger.warn("FastEnter", "enterH5Page:  " + uri, null);
        if (!app.util.CommonUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.cmm_no_network, Toast.LENGTH_SHORT);
            return;
        }
        String url = uri.toString();
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(BrowserActivity.createIntent(context, url));
        }
    }

    /**
     * Starting an activity from a non-Activity context needs NEW_TASK, so it is added only then.
     * CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
     */
    private static void enterMainWithUri(Context context, String fastEnterFrom, Uri uri) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("FAST_ENTER", true);
        intent.putExtra("FAST_ENTER_FROM", fastEnterFrom);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
