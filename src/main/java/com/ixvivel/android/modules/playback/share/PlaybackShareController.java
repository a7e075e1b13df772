/*
 * Presenter that drives sharing of a playback video from a share dialog. Each dialog action resets
 * its target's flag in shareStatus, starts an app-installed check, and only in the check's
 * callback builds a share URL from the ShareTextManager template and hands it to the platform
 * helper. Twitter takes a longer path: a watermarked cover is made through WatermarkManager under
 * a progress dialog, and ShareUploadCallback later calls shareToTwitter with the saved file.
 * onActivityResult must be forwarded here so the Facebook and Twitter helpers receive their
 * results.
 */
package com.ixvivel.android.modules.playback.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;
import app.analytics.AppLogger;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.topinfo.ShareDialog;
import com.ixvivel.android.modules.liveroom.topinfo.ShareProgressDialog;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.ShareHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import java.util.Map;

public class PlaybackShareController extends BasePresenter {

    /**
     * At most one dialog is shown at a time; showShareDialog returns early while this one is
     * showing.
     */
    private ShareDialog shareDialog;
    /**
     * Used for Facebook link sharing and fed activity results through onActivityResult.
     */
    private FacebookHelper loginHelper;
    private TwitterShareHelper twitterHelper;
    private WatermarkManager watermarkManager;
    /**
     * Package-private because ShareUploadCallback reaches it through ShareRequest.host to set
     * progress and hide it.
     */
    ShareProgressDialog progressDialog;
    /**
     * Keyed by package name plus "copylink"; each share action sets its key to false, and the
     * progress dialog listener sets a key to true. ShareUploadCallback unboxes the Twitter entry,
     * which works only because that key is seeded in the constructor.
     */
    ArrayMap<String, Boolean> shareStatus;

    public PlaybackShareController(BaseActivity activity) {
        super(activity);
        this.loginHelper = new FacebookHelper(getActivity());
        this.twitterHelper = new TwitterShareHelper();
        // Whatever package name the dialog reports is marked true, which makes ShareUploadCallback
        // skip both the Twitter share and the failure toast.
        this.progressDialog = new ShareProgressDialog(activity, packageName -> setShareStatus(packageName, true));
        this.watermarkManager = new WatermarkManager();

        // Only keys seeded here can ever change, since setShareStatus ignores unknown names.
        this.shareStatus = new ArrayMap<>();
        shareStatus.put("com.facebook.katana", false);
        shareStatus.put("com.twitter.android", false);
        shareStatus.put("com.path", false);
        shareStatus.put("com.instagram.android", false);
        shareStatus.put("jp.naver.line.android", false);
        shareStatus.put("com.whatsapp", false);
        shareStatus.put("com.facebook.orca", false);
        shareStatus.put("copylink", false);
    }

    @Override
    public void unbindView() {
        // Dismissed before unbinding so the dialogs do not outlive the view.
        dismissShareDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.unbindView();
    }

    public void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Updates the value in place through its index; a name not seeded in the constructor is
     * ignored, so the map never grows.
     */
    private void setShareStatus(String packageName, boolean successStatus) {
        if (shareStatus.containsKey(packageName)) {
            int index = shareStatus.indexOfKey(packageName);
            shareStatus.setValueAt(index, successStatus);
        }
    }

