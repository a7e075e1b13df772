/*
 * Drives the pre-live share picker: five share icons, at most one selected at a time, with the
 * chosen channel remembered in the SHARE_CHANNEL preference. The share itself does not run on
 * click; it runs later, when event 16434 arrives on the event bus. setup binds the icons, fills
 * the per-view channel and package maps, and on an IO thread records which share apps are
 * installed before re-clicking the last used channel. onShareClick toggles the selection, and
 * onEventBusMainThread dispatches to the Facebook, Instagram, Twitter, WhatsApp or Line path,
 * building links and text from ShareTextManager's room share content. The share paths and their
 * callbacks set shareSucceeded, and the next onInit turns that into a cancelled state that clears
 * the selection.
 */
package com.ixvivel.android.modules.livepusher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.modules.liveroom.topinfo.ShareProgressDialog;
import com.ixvivel.android.modules.liveroom.topinfo.cover.CoverSource;
import com.ixvivel.android.modules.liveroom.topinfo.cover.PositionedCoverLoader;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.ShareHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.util.CommonUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PreLiveShareDelegate extends BasePresenter {
    /**
     * Created in setup; while it is null the Facebook branch shares nothing but still reports the
     * channel.
     */
    private FacebookHelper loginShareHelper;
    @BindView(R.id.iv_share_facebook)
    ImageView mFacebookIv;
    @BindView(R.id.iv_share_instagram)
    ImageView mInstagramIv;
    @BindView(R.id.iv_share_line)
    ImageView mLineIv;
    /**
     * Maps each share icon to its app package name; filled in setup.
     */
    private Map<View, String> packageByView = new HashMap<>();
    /**
     * Maps each icon to the channel name that is saved as SHARE_CHANNEL and shown in the
     * not-installed message; setup's reselect step matches these same names.
     */
    private Map<View, String> channelByView = new HashMap<>();
    /**
     * Synchronized because the IO task in setup writes it while onShareClick reads it on the main
     * thread; until that task has filled it, every icon reads as not installed.
     */
    private Map<View, Boolean> installedByView = Collections.synchronizedMap(new HashMap<>());
    @BindView(R.id.iv_share_twitter)
    ImageView mTwitterIv;
    @BindView(R.id.iv_share_whatsapp)
    ImageView mWhatsappIv;
    /**
     * Resolved URL taken from event 45113; when non-empty it replaces the user's own picture as
     * the Instagram and Twitter share image.
     */
    private String customShareImage;
    /**
     * Volatile and package-private because LiveShareCallback, ShareImageCallback and the Twitter
     * cover callback write it from their own callbacks.
     */
    volatile boolean shareSucceeded = false;
    /**
     * Set by onInit after a share has run and cleared by the next click on an installed icon;
     * while it is set, event 16434 clears the selection instead of sharing.
     */
    private volatile boolean shareCancelled = false;
    /**
     * Replaced in setup; "live_type_game" switches the title view and the user image field that
     * are used, and any other value is treated as a show live for titles.
     */
    String liveType = "live_type_show";
    private View selectedView;
    private ShareProgressDialog progressDialog;
    /**
     * Shares the Twitter user page and also receives activity results forwarded from
     * onActivityResult.
     */
    private TwitterShareHelper shareResultHandler;

    public PreLiveShareDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Posts event 16435 and clears shareSucceeded; it does not change selectedView or the icons'
     * selected state.
     */
    final void resetSelection() {
        postEventId(16435);
        this.shareSucceeded = false;
    }

    /**
     * Reads the title from tv_game_live_title for game lives and from title_text otherwise, so
     * bindView must have run for findView to find either view.
     */
    private String getShareTitle() {
        String title;
        if (this.liveType.equals("live_type_game")) {
            title = ((TextView) this.findView(R.id.tv_game_live_title)).getText().toString();
        } else {
            title = ((TextView) this.findView(R.id.title_text)).getText().toString();
        }
        return title;
    }

    /**
     * Created on first use and then reused, so onRefresh and the error callbacks hide the same
     * dialog instance.
     */
    final ShareProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ShareProgressDialog(getActivity(), null);
        }
        return progressDialog;
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper != null) {
            int eventCode = wrapper.getEventCode();
            // Any code other than 16434 ends here; code 45113 only updates customShareImage and
            // never starts a share.
            if (eventCode != 16434) {
                if (eventCode == 45113) {
                    this.customShareImage = DispatcherUrls.resolveFileUrl((String) wrapper.getData());
                }
                return;
            }
            // With nothing selected, or with the selection marked cancelled by onInit, the event
            // resets the flag and forgets the saved channel instead of sharing.
            if (this.selectedView == null || shareCancelled) {
                resetSelection();
                if (activity != null) {
                    SharedPreferences settings = activity.getSharedPreferences("share_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("SHARE_CHANNEL");
                    editor.apply();
                }
                return;
            }
            if (activity == null) {
                return;
            }
            // Saves the selected channel again before sharing so that the next setup can reselect
            // it.
            CommonUtils.putPreference(activity, "SHARE_CHANNEL", channelByView.get(this.selectedView));
            if (selectedView != null) {
                UserEntity currentUser = UserSession.getCurrentUser();
                // Without a signed-in user nothing is shared, and the selection is left as it is.
                if (currentUser != null) {
                    String shareContent;
                    if (selectedView == mFacebookIv) {
                        int userId = currentUser.user_id;
                        if (!(loginShareHelper == null)) {
                            if (liveType.equals("live_type_game")) {
                                shareContent = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                            } else {
                                shareContent = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                            }
                            // The ${user.id} placeholder becomes the user id, and then "?t=", the
                            // cloud time, "&ori=facebook" and "&from=h5" follow in that order; a
                            // template ending in /u/${user.id} for user 42 ends as
                            // /u/42?t=<time>&ori=facebook&from=h5.
                            shareContent = AppUtils.newBuilderPair(shareContent
                                            .replace("${user.id}", String.valueOf(userId)),
                                    "?t=")
                                    .append(GuestInfoManager.getCloudTime())
                                    .append("&ori=facebook")
                                    .toString() +
                                    "&from=h5";
                            // The outcome of this share arrives in LiveShareCallback, helped by
                            // the activity results forwarded in onActivityResult.
                            loginShareHelper.setUseShareDialog(true);
                            loginShareHelper.shareLink(shareContent, new LiveShareCallback(this));
                        }
                        // The channel is reported to the server even when loginShareHelper is null
                        // and nothing was shared.
                        reportShareChannel("facebook");
                    } else {
                        if (selectedView == mInstagramIv) {
                            String userIcon;
                            // Show lives use the user's pic field and game lives the avatar field,
                            // while a non-empty customShareImage overrides both; any other
                            // liveType shares nothing in this branch.
                            if ("live_type_show".equals(this.liveType)) {
                                userIcon = currentUser.pic;
                                if (!TextUtils.isEmpty(customShareImage)) {
                                    shareContent = customShareImage;
                                } else {
                                    shareContent = userIcon;
                                }
                                shareToInstagram(currentUser.user_id, shareContent);
                            } else {
                                if ("live_type_game".equals(liveType)) {
                                    userIcon = currentUser.avatar;
                                    if (!TextUtils.isEmpty(customShareImage)) {
                                        shareContent = customShareImage;
                                    } else {
                                        shareContent = userIcon;
                                    }
                                    shareToInstagram(currentUser.user_id, shareContent);
                                }
                            }
                        } else {
                            if (selectedView == mTwitterIv) {
                                String userIcon;
                                // Reported before the cover image loads, so the report happens
                                // even if loading later fails.
                                reportShareChannel("twitter");
                                if ("live_type_show".equals(this.liveType)) {
                                    userIcon = currentUser.pic;
                                    if (!TextUtils.isEmpty(customShareImage)) {
                                        shareContent = customShareImage;
                                    } else {
                                        shareContent = userIcon;
                                    }
                                    shareToTwitter(currentUser.user_id,
                                            currentUser.loginname,
                                            shareContent);
                                } else {
                                    if ("live_type_game".equals(liveType)) {
                                        userIcon = currentUser.avatar;
                                        if (!TextUtils.isEmpty(customShareImage)) {
                                            shareContent = customShareImage;
                                        } else {
                                            shareContent = userIcon;
                                        }
                                        shareToTwitter(currentUser.user_id,
                                                currentUser.loginname,
                                                shareContent);
                                    }
                                }
                            } else {
                                String shareText;
                                // WhatsApp gets plain text with both placeholders filled in:
                                // "Watch ${share_title}: ${share_url}" with title "Hi" and user 42
                                // becomes "Watch Hi: …/42". It carries no t or ori parameters, and
                                // shareSucceeded is set right after the hand-off without waiting
                                // for a result.
                                if (selectedView == mWhatsappIv) {
                                    int userId = currentUser.user_id;
                                    String text;
                                    if (liveType.equals("live_type_game")) {
                                        text = ShareTextManager.getInstance().getRoomShareContent().shareText;
                                        shareContent = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                                    } else {
                                        text = ShareTextManager.getInstance().getRoomShareContent().shareText;
                                        shareContent = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                                    }
                                    shareContent = shareContent.replace("${user.id}", String.valueOf(userId));
                                    shareText = text
                                            .replace("${share_title}",
                                                    getShareTitle()).replace(
                                            "${share_url}", shareContent);
                                    ShareHelper.shareToWhatsApp(this.getActivity(), shareText);
                                    shareSucceeded = true;
                                } else {
                                    if (selectedView == mLineIv) {
                                        String shareParam;
                                        reportShareChannel("line");
                                        int userId = currentUser.user_id;
                                        if (liveType.equals("live_type_game")) {
                                            shareContent = ShareTextManager.getInstance().getRoomShareContent().shareText;
                                            shareParam = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                                        } else {
                                            shareContent = ShareTextManager.getInstance().getRoomShareContent().shareText;
                                            shareParam = ShareTextManager.getInstance().getRoomShareContent().shareUrl;
                                        }
                                        // Built in the same way as the Facebook link but tagged
                                        // "&ori=line"; the finished URL then fills ${share_url} in
                                        // the share text.
                                        shareParam = AppUtils.newBuilderPair(shareParam
                                                        .replace("${user.id}", String.valueOf(userId)),
                                                "?t=")
                                                .append(GuestInfoManager.getCloudTime())
                                                .append("&ori=line")
                                                .toString() +
                                                "&from=h5";
                                        shareText = shareContent
                                                .replace("${share_title}",
                                                        getShareTitle())
                                                .replace("${share_url}", shareParam);
                                        ShareHelper.shareToLine(this.getActivity(), shareText);
                                        shareSucceeded = true;
                                        // This share log is in addition to the one written when
                                        // the Line icon was clicked.
                                        AppLogger.logEvent(this.getActivity(),
                                                "golive", "line", "share", null);
                                    } else {
                                        // A selected view that is none of the five icons only
                                        // resets the flag and the event.
                                        resetSelection();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_share_whatsapp, R.id.iv_share_facebook, R.id.iv_share_instagram, R.id.iv_share_twitter, R.id.iv_share_line})
    public void onShareClick(View v) {
        // A view with no install entry, or one reported as not installed, shows a "not installed"
        // message with its channel name. The
        // name is null if setup has not filled channelByView.
        if (Boolean.TRUE.equals(installedByView.get(v))) {
            // A fresh click on an installed icon clears shareCancelled, so the next 16434 shares
            // again.
            shareCancelled = false;
            int viewId = v.getId();
            // Logging happens before the toggle below: an unselected icon logs "share" and an
            // already selected one logs "cancel".
            if (!v.isSelected()) {
                if (viewId == R.id.iv_share_line) {
                    AppLogger.logEvent(this.getActivity(), "golive", "line", "share", null);
                } else if (viewId == R.id.iv_share_whatsapp) {
                    AppLogger.logEvent(this.getActivity(), "golive", "whatsapp", "share", null);
                } else if (viewId == R.id.iv_share_instagram) {
                    AppLogger.logEvent(this.getActivity(), "golive", "instagram", "share", null);
                } else if (viewId == R.id.iv_share_facebook) {
                    AppLogger.logEvent(this.getActivity(), "golive", "facebook", "share", null);
                } else if (viewId == R.id.iv_share_twitter) {
                    AppLogger.logEvent(this.getActivity(), "golive", "twitter", "share", null);
                }
            } else if (viewId == R.id.iv_share_line) {
                AppLogger.logEvent(this.getActivity(), "golive", "line", "cancel", null);
            } else if (viewId == R.id.iv_share_whatsapp) {
                AppLogger.logEvent(this.getActivity(), "golive", "whatsapp", "cancel", null);
            } else if (viewId == R.id.iv_share_instagram) {
                AppLogger.logEvent(this.getActivity(), "golive", "instagram", "cancel", null);
            } else if (viewId == R.id.iv_share_facebook) {
                AppLogger.logEvent(this.getActivity(), "golive", "facebook", "cancel", null);
            } else if (viewId == R.id.iv_share_twitter) {
                AppLogger.logEvent(this.getActivity(), "golive", "twitter", "cancel", null);
            }
            // Clicking the selected icon deselects it and forgets the saved channel, leaving no
            // icon selected.
            if (v.isSelected()) {
                v.setSelected(false);
                selectedView = null;
                if (activity != null) {
                    CommonUtils.removePreference(activity, "SHARE_CHANNEL");
                }
                return;
            }
            // Only one icon can be selected, so the previous one is cleared before the new one is
            // marked.
            if (selectedView != null) {
                selectedView.setSelected(false);
                selectedView = null;
            }
            v.setSelected(true);
            selectedView = v;
            String shareChannel = channelByView.get(selectedView);
            // The preference is written only once setup has filled channelByView and an activity
            // is present.
            if (!(shareChannel == null || activity == null)) {
                CommonUtils.putPreference(activity, "SHARE_CHANNEL", shareChannel);
            }
        } else if (activity != null) {
            showLoading(activity.getResources().getString(R.string.share_app_not_installed,
                    channelByView.get(v)));
        }
    }

    @Override
    public void onInit() {
        // If onInit runs after a share path set shareSucceeded, the selection is marked cancelled
        // so the next 16434 clears it instead of sharing again; resetSelection also clears
        // shareSucceeded.
        if (shareSucceeded) {
            shareCancelled = true;
            resetSelection();
        }
    }

    @Override
    public void onRefresh() {
        // getProgressDialog creates the dialog if it does not exist yet, so this check never sees
        // null.
        if (getProgressDialog().isShowing()) {
            getProgressDialog().hide();
        }
    }

    /**
     * Sends the remote-config share id, the current user id twice and the channel name through
     * LiveRoomProtocol.shareLive.
     */
    private void reportShareChannel(String channel) {
        String shareId = RemoteConfig.getInstance().getShareId();
        new LiveRoomProtocol().shareLive(shareId, UserSession.getUserId(),
                UserSession.getUserId(), channel);
    }

    /**
     * Must run before any clicks or share events: bindView fills the icon fields that every map
     * uses as keys, and the helpers are created at the end.
     */
    public void setup(View view, String liveType) {
        bindView(view);
        this.liveType = liveType;

        // Check which share apps are installed, then reselect the last used channel.
        ThreadPools.getIoPool().execute(() -> {
            if (activity != null) {
                // Cleared and refilled so a repeated setup reflects the apps installed now.
                installedByView.clear();
                installedByView.put(mFacebookIv, ScreenUtils.isAppInstalled(activity, "com.facebook.katana"));
                installedByView.put(mTwitterIv, ScreenUtils.isAppInstalled(activity, "com.twitter.android"));
                installedByView.put(mLineIv, ScreenUtils.isAppInstalled(activity, "jp.naver.line.android"));
                installedByView.put(mWhatsappIv, ScreenUtils.isAppInstalled(activity, "com.whatsapp"));
                installedByView.put(mInstagramIv, ScreenUtils.isAppInstalled(activity, "com.instagram.android"));
                // The default "" stands for no saved channel and skips the reselect.
                String lastShare = (String) CommonUtils.getPreference(activity, "SHARE_CHANNEL", "");
                if (!CommonUtils.isEmpty(lastShare)) {
                    View autoSelectView = null;
                    if (!CommonUtils.isEmpty(lastShare)) {
                        // These names are the same values that channelByView holds, so a channel
                        // saved by onShareClick maps back to the same icon.
                        if ("Twitter".equals(lastShare)) {
                            autoSelectView = mTwitterIv;
                        } else if ("Line".equals(lastShare)) {
                            autoSelectView = mLineIv;
                        } else if ("Facebook".equals(lastShare)) {
                            autoSelectView = mFacebookIv;
                        } else if ("WhatsApp".equals(lastShare)) {
                            autoSelectView = mWhatsappIv;
                        } else if ("Instagram".equals(lastShare)) {
                            autoSelectView = mInstagramIv;
                        }
                    }

                    // Only an installed app is reselected. The click is posted to the view so that
                    // onShareClick runs on the main thread through the normal listener, including
                    // its "share" log.
                    if (autoSelectView != null && installedByView.get(autoSelectView) != null && installedByView.get(autoSelectView)) {
                        View clickView = autoSelectView;
                        autoSelectView.post(() -> clickView.performClick());
                    }
                }
            }
        });

        if (packageByView != null) {
            packageByView.clear();
            packageByView.put(mTwitterIv, "com.twitter.android");
            packageByView.put(mFacebookIv, "com.facebook.katana");
            packageByView.put(mInstagramIv, "com.instagram.android");
            packageByView.put(mLineIv, "jp.naver.line.android");
            packageByView.put(mWhatsappIv, "com.whatsapp");
        }

        if (channelByView != null) {
            channelByView.clear();
            channelByView.put(mTwitterIv, "Twitter");
            channelByView.put(mFacebookIv, "Facebook");
            channelByView.put(mInstagramIv, "Instagram");
            channelByView.put(mLineIv, "Line");
            channelByView.put(mWhatsappIv, "WhatsApp");
        }

        loginShareHelper = new FacebookHelper(activity);
        shareResultHandler = new TwitterShareHelper();
    }

    /**
     * Loads a positioned cover from userIcon into ShareHelper.tempImagePath, then shares the user
     * page with the current title and the saved path. onEmpty shares with a null path, and onError
     * hides the progress dialog, shows the failure text and resets the selection. The log below
     * runs right after the load starts, before its result.
     */
    private void shareToTwitter(int userId, String loginname, String userIcon) {
        new PositionedCoverLoader(null)
                .loadPositionedCover(userIcon, userId, ShareHelper.tempImagePath, true, new CoverSource.CoverCallback() {
                    @Override
                    public void onEmpty() {
                        onSaved(null);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getProgressDialog().hide();
                        showLoading(getString(R.string.share_failed));
                        resetSelection();
                    }

                    @Override
                    public void onSaved(String outputPath) {
                        if (activity != null && activity.isActivityAlive()) {
                            shareResultHandler.shareUserPage(getActivity(), userId, getShareTitle(), outputPath);
                        }
                        // Set even when the activity is no longer alive and nothing was shared.
                        shareSucceeded = true;
                    }
                });
        AppLogger.logEvent(this.getActivity(), "golive", "twitter", "share", null);
    }

    private void shareToInstagram(int userId, String userIcon) {
        // An empty image source fails at once; otherwise ShareImageCallback finishes the share
        // with the same user id.
        if (CommonUtils.isEmpty(userIcon)) {
            showLoading(getString(R.string.share_failed));
            resetSelection();
        } else {
            new PositionedCoverLoader(null).loadPositionedCover(userIcon, userId, ShareHelper.tempImagePath, true, new ShareImageCallback(this, userId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both helpers receive every activity result, so the Facebook and Twitter flows can each
        // pick up their own replies.
        if (loginShareHelper != null) {
            loginShareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (shareResultHandler != null) {
            shareResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
