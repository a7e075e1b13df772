/*
 * Shares a short video to other apps from two bottom dialogs and keeps a downloading overlay in
 * step with it. share() and showHomeShareDialog() store the video and URL in fields, and the
 * dialogs' buttons then start an installed-app check whose callback lands in one of the
 * on...Checked methods. Each of those methods either builds share text (from the ShareTextManager
 * template or from the video page URL) and hands it to a platform helper, or shows the overlay and
 * starts ShareHelper.share with a listener. Static package-level methods let other classes in this
 * package reach the private steps, such as progress updates, the edit screen and the Facebook
 * post. bindView must run before any share, because it creates the helpers and several share
 * methods call shareHelper without a null check.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.CircleProgressBar;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.video.momentdetail.ShareEditActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.util.common.AppUtils;
import app.download.ThreadPools;
import app.util.CommonUtils;
import app.session.UserSession;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VideoShareDelegate extends BasePresenter {
    /**
     * Video being shared. It is set by share() and showHomeShareDialog(), and read by every
     * on...Checked method and directly by VideoShareDialog.
     */
    ShortVideoItem shortVideoItem;
    /**
     * Local video path recorded by startShareEdit and read back when event 40987 arrives with
     * share type 2.
     */
    String shareVideoPath;
    /**
     * Holds the shareUrl passed to share() or the shareText passed to showHomeShareDialog(). It is
     * forwarded to ShareHelper.share, and VideoShareDialog uses it only as a non-empty test before
     * logging.
     */
    String shareUrl;
    /**
     * Assigned by VideoShareDelegate_ViewBinding; showDownloading inflates it once, on first use.
     */
    @BindView(R.id.video_downloading_stub)
    ViewStub videoDownloadingStub;
    private VideoShareDialog shareDialog;
    private HomeVideoShareDialog homeShareDialog;
    /**
     * Null until the first showDownloading call; after that it is reused and only toggled between
     * VISIBLE and GONE.
     */
    private View downloadingView;
    /**
     * These three views are found inside the inflated overlay, so they stay null until
     * showDownloading has run once.
     */
    private CircleProgressBar downloadProgressBar;
    private View downloadCloseButton;
    private TextView downloadProgressText;
    private FacebookHelper facebookHelper;
    private TwitterShareHelper twitterShareHelper;
    private ShareHelper shareHelper;

    public VideoShareDelegate(BaseActivity activity) {
        super(activity);

    }

    /**
     * Installed-app callback. A missing app gets a toast naming it and nothing else; otherwise the
     * overlay appears and ShareHelper.share starts with mode 1 for the stored video.
     */
    public void onYoutubeChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Youtube"));
            return;
        }
        if (shortVideoItem != null) {
            showDownloading();
            shareHelper.share("youtube", 1, shortVideoItem, shareUrl, new YoutubeShareListener(this));
        }
    }

    /**
     * Builds the post text before sharing. When the viewer authored the video, the publish
     * template gets the viewer's login name; otherwise the watch template gets the author's name,
     * or an empty string if that is null. For example, a watch template "Watch ${user.loginname}
     * ${share_url}" with author "bo" becomes "Watch bo " and is trimmed to "Watch bo". The text
     * then travels in a ShareUrlListener to ShareHelper.share with mode 0.
     */
    public void onFacebookChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Facebook"));

            return;
        }
        if (shortVideoItem != null && facebookHelper != null) {
            String shareContent;
            if (shortVideoItem.getAuthor_id() == UserSession.getUserId()) {
                shareContent = ShareTextManager.getInstance().getMomentPublishShareContent("facebook").shareText;
                shareContent = shareContent.replace("${user.loginname}", UserSession.getLoginName()).replace("${share_url}", "").trim();
            } else {
                String content = ShareTextManager.getInstance().getMomentWatchShareContent("facebook").shareText;
                content = content.replace("${user.loginname}", shortVideoItem.getAuthor_name() != null ? shortVideoItem.getAuthor_name() : "");
                shareContent = content.replace("${share_url}", "").trim();
            }
            if (shortVideoItem != null) {
                showDownloading();
                shareHelper.share("facebook", 0, shortVideoItem, shareUrl, new ShareUrlListener(this, shareContent));
            }
        }
    }

    /**
     * Posts through FacebookHelper with its share dialog turned on. A null pic shares content as a
     * link; otherwise pic goes to shareVideo. Empty content, no video or no helper means nothing
     * happens.
     */
    private void shareViaFacebook(String content, String pic) {
        if (shortVideoItem != null && CommonUtils.isNotEmpty(content)) {
            if (facebookHelper != null) {
                // The progress dialog is shown only when the helper reports a logged-in session.
                if (facebookHelper.isLoggedIn())
                    showLoading(getString(R.string.share_progress));

                facebookHelper.setUseShareDialog(true);
                // Every outcome calls notifyActivity(); success and error also show a toast, while
                // cancel stays silent.
                final FacebookHelper.ShareCallback shareCallback = new FacebookHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        notifyActivity();
                        ToastUtils.showToast(
                                getActivity(),
                                R.string.cmm_shared,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel() {
                        notifyActivity();

                    }

                    @Override
                    public void onError(String errReason) {
                        notifyActivity();
                        ToastUtils.showToast(
                                getActivity(),
                                R.string.share_failed,
                                Toast.LENGTH_SHORT);
                    }
                };
                if (pic == null)
                    facebookHelper.shareLink(content, shareCallback);
                else
                    facebookHelper.shareVideo(pic, content, shareCallback);
            }
        }
    }

    /**
     * Fills ${v_id} in the share template with the video id and posts it as a link. For example,
     * "watch ${v_id}" with id 42 becomes "watch 42". A video without an id shares nothing.
     */
    public void onFacebookVideoChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Facebook"));

            return;
        }

        if (shortVideoItem != null && facebookHelper != null) {
            if (shortVideoItem.getV_id() != null) {
                String content = ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id());
                shareViaFacebook(content, null);
            }
        }
    }

    /**
     * Joins the common share line and the filled template with ", ", then shares it together with
     * the cover image URL resolved by DispatcherUrls.
     */
    public void onTwitterChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Twitter"));
            return;
        }
        if (shortVideoItem != null && twitterShareHelper != null
                && shortVideoItem.getV_id() != null) {
            String content = AppUtils.newBuilderPair(getActivity().getString(R.string.short_video_common_share_content), ", ").append(ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id())).toString();
            twitterShareHelper.shareLoadedImage(getActivity(), content, DispatcherUrls.resolveImageDlUrl(shortVideoItem.getVideo_pic()));
        }
    }

    /**
     * Same as onTwitterChecked, except it uses the video page URL from buildShareUrl instead of
     * the template, and also passes that URL on its own to shareRemoteImage.
     */
    public void onTwitterTextChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Twitter"));
            return;
        }
        if (shortVideoItem != null && twitterShareHelper != null
                && shortVideoItem.getV_id() != null) {
            String url = buildShareUrl(shortVideoItem);
            String content = AppUtils.concatThree(getActivity().getString(R.string.short_video_common_share_content), ", ", url);
            twitterShareHelper.shareRemoteImage(getActivity(), content, DispatcherUrls.resolveImageDlUrl(shortVideoItem.getVideo_pic()), url);
        }
    }

    /**
     * Builds no text here: it shows the overlay and gives the whole video to ShareHelper.share
     * with mode 1 and an InstagramShareListener.
     */
    public void onInstagramChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Instagram"));
            return;
        }
        if (shortVideoItem == null) {
            return;
        }
        showDownloading();
        shareHelper.share("instagram", 1, shortVideoItem, shareUrl,   new InstagramShareListener(this));
    }

    /**
     * Shares the cover image with the joined share text instead of the video.
     */
    public void onInstagramImageChecked(boolean enable) {
        if (!enable) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Instagram"));
            return;
        }
        if (shortVideoItem == null) {
            return;
        }
        if (shortVideoItem.getV_id() != null) {
            String content = AppUtils.newBuilderPair(getActivity().getString(R.string.short_video_common_share_content), ", ").append(ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id())).toString();
            showDownloading();

            // The callback always hides the overlay, whatever the result, and hideDownloading
            // resets the progress to zero.
            com.ixvivel.android.modules.login.helper.ShareHelper.shareImage(getActivity(), content, DispatcherUrls.resolveImageDlUrl(shortVideoItem.getVideo_pic()), result -> {
                if (result) {
                    setDownloadProgress(100);
                }
                hideDownloading();
            });
        }
    }

    /**
     * Needs a video id in both branches. Author type 1 gets the filled template, and other authors
     * get the video page URL; in each case it is placed after the common share line and ", ".
     */
    public void onWhatsAppChecked(boolean enabled) {
        if (!enabled) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "WhatsApp"));
            return;
        }
        if (shortVideoItem != null) {
            if (shortVideoItem.getV_id() != null) {
                final String content;
                final String url;
                if (shortVideoItem.getAuthor_type() == 1) {
                    content = AppUtils.newBuilderPair(getActivity().getString(R.string.short_video_common_share_content), ", ").append(ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id())).toString();
                } else {
                    url = buildShareUrl(shortVideoItem);
                    content = AppUtils.newBuilderPair(getActivity().getString(R.string.short_video_common_share_content), ", ").append(url).toString();
                }
                com.ixvivel.android.modules.login.helper.ShareHelper.shareToWhatsApp(getActivity(), content);
            }
        }
    }

    /**
     * Unlike WhatsApp and Messenger, only the template branch checks the video id: an author type
     * 1 video without an id falls through to the page URL branch.
     */
    public void onLineChecked(boolean enabled) {
        if (!enabled) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Line"));
            return;
        }
        if (shortVideoItem != null) {
            final String url;
            final String content;
            if (shortVideoItem.getAuthor_type() == 1
                    && shortVideoItem.getV_id() != null) {
                content = AppUtils.newBuilderPair(getActivity().getString(R.string.short_video_common_share_content), ", ").append(ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id())).toString();
            } else {
                url = buildShareUrl(shortVideoItem);
                content = AppUtils.concatThree(getActivity().getString(R.string.short_video_common_share_content), ", ", url);
            }
            com.ixvivel.android.modules.login.helper.ShareHelper.shareToLine(getActivity(), content);
        }
    }

    /**
     * Chooses the link the same way as WhatsApp (template for author type 1, page URL otherwise)
     * and places it after the common share line and ", ".
     */
    public void onMessengerChecked(boolean enabled) {
        if (!enabled) {
            ToastUtils.showMessage(
                    getActivity(),
                    getActivity().getString(R.string.share_app_not_installed, "Messenger"));
            return;
        }
        if (shortVideoItem != null) {
            if (shortVideoItem.getV_id() != null) {
                final String url;
                final String content;
                final String context = getActivity().getString(R.string.short_video_common_share_content);
                if (shortVideoItem.getAuthor_type() == 1) {
                    url = ShareTextManager.getInstance().getShareText().replace("${v_id}", shortVideoItem.getV_id());
                    content = AppUtils.newBuilderPair(context, ", ").append(url).toString();
                } else {
                    url = buildShareUrl(shortVideoItem);
                    content = AppUtils.newBuilderPair(context, ", ").append(url).toString();
                }
                com.ixvivel.android.modules.login.helper.ShareHelper.shareToMessenger(getActivity(), content);
            }
        }
    }

    /**
     * Creates the three helpers the share methods depend on, then empties StorageUtils.cacheDir on
     * the IO pool; any exception from that is printed and otherwise ignored.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        facebookHelper = new FacebookHelper(getActivity());
        twitterShareHelper = new TwitterShareHelper();
        shareHelper = new ShareHelper();
        view.getContext().getApplicationContext();
        ThreadPools.getIoPool().execute(() -> {
            try {
                FileUtils.clearDirectory(StorageUtils.cacheDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The first call inflates the stub and caches its views; later calls only make it visible
     * again. Every call posts event 40996 on the default EventBus.
     */
    private void showDownloading() {
        if (downloadingView == null) {
            downloadingView = videoDownloadingStub.inflate();
            downloadProgressBar = (CircleProgressBar) findViewIn(downloadingView, R.id.download_progressbar);
            downloadProgressText = (TextView) findViewIn(downloadingView, R.id.download_progress_text);
            downloadCloseButton = findViewIn(downloadingView, R.id.download_video_close_btn);

            // A freshly inflated overlay starts at 0%.
            setDownloadProgress(0);
            // prevent click event passing through it
            downloadingView.setOnClickListener(null);

            // Closing resets the progress, hides the overlay and clears ShareHelper's cache.
            downloadCloseButton.setOnClickListener((view) -> {
                setDownloadProgress(0);
                hideDownloading();
                shareHelper.clearCache();
            });
        }
        downloadingView.setVisibility(View.VISIBLE);
        AppUtils.postEvent(40996, EventBus.getDefault());
    }

    /**
     * Resets the progress even if the overlay was never inflated. Event 40997 is posted only when
     * the view exists, so it never comes without an earlier 40996.
     */
    final void hideDownloading() {
        setDownloadProgress(0);
        if (downloadingView != null) {
            downloadingView.setVisibility(View.GONE);
            AppUtils.postEvent(40997, EventBus.getDefault());
        }
    }

    /**
     * progress is a fraction: 0.37 gives a bar value of 37 and the text "37%". The int cast
     * truncates, so 0.999 shows "99%". The null checks let this run before the overlay exists.
     */
    private void setDownloadProgress(float progress) {
        if (downloadProgressBar != null)
            downloadProgressBar.setProgress((int) (progress * 100));
        if (downloadProgressText != null)
            downloadProgressText.setText(String.format(Locale.US, "%d%%", (int) (progress * 100)));
    }

    /**
     * Forwards every result to both platform helpers, skipping any that bindView has not created
     * yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookHelper != null)
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        if (twitterShareHelper != null)
            twitterShareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Event data is cast to the type expected for each code without an instanceof check,
        // except in the follow cases.
        switch (event.getEventCode()) {
            case 40987: {
                ShareEditActivity.ShareIntentEntity shareIntentEntity = (ShareEditActivity.ShareIntentEntity) event.getData();
                // For share type 2, the path stored by startShareEdit goes to shareVideoToYoutube;
                // an empty path or a missing video skips it.
                if (shareIntentEntity.shareType == 2) {
                    final String videoPath = shareVideoPath;
                    if (!TextUtils.isEmpty(videoPath) && shortVideoItem != null) {
                        com.ixvivel.android.modules.login.helper.ShareHelper.shareVideoToYoutube(getActivity(), videoPath);
                    }
                }
            }
            break;

            // 关注 取消 收藏
            case 45075: {
                Object data = event.getData();
                if (data instanceof FollowEntity && homeShareDialog != null) {
                    homeShareDialog.updateFollowState(((FollowEntity) data)._targetUserId, 1);
                }
                break;
            }
            case 45077: {
                Object data = event.getData();
                if (data instanceof FollowEntity && homeShareDialog != null) {
                    homeShareDialog.updateFollowState(((FollowEntity) data)._targetUserId, 0);
                }
                break;
            }
            // Both codes refresh the home dialog's collect state from the item's id and
            // is_favorite; a null item or no dialog does nothing.
            case 40990:
            case 40994:
                ShortVideoItem videoItem = (ShortVideoItem) event.getData();
                if (videoItem != null && homeShareDialog != null) {
                    homeShareDialog.updateCollectState(videoItem.getV_id(), videoItem.is_favorite());
                }
                break;
        }
    }

    /**
     * video must not be null, because its author type is read at once. A new dialog is built on
     * every call, and the YouTube entry appears only for authors whose type is not 1.
     */
    public void share(ShortVideoItem video, String shareUrl) {
        this.shareUrl = shareUrl;
        shortVideoItem = video;
        shareDialog = new VideoShareDialog(getActivity(), video.getAuthor_type() != 1);
        shareDialog.setListener(new ShareItemHolder(this, shareUrl));
        shareDialog.showShareItems();
    }

    /**
     * The home dialog is built once and reused, so isFollow reaches its constructor only on the
     * first call; later calls pass it through showShareItem. A fresh listener on each call carries
     * the current type, video and text.
     */
    public void showHomeShareDialog(int type, ShortVideoItem video, boolean isFollow, String shareText, VideoShareCallback callback) {
        this.shareUrl = shareText;
        this.operationListener = callback;
        shortVideoItem = video;
        if (homeShareDialog == null) {
            homeShareDialog = new HomeVideoShareDialog(getActivity(), isFollow);

        }
        homeShareDialog.setListener(new HomeShareListener(this, type, video, shareText));
        homeShareDialog.showShareItem(video, isFollow);
    }

    /**
     * Callback from the latest showHomeShareDialog call.
     */
    VideoShareCallback operationListener;

    /**
     * The home dialog's collect, follow and report buttons, for the list item it was opened on.
     */
    public interface VideoShareCallback {
        void toggleFavorite(int pos, ShortVideoItem item);
        void onFollowClick(int pos);
        void showReportDialog(ShortVideoItem item);
    }

    @Override
    public void unbindView() {
        // Dismisses any dialog still showing before the base class unbinds the views.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (homeShareDialog != null && homeShareDialog.isShowing()) {
            homeShareDialog.dismiss();
        }
        super.unbindView();
    }

    /**
     * Records videoPath so the later event 40987 can find it, then opens ShareEditActivity with
     * the text, cover URL, path, size and share type. shortVideoItem must already be set.
     */
    static void startShareEdit(VideoShareDelegate delegate, String content, String videoPath, int shareType) {
        delegate.shareVideoPath = videoPath;
        Intent intent = new Intent(delegate.getActivity(), ShareEditActivity.class);
        intent.putExtra("contentDes", content);
        intent.putExtra("imageUrl", DispatcherUrls.resolveImageDlUrl(delegate.shortVideoItem.getVideo_pic()));
        intent.putExtra("shareVideoPath", videoPath);
        intent.putExtra("shareVideoHeight", delegate.shortVideoItem.getHeight());
        intent.putExtra("shareVideoWidth", delegate.shortVideoItem.getWidth());
        intent.putExtra("shareType", shareType);
        delegate.getActivity().startActivity(intent);
    }

    /**
     * Lets package classes update the overlay's progress while setDownloadProgress stays private.
     */
    static void updateDownloadProgress(VideoShareDelegate delegate, float progress) {
        delegate.setDownloadProgress(progress);
    }

    /**
     * Lets package classes start the Facebook post while shareViaFacebook stays private.
     */
    static void shareToFacebook(VideoShareDelegate delegate, String content, String pic) {
        delegate.shareViaFacebook(content, pic);
    }

    // The home dialog's platform buttons: each checks that the app is installed, then shares
    // through the same steps as VideoShareDialog.
    static void shareFacebookVideo(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.facebook.katana", (ScreenUtils.IsInstalledCallback) delegate::onFacebookVideoChecked);
    }

    static void shareFacebook(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.facebook.katana", (ScreenUtils.IsInstalledCallback) delegate::onFacebookChecked);
    }

    static void shareInstagramImage(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.instagram.android", (ScreenUtils.IsInstalledCallback) delegate::onInstagramImageChecked);
    }

    static void shareInstagram(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.instagram.android", (ScreenUtils.IsInstalledCallback) delegate::onInstagramChecked);
    }

    static void shareYoutube(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.google.android.youtube", (ScreenUtils.IsInstalledCallback) delegate::onYoutubeChecked);
    }

    static void shareTwitter(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.twitter.android", (ScreenUtils.IsInstalledCallback) delegate::onTwitterChecked);
    }

    static void shareTwitterText(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.twitter.android", (ScreenUtils.IsInstalledCallback) delegate::onTwitterTextChecked);
    }

    static void shareMessenger(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.facebook.orca", (ScreenUtils.IsInstalledCallback) delegate::onMessengerChecked);
    }

    static void shareWhatsApp(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "com.whatsapp", (ScreenUtils.IsInstalledCallback) delegate::onWhatsAppChecked);
    }

    static void shareLine(VideoShareDelegate delegate) {
        ScreenUtils.checkAppInstalled(delegate.getActivity(), "jp.naver.line.android", (ScreenUtils.IsInstalledCallback) delegate::onLineChecked);
    }

    /**
     * Author type 1 copies the template text with the video id, other authors the video page URL.
     */
    static void copyShareLink(VideoShareDelegate delegate) {
        // Nothing is copied or toasted when there is no video or the video has no id.
        ShortVideoItem item = delegate.shortVideoItem;
        if (item != null && item.getV_id() != null) {
            String link = item.getAuthor_type() == 1
                    ? ShareTextManager.getInstance().getShareText().replace("${v_id}", item.getV_id())
                    : delegate.buildShareUrl(item);
            CommonHelper.copyToClipboard(delegate.getActivity(), link);
            ToastUtils.showToast(delegate.getActivity(), R.string.share_content_copied, android.widget.Toast.LENGTH_SHORT);
        }
    }

    /**
     * Lets VideoShareDialog build the same page URL for its copy-link entry.
     */
    static String getShareUrl(VideoShareDelegate delegate, ShortVideoItem item) {
        return delegate.buildShareUrl(item);
    }

    /**
     * The page URL is made from the video id plus its width and height through DispatcherUrls.
     */
    private String buildShareUrl(ShortVideoItem item) {
        return DispatcherUrls.buildVideoPageUrl(item.getV_id(), item.getWidth(), item.getHeight());
    }

    /**
     * VideoShareDialog casts its listener back to this class to reach the delegate, so this class
     * must be the listener given to setListener.
     */
    static class ShareItemHolder implements VideoShareDialog.ShareItemListener {
        final VideoShareDelegate delegate;
        // Share url given when the dialog was opened.
        final String shareUrl;

        ShareItemHolder(VideoShareDelegate delegate, String shareUrl) {
            this.delegate = delegate;
            this.shareUrl = shareUrl;
        }
    }
}
