/*
 * Runs room sharing. The share buttons log a share and request storage permission, and
 * showShareDialog opens a ShareDialog whose channel picks go to a ShareChannelHandler built around
 * this delegate. Before building a link, each shareTo method checks through
 * ScreenUtils.checkAppInstalled that the target app is present. A link is ShareTextManager's room
 * share URL with the ${user.id} placeholder replaced, followed by a query of cloud time, origin
 * channel and from=h5. The Twitter path first shows a progress dialog and has CoverSource load the
 * room cover, handing the result to ShareTaskCallback. Event-bus codes dismiss the dialogs, reload
 * share content or switch buttons by orientation, and unbindView closes any open dialog.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.collection.ArrayMap;

import app.analytics.AppLogger;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.topinfo.cover.CoverSource;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.ShareHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;

import java.util.Map;

public class LiveRoomShareDelegate extends LiveRoomDelegate {

    @BindView(R.id.share_btn)
    View shareBtn;
    @BindView(R.id.share_btn_landscape)
    View shareBtnLandscape;
    @BindView(R.id.live_end_share_btn)
    View liveEndShareBtn;

    private FacebookHelper facebookShareHelper;
    private TwitterShareHelper platformShareHelper;
    /**
     * Time in milliseconds of the last accepted share click; onClick rejects clicks within 1500 ms
     * of it.
     */
    private long lastClickTime = 0;
    View fullscreenShareBtn;

    private ShareDialog shareDialog;
    private ShareEditDialog shareEditDialog;
    ShareProgressDialog shareProgressDialog;
    private CoverSource shareContentLoader;

    /**
     * Per-channel flags keyed by app package name plus "copylink", all false at start;
     * updateChannelState changes only these eight keys.
     */
    ArrayMap<String, Boolean> channelMap;

    public LiveRoomShareDelegate(BaseActivity context, VideoShowDelegate videoShowDelegate) {
        super(context);
        facebookShareHelper = new FacebookHelper(getActivity());
        platformShareHelper = new TwitterShareHelper();

        // The progress dialog reports a channel string back, and that channel is marked true in
        // channelMap.
        shareProgressDialog = new ShareProgressDialog(context, s -> updateChannelState(s, true));

        // Loads the room cover that the Twitter share uses; loadShareContent gives it the current
        // user.
        shareContentLoader = new CoverSource(videoShowDelegate, null);

        channelMap = new ArrayMap<>();
        channelMap.put("com.facebook.katana", false);
        channelMap.put("com.twitter.android", false);
        channelMap.put("com.path", false);
        channelMap.put("com.instagram.android", false);
        channelMap.put("jp.naver.line.android", false);
        channelMap.put("com.whatsapp", false);
        channelMap.put("com.facebook.orca", false);
        channelMap.put("copylink", false);
    }

    public interface ShareCallback {
    }

    final void updateChannelState(String packageName, boolean state) {
        // indexOfKey returns a negative index for absent keys, so unknown names are ignored rather
        // than added; e.g. "com.whatsapp" is set, while a package outside the eight keys is
        // dropped.
        int i = channelMap.indexOfKey(packageName);
        if (i >= 0) {
            channelMap.setValueAt(i, state);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both helpers, whichever share started it.
        if (facebookShareHelper != null) {
            facebookShareHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (platformShareHelper != null) {
            platformShareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isShareShowing() {
        // Only the channel and edit dialogs count; an open progress dialog does not make this
        // true.
        return (shareDialog != null && shareDialog.isShowing())
                || (shareEditDialog != null && shareEditDialog.isShowing());
    }

    public void showShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        // The cover loader's user is refreshed before the dialog is built, and a fresh dialog is
        // made on each call because its landscape flag is fixed at construction.
        loadShareContent();
        shareDialog = new ShareDialog(getActivity(), isLandscape());
        shareDialog.setChannelListener(new ShareChannelHandler(this));
        shareDialog.show();
    }

    @Override
    public void unbindView() {
        // Dialogs are closed before the base class releases the view, so none stay open over a
        // detached view.
        dismissShareDialogs();
        super.unbindView();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        fullscreenShareBtn = view.findViewById(R.id.p_fullscreen_share_btn_landscape);
        if (fullscreenShareBtn != null) {
            fullscreenShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClicked();

                    // Same as the bound share buttons, share handling followed by event 8256 with
                    // a false payload, but without the 1500 ms click gate.
                    postEvent(new EventWrapper(8256, false));
                }
            });
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        switch (eventWrapper.getEventCode()) {
            case 8207:
            case 8223:
                dismissShareDialogs();
                break;
            case 8243:
            case 45316:
                loadShareContent();
                break;
            case 8237:
                dismissShareDialogs();
                break;
            // Portrait shows shareBtn and landscape shows shareBtnLandscape; turning to landscape
            // also closes any open share dialog.
            case 8195:
                if (shareBtn != null) {
                    shareBtn.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
                }
                if (shareBtnLandscape != null) {
                    shareBtnLandscape.setVisibility(isLandscape() ? View.VISIBLE : View.GONE);
                }
                if (isLandscape()) {
                    dismissShareDialogs();
                }
                break;
        }
    }

    @OnClick({R.id.share_btn_landscape, R.id.share_btn, R.id.live_end_share_btn})
    public void onClick(View v) {
        long newTime = System.currentTimeMillis();
        // Rejects clicks within 1500 ms of the last accepted one; e.g. after a click at 10000, one
        // at 11200 is dropped and one at 11500 passes. The time is recorded before the portrait
        // check below, so a click dropped there still starts a new 1500 ms window.
        if ((newTime - lastClickTime) < 1500) {
            return;
        }
        lastClickTime = newTime;
        switch (v.getId()) {
            case R.id.share_btn_landscape:
            case R.id.share_btn:
                // The two room share buttons fall through to the shared handling unless
                // isPortraitDisplayed() holds, while the live-end button always goes straight to
                // it.
                if (isPortraitDisplayed()) {
                    return;
                }
            case R.id.live_end_share_btn:
                onShareClicked();
                postEvent(new EventWrapper(8256, false));
                break;
        }
    }

    private void onShareClicked() {
        BaseActivity activity = getActivity();
        // Only the two live-room activity types are asked for storage permission; any other
        // activity still gets the log entry.
        if (activity instanceof LiveRoomActivity) {
            ((LiveRoomActivity) activity).requestSdCardPermission();
        } else if (activity instanceof GameLiveRoomActivity) {
            ((GameLiveRoomActivity) activity).requestSdCardPermission();
        }
        AppLogger.logEvent(getActivity(), "liveroom", "share", (String) null, (Map) null);
    }

    private void dismissShareDialogs() {
        // Each dialog is dismissed only if it exists and is showing, so with nothing open the call
        // does nothing.
        if (shareEditDialog != null && shareEditDialog.isShowing()) {
            shareEditDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (shareProgressDialog != null && shareProgressDialog.isShowing()) {
            shareProgressDialog.dismiss();
        }
    }

    /**
     * Storage was granted: the Twitter share, the one share that saves the room cover there, is
     * tried again.
     */
    public void onStoragePermissionGranted() {
        shareToTwitter();
    }

    final void shareToFacebook() {
        UserEntity ui = getUserEntity();
        // Returns without a toast when the helper or the user is missing.
        if (facebookShareHelper == null || ui == null) {
            return;
        }

        // Runs only after the install check passes, and it uses the UserEntity read at the start
        // of this call.
        ResultCallback callback = valid -> {
            if (!valid) return;

            ShareTextManager.ShareContent shareContent = ShareTextManager.getInstance().getRoomShareContent();
            // E.g. user_id 42 turns ${user.id} into 42, then ?t=<cloud time>&ori=facebook&from=h5
            // is appended; the Line and Twitter links differ only in the ori value.
            String friendlyLink = shareContent.shareUrl
                    .replace("${user.id}", String.valueOf(ui.user_id));

            friendlyLink += "?t=" + GuestInfoManager.getCloudTime() + "&ori=facebook" + "&from=h5";

            // The helper is checked again at the time the install callback runs.
            if (facebookShareHelper != null) {
                facebookShareHelper.setUseShareDialog(true);
                facebookShareHelper.shareLink(friendlyLink, new ShareResultListener(this));
            }
        };

        // The package name must match the installed Facebook app; when it is absent, a toast names
        // Facebook and nothing is shared.
        ScreenUtils.checkAppInstalled(getActivity(), "com.facebook.katana", (ScreenUtils.IsInstalledCallback) installed -> {
            if (!installed) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Facebook"));
                return;
            }
            callback.onResult(true);
        });
    }

    final void shareToLine() {
        UserEntity ui = getUserEntity();
        if (ui == null) {
            return;
        }

        ResultCallback callback = valid -> {
            if (!valid) return;

            shareLineContent();
        };

        ScreenUtils.checkAppInstalled(getActivity(), "jp.naver.line.android", (ScreenUtils.IsInstalledCallback) installed -> {
            if (!installed) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Line"));
                return;
            }
            callback.onResult(true);
        });
    }

    final void shareToTwitter() {
        UserEntity ui = getUserEntity();
        if (ui == null) {
            return;
        }

        ResultCallback callback = valid -> {
            // Also stops when the activity is no longer active, since a progress dialog is shown
            // next.
            if (!valid || !isActivityActive()) return;

            String channel = TwitterShareHelper.shareImagePath;

            // The progress dialog is shown and tagged with the Twitter package before the cover
            // starts loading, so it stays up for the whole load.
            shareProgressDialog.show();
            shareProgressDialog.setFilePath("com.twitter.android");
            final ShareDelegateHolder shareCallback = new ShareDelegateHolder(this);

            if (shareContentLoader != null) {
                shareContentLoader.loadCover(channel, true, new ShareTaskCallback(this, shareCallback));
            }
        };

        ScreenUtils.checkAppInstalled(getActivity(), "com.twitter.android", (ScreenUtils.IsInstalledCallback) installed -> {
            if (!installed) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.share_app_not_installed, "Twitter"));
                return;
            }
            callback.onResult(true);
        });
    }

    /**
     * Tweets the room's link with the cover saved at imagePath (null shares the link alone).
     */
    final void shareWithCover(String imagePath) {
        UserEntity ui = getUserEntity();
        if (ui == null || platformShareHelper == null) {
            return;
        }
        // Same link recipe as Facebook but with ori=twitter; the tweet text is the user's
        // anchor_intro, a space, then the link.
        String link = ShareTextManager.getInstance().getRoomShareContent().shareUrl
                .replace("${user.id}", String.valueOf(ui.user_id))
                + "?t=" + GuestInfoManager.getCloudTime() + "&ori=twitter" + "&from=h5";
        platformShareHelper.shareTweet(getActivity(), ui.anchor_intro + " " + link, imagePath);
    }

    private void shareLineContent() {
        UserEntity userEntity = getUserEntity();
        if (userEntity == null) {
            return;
        }

        ShareTextManager.ShareContent shareContent = ShareTextManager.getInstance().getRoomShareContent();
        String shareText = shareContent.shareText;
        String friendlyLink = shareContent.shareUrl.replace("${user.id}", String.valueOf(userEntity.user_id));

        friendlyLink = friendlyLink + "?t=" + GuestInfoManager.getCloudTime() + "&ori=line" + "&from=h5";

        // The template's ${share_title} gets anchor_intro and ${share_url} gets the built link;
        // String.replace leaves the text unchanged where a placeholder is absent.
        shareText = shareText.replace("${share_title}", userEntity.anchor_intro);
        shareText = shareText.replace("${share_url}", friendlyLink);

        ShareHelper.shareToLine(getActivity(), shareText);
    }

    private void shareToPlatform(String channel) {
        UserEntity ui = getUserEntity();
        if (ui == null || platformShareHelper == null) {
            return;
        }

        // Hands the user id, intro text and channel name to shareUserPage; nothing is shared when
        // the user or the helper is missing.
        platformShareHelper.shareUserPage(getActivity(), ui.user_id, ui.anchor_intro, channel);
    }

    static void access$4400(LiveRoomShareDelegate delegate, String text) {
        // Copies the given text to the clipboard, then confirms with a short toast.
        ScreenUtils.copyText(delegate.getActivity(), text);
        ToastUtils.showResToast(delegate.getActivity(), R.string.cmm_copied, Toast.LENGTH_SHORT);
    }

    static void access$4500(LiveRoomShareDelegate delegate, String channel) {
        // Lets other classes in the package reach the private shareToPlatform.
        delegate.shareToPlatform(channel);
    }

    private void loadShareContent() {
        if (shareContentLoader != null) {
            // The current user is passed to the cover loader even when it is null.
            shareContentLoader.setUser(getUserEntity());
        }
    }

    /**
     * Single-method callback that the shareTo methods build as a lambda and call once the install
     * check passes.
     */
    public interface ResultCallback {
        void onResult(boolean valid);
    }
}