    /**
     * Runs only after the Line app is found. If login_name or v_id is null, nothing is shared and
     * nothing is logged.
     */
    private void shareToLine(final PlayBackEntity playbackEntity) {
        final BooleanCallback callback = new BooleanCallback() {
            @Override
            public void onResult(boolean isInstalled) {
                if (isInstalled) {
                    if (playbackEntity != null && playbackEntity.author_info != null &&
                            playbackEntity.author_info.login_name != null && playbackEntity.v_id != null) {
                        // Placeholders are replaced literally: with v_id "abc" and user_id 42,
                        // "${v_id}" becomes "abc" and "${u_id}" becomes "42".
                        String shareUrl = ShareTextManager.getInstance().getPlaybackShareUrl().replace("${v_id}", playbackEntity.v_id).replace("${u_id}", String.valueOf(playbackEntity.author_info.user_id));
                        // The ori parameter is joined with "&" when the URL already has a query,
                        // and with "?" when it does not.
                        String replaceShareUrl = shareUrl.contains("?") ? AppUtils.concatTwo(shareUrl, "&ori=line") : AppUtils.concatTwo(shareUrl, "?ori=line");
                        // The string resource takes the title first and the tagged URL second.
                        String shareContent = String.format(getActivity().getString(R.string.playback_common_share_content), playbackEntity.title, replaceShareUrl);
                        ShareHelper.shareToLine(getActivity(), shareContent);
                        AppLogger.logEvent((Context) getActivity(), "replay", "share", "line", (Map) null);
                    }
                }
            }
        };
        // When the app is missing, a toast names it and the share callback is never reached;
        // otherwise the callback always gets true, so its own check always passes.
        ScreenUtils.checkAppInstalled(getActivity(), "jp.naver.line.android", new ScreenUtils.IsInstalledCallback() {
            @Override
            public void onChecked(boolean isInstalled) {
                if (!isInstalled) {
                    ToastUtils.showMessage(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Line"));
                    return;
                }
                callback.onResult(true);
            }
        });
    }

    /**
     * Both helpers see every result and are left to filter by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterHelper != null) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Entities without author_info are rejected here, which lets the listeners below read
     * entity.author_info.user_id without a null check.
     */
    public void showShareDialog(final PlayBackEntity entity, boolean isLandscape) {
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        if (entity == null || entity.author_info == null) {
            return;
        }

        // A new dialog is built on every call, with listeners bound to this entity.
        shareDialog = new ShareDialog(getActivity(), isLandscape);
        shareDialog.setEventListener(new ShareDialog.ShareEventListener() {
            @Override
            public void onCopyLink() {
                setShareStatus("copylink", false);
                PlaybackShareController.this.copyShareLink(entity);
            }

            @Override
            public void onFacebook() {
                // reportShare below is not tied to the install check's outcome, so it runs even
                // when Facebook is missing or loginHelper is null.
                setShareStatus("com.facebook.katana", false);
                if (loginHelper != null) {
                    BooleanCallback shareFacebook = new BooleanCallback() {
                        @Override
                        public void onResult(boolean isInstalled) {
                            if (isInstalled) {
                                if (entity != null && entity.author_info != null && entity.author_info.login_name != null && entity.v_id != null) {
                                    String shareUrl = ShareTextManager.getInstance().getPlaybackShareUrl().replace("${v_id}", entity.v_id).replace("${u_id}", String.valueOf(entity.author_info.user_id));
                                    String replaceShareUrl = shareUrl.contains("?") ? AppUtils.concatTwo(shareUrl, "&ori=facebook") : AppUtils.concatTwo(shareUrl, "?ori=facebook");
                                    if (loginHelper != null) {
                                        // Enabled just before shareLink; ShareLoginCallback
                                        // receives the success, error or cancel result.
                                        loginHelper.setUseShareDialog(true);
                                        loginHelper.shareLink(replaceShareUrl, new ShareLoginCallback(PlaybackShareController.this));
                                    }
                                }
                            }
                        }
                    };
                    ScreenUtils.checkAppInstalled(getActivity(), "com.facebook.katana", new ScreenUtils.IsInstalledCallback() {
                        @Override
                        public void onChecked(boolean isInstalled) {
                            if (!isInstalled) {
                                ToastUtils.showMessage(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Facebook"));
                                return;
                            }
                            shareFacebook.onResult(true);
                        }
                    });
                }
                reportShare(entity.author_info.user_id, "facebook");
            }

            @Override
            public void onLine() {
                setShareStatus("jp.naver.line.android", false);
                // Reported before shareToLine runs its own install check.
                reportShare(entity.author_info.user_id, "line");
                PlaybackShareController.this.shareToLine(entity);
            }

            @Override
            public void onTwitter() {
                setShareStatus("com.twitter.android", false);
                reportShare(entity.author_info.user_id, "twitter");
                final BooleanCallback shareTwitterCallback = new BooleanCallback() {
                    @Override
                    public void onResult(boolean isInstalled) {
                        // Needs a live activity and a non-empty cover URL, because the cover is
                        // downloaded and watermarked before sharing.
                        if (isInstalled && isActivityActive()
                                && entity.author_info != null
                                && !TextUtils.isEmpty(entity.video_pic)) {
                            String shareImagePath = TwitterShareHelper.shareImagePath;
                            // Shown before the asynchronous watermark job starts;
                            // ShareUploadCallback hides it on both success and error.
                            progressDialog.show();
                            progressDialog.setFilePath("com.twitter.android");
                            if (watermarkManager != null) {
                                // The ShareRequest carries this controller and the entity, so the
                                // upload callback can later call shareToTwitter with the saved
                                // file.
                                watermarkManager.addWatermarkCover(entity.video_pic, entity.author_info.user_id,
                                        shareImagePath, true,
                                        new ShareUploadCallback(PlaybackShareController.this, new ShareRequest(PlaybackShareController.this, entity)));
                            }
                        }
                    }
                };
                ScreenUtils.checkAppInstalled(getActivity(), "com.twitter.android", new ScreenUtils.IsInstalledCallback() {
                    @Override
                    public void onChecked(boolean isInstalled) {
                        if (!isInstalled) {
                            ToastUtils.showMessage(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Twitter"));
                            return;
                        }

                        shareTwitterCallback.onResult(true);
                    }
                });
            }
        });
        shareDialog.show();
    }

    /**
     * Same null guards as the other paths, but the copied URL has no ori parameter.
     */
    private void copyShareLink(PlayBackEntity playbackEntity) {
        if (playbackEntity != null && playbackEntity.author_info != null &&
                playbackEntity.author_info.login_name != null && playbackEntity.v_id != null) {
            String shareUrl = ShareTextManager.getInstance().getPlaybackShareUrl().replace("${v_id}", playbackEntity.v_id).replace("${u_id}", String.valueOf(playbackEntity.author_info.user_id));
            CommonHelper.copyToClipboard(getActivity(), shareUrl);
            ToastUtils.showToast(getActivity(), R.string.share_content_copied, Toast.LENGTH_SHORT);
            AppLogger.logEvent((Context) getActivity(), "replay", "share", "copylink", (Map) null);
        }
    }

    /**
     * Sends the author's id, the current user's id and the platform name with a share id from
     * remote config, using a new protocol object on each call.
     */
    private void reportShare(final int userId, final String platfrom) {
        String shareId = RemoteConfig.getInstance().getShareId();
        new LiveRoomProtocol().shareLive(shareId, userId, UserSession.getUserId(), platfrom);
    }

    /**
     * Called from ShareUploadCallback once the watermarked file exists; a null path or entity does
     * nothing.
     */
    void shareToTwitter(PlayBackEntity playBackEntity, String filePath) {
        if (filePath == null || playBackEntity == null) {
            return;
        }

        if (twitterHelper != null) {
            twitterHelper.sharePlayback(getActivity(), playBackEntity, filePath);
            AppLogger.logEvent((Context) getActivity(), "replay", "share", "twitter", (Map) null);
        }
    }

    /**
     * Holds the step that runs after an install check; every call site shown passes true.
     */
    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Marker type only; ShareUploadCallback casts its target to ShareRequest, so any target passed
     * in must be one.
     */
    public interface ShareTarget {
    }
}
