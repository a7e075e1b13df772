/*
 * Presenter for the post-publish share panel. It shows a five-column grid of share targets, keeps
 * one selected target type, and runs that target's flow when share() is called with the published
 * moment. Install flags live in installedAppsMap and are read through isAppInstalled; the
 * constructor queues InstalledAppsChecker on the IO pool. Text shares fill a per-target template
 * with the login name and a video page URL. Video shares get the file from ShareVideoManager while
 * an inflated overlay shows the percentage. bindView must run before grid clicks or refreshes, and
 * unbindView drops the moment and model.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.decoration.GridSpacingItemDecoration;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.CircleProgressBar;
import com.ixvivel.android.modules.liveroom.topinfo.ShareEditDialog;
import com.ixvivel.android.modules.login.helper.FacebookHelper;
import com.ixvivel.android.modules.login.helper.ShareHelper;
import com.ixvivel.android.modules.login.helper.TwitterShareHelper;
import com.ixvivel.android.modules.video.momentdetail.ShareVideoManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.MomentPublishEntity;
import com.ixvivel.videoeditor.model.MediaModel;

import app.session.UserSession;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.prefs.PrefsProvider;
import app.download.DownloadManager;
import app.download.ThreadPools;
import app.analytics.AppLogger;
import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareDelegate extends BasePresenter {
    /**
     * Grid of share targets, assigned by ShareDelegate_ViewBinding and filled in setupShareGrid.
     */
    @BindView(R.id.share_recycler_view)
    RecyclerView shareRecyclerView;

    /**
     * Stub for the download progress overlay; inflated the first time a video share shows
     * progress.
     */
    @BindView(R.id.video_downloading_stub)
    ViewStub videoDownloadingStub;
    /**
     * Stays null until the stub is inflated; showDownloadingView checks it so inflation happens
     * once, since a ViewStub can only be inflated a single time.
     */
    View downloadingView;
    private CircleProgressBar progressBar;
    private TextView progressText;
    private View closeBtn;

    /**
     * Created in setupShareGrid, so anything that refreshes or reads the grid needs bindView to
     * have run first.
     */
    private BaseRecyclerAdapter<ShareItem> shareAdapter;

    /**
     * Set by share() and cleared by unbindView; each per-target flow checks it and does nothing
     * while it is null.
     */
    private MomentPublishEntity momentEntity;
    /**
     * Its size and orientation feed getShareUrl; share() sets it and unbindView clears it.
     */
    MediaModel mediaModel;
    /**
     * Key for cancelling the running download from the overlay's close button; cancelling is
     * skipped while it is null or empty.
     */
    private String downloadKey;
    /**
     * Set by share() and turned into the image URL shown in the share edit dialog.
     */
    private String shareTitle;

    // 当前选中的分享类型
    int selectedShareType = -1;
    // 缓存已安装的sns应用
    SparseBooleanArray installedAppsMap = new SparseBooleanArray();

    /**
     * Latest edit dialog, kept so unbindView can close it if it is still showing.
     */
    private ShareEditDialog shareEditDialog;

    /**
     * Bound to the main looper so the restored selection and adapter refresh happen on the UI
     * thread.
     */
    private WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper());

    private FacebookHelper facebookHelper;
    /**
     * Besides the type-6 share, it also receives every activity result.
     */
    TwitterShareHelper snsLoginHelper;
    /**
     * Supplies the moment's video file by id for the Facebook, Instagram and YouTube flows.
     */
    private ShareVideoManager momentDetailHelper;

    public ShareDelegate(BaseActivity activity) {
        super(activity);
        // Queued before any click can arrive; until installedAppsMap gets entries, every lookup
        // reads false and taps on app targets only toast that the app is missing.
        ThreadPools.getIoPool().execute(new InstalledAppsChecker(this));

        facebookHelper = new FacebookHelper(getActivity());
        snsLoginHelper = new TwitterShareHelper();
        momentDetailHelper = new ShareVideoManager();
    }

    /**
     * The first call inflates the overlay, resets progress to 0% and wires the close button. Later
     * calls only make the existing overlay visible, so the last shown percentage stays until the
     * next progress update.
     */
    private void showDownloadingView() {
        if (downloadingView == null) {
            downloadingView = videoDownloadingStub.inflate();
            progressBar = (CircleProgressBar) findViewIn(downloadingView, R.id.download_progressbar);
            progressText = (TextView) findViewIn(downloadingView, R.id.download_progress_text);
            closeBtn = findViewIn(downloadingView, R.id.download_video_close_btn);
            setDownloadProgress(0.0F);

            // Registering even a null listener makes the overlay clickable, so taps on it don't
            // fall through to the grid beneath.
            downloadingView.setOnClickListener(null);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadingView != null) {
                        downloadingView.setVisibility(View.GONE);
                    }
                    // Hiding alone would leave the download running; the key, when set, lets the
                    // manager stop it.
                    if (!TextUtils.isEmpty(downloadKey)) {
                        DownloadManager.getInstance().cancel(downloadKey);
                    }
                }
            });
        }
        downloadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an empty string unless both moment and model are set; otherwise it builds the video
     * page URL from the video id and the upright display size.
     */
    final String getShareUrl() {
        // 视频web地址
        String webUrl = "";
        if (momentEntity != null && mediaModel != null) {
            int videoWidth = mediaModel.videoWidth;
            int videoHeight = mediaModel.videoHeight;
            // 视频旋转了90°或者270°,就是横向的视频
            if (mediaModel.videoOrientation == 90 || mediaModel.videoOrientation == 270) {
                // Example: a 1280x720 model with orientation 90 is sent as width 720 and height
                // 1280.
                videoWidth = mediaModel.videoHeight;
                videoHeight = mediaModel.videoWidth;
            }
            webUrl = DispatcherUrls.buildVideoPageUrl(momentEntity.v_id, videoWidth, videoHeight);
        }
        return webUrl;
    }

    /**
     * Builds seven targets in display order. Each item's type is the code that the click switch,
     * isAppInstalled and share() all key on, so a new target needs the same number in all three
     * places.
     */
    private void setupShareGrid() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, getActivity().getString(R.string.share_facebook), R.drawable.nn_share_icon_facebook_selector));
        shareItems.add(new ShareItem(2, getActivity().getString(R.string.share_instagram), R.drawable.nn_share_icon_instagram_selector));
        shareItems.add(new ShareItem(9, getActivity().getString(R.string.share_youtube), R.drawable.nn_share_icon_youtube_selector));
        shareItems.add(new ShareItem(4, getActivity().getString(R.string.share_whatsapp), R.drawable.nn_share_icon_whatsapp_selector));
        shareItems.add(new ShareItem(7, getActivity().getString(R.string.share_line), R.drawable.nn_share_icon_line_selector));
        shareItems.add(new ShareItem(3, getActivity().getString(R.string.share_messenger), R.drawable.nn_share_icon_messenger_selector));
        shareItems.add(new ShareItem(8, getActivity().getString(R.string.share_copy), R.drawable.nn_share_icon_copy_selector));

        // The 5 here must match the GridLayoutManager span below, or spacing would be computed for
        // the wrong column count.
        GridSpacingItemDecoration itemDecoration =
                new GridSpacingItemDecoration(5, ScreenUtils.dpToPx(getActivity(), 0.0F), true);
        shareRecyclerView.addItemDecoration(itemDecoration);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 5);
        shareRecyclerView.setLayoutManager(glm);
        shareRecyclerView.setAdapter(
            shareAdapter = new BaseRecyclerAdapter<ShareItem>(getActivity()) {
                @Override
                public int getItemLayoutId(ShareItem item) {
                    ShareItem shareItem = item;
                    return R.layout.nn_moment_publish_share_item;
                }

                @Override
                public void convert(ViewHelper holder, ShareItem item, int position) {
                    ShareItem shareItem = item;
                    ImageView iconImageView = (ImageView) holder.getView(R.id.share_icon_img);
                    iconImageView.setImageResource(shareItem.iconResId);
                    holder.setText(R.id.title_text, shareItem.title);
                    // The icon's selected state mirrors selectedShareType, which is why every
                    // selection change calls notifyDataSetChanged to redraw all highlights.
                    iconImageView.setSelected(selectedShareType == shareItem.type);
                }
            }
        );
        shareAdapter.setData(shareItems);
        shareAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // When no item comes back for the position, the switch is skipped but the
                // analytics event below is still logged.
                ShareItem item = shareAdapter.getItem(position);
                if (item != null) {
                    switch (item.type) {
                        case 1://share to facebook
                            // isAppInstalled already toasts when the app is missing, and selection
                            // is then skipped. Because true is passed on, tapping the selected
                            // item again clears it, but only while the app still reads as
                            // installed.
                            if (isAppInstalled(1, "Facebook")) {
                                setItemSelected(item, true, "Facebook");
                            }
                            break;
                        case 2://share to instagram
                            if (isAppInstalled(2, "Instagram")) {
                                setItemSelected(item, true, "Instagram");
                            }
                            break;
                        case 3://share to messenger
                            if (isAppInstalled(3, "Messenger")) {
                                setItemSelected(item, true, "Messenger");
                            }
                            break;
                        case 4://share to whatsapp
                            if (isAppInstalled(4, "WhatsApp")) {
                                setItemSelected(item, true, "WhatsApp");
                            }
                            break;
                        case 5://share to path
                            if (isAppInstalled(5, "Path")) {
                                setItemSelected(item, true, "Path");
                            }
                            break;
                        case 6://share to twitter
                            if (isAppInstalled(6, "Twitter")) {
                                setItemSelected(item, true, "Twitter");
                            }
                            break;
                        case 7://share to line
                            if (isAppInstalled(7, "Line")) {
                                setItemSelected(item, true, "Line");
                            }
                            break;
                        case 8://copy to clipboard
                            // Copying needs no other app, so this case skips the install check and
                            // always toggles.
                            setItemSelected(item, true, "Copy");
                            break;
                        case 9://Youtube
                            if (isAppInstalled(9, "Youtube")) {
                                setItemSelected(item, true, "Youtube");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Logged for every tap, including rejected taps and taps that clear the selection.
                AppLogger.logEvent6(getActivity(), "videoshare", "share", null, null);
            }
        });
    }

    /**
     * 恢复上次保存的分享类型
     */
    final void restoreSelectedShareType() {
        // get returns an Object that is cast to int, so the stored value must be an Integer; -1
        // comes back when nothing was saved.
        final int savedType = (int) PrefsProvider.getMomentPrefs().get(getActivity(), "MOMENT_SHARE_ITEM_SELECTED_TYPE",
                -1);
        // Posted to the main looper, so it reads installedAppsMap only when the runnable runs. A
        // null app name keeps isAppInstalled from toasting, and a saved type whose app isn't
        // flagged as installed is ignored, leaving the selection as it was.
        mainHandler.post (new Runnable() {
            public void run() {
                if (isAppInstalled(savedType, null)) {
                    selectedShareType = savedType;
                    if (selectedShareType != -1) {
                        shareAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The package check reports back through a callback. A missing app shows a toast and stops.
     * Otherwise, with moment, model and helper all set, the Facebook template is filled, the
     * overlay is shown, and the video is requested with second argument 0, where the Instagram and
     * YouTube flows pass 1. ShareFileCallback then carries the prepared text.
     */
    private void shareToFacebook() {
        ScreenUtils.checkAppInstalled (getActivity(), "com.facebook.katana", new ScreenUtils.InstallCheckCallback() {
            @Override
            public void onChecked(boolean installed) {
                if (!installed) {
                    ToastUtils.showMessage (getActivity(), getActivity()
                            .getString(R.string.share_app_not_installed, "Facebook"));
                    return;
                }
                if (momentEntity != null && mediaModel != null && facebookHelper != null) {
                    String webUrl = getShareUrl();
                    // Each placeholder is replaced literally wherever it appears. Example: "
                    // ${user.loginname} posted ${share_url} " becomes "user1 posted <url>" once
                    // trim strips the outer spaces. An empty URL just leaves a gap.
                    String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("facebook").shareText
                            .replace("${user.loginname}", UserSession.getLoginName())
                            .replace("${share_url}", webUrl)
                            .trim();
                    if (momentEntity != null) {
                        showDownloadingView();
                        momentDetailHelper.shareVideo("facebook",
                                0, momentEntity.v_id, new ShareFileCallback(ShareDelegate.this,
                                        shareBody));
                    }
                }
            }
        });
    }

    /**
     * Uses the same install check as the Facebook flow, then fetches the video with the overlay
     * showing progress. Failure hides the overlay and toasts. Success hides it, hands the file
     * path to ShareHelper.shareVideoToYoutube, and posts the completion event.
     */
    private void shareToYoutube () {
        ScreenUtils.checkAppInstalled (getActivity(), "com.google.android.youtube", new ScreenUtils.InstallCheckCallback() {
            @Override
            public void onChecked(boolean installed) {
                if (!installed) {
                    ToastUtils.showMessage (getActivity(), getActivity()
                            .getString(R.string.share_app_not_installed, "Youtube"));
                    return;
                }
                if (momentEntity != null) {
                    showDownloadingView();
                    momentDetailHelper.shareVideo("youtube", 1, momentEntity.v_id, new ShareVideoManager.ShareListener() {
                        @Override
                        public void onProgress(float progress) {
                            setDownloadProgress(progress);
                        }

                        @Override
                        public void onFail(FailEntity failEntity) {
                            if (downloadingView != null) {
                                downloadingView.setVisibility(View.GONE);
                            }

                            ToastUtils.showToast(getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(String filepath) {
                            if (downloadingView != null) {
                                downloadingView.setVisibility(View.GONE);
                            }

                            ShareHelper.shareVideoToYoutube(getActivity(), filepath);
                            postEventId(40972);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void unbindView() {
        if (shareEditDialog != null && shareEditDialog.isShowing()) { shareEditDialog.dismiss(); }
        momentEntity = null;
        mediaModel = null;
        super.unbindView();
    }

    void dismissDownloadDialog() {
        // Only hides the overlay and keeps it inflated, so a later share reuses the same view.
        if (downloadingView != null) {
            downloadingView.setVisibility(View.GONE);
        }
    }

    /** A share handed to the other app counts as completed, like the other share paths. */
    void finishShare() {
        postEventId(40972);
    }

    void setDownloadProgress(float progress) {
        // progress is a fraction from 0 to 1. For example, 0.375 gives 37 on the bar and "37%" in
        // the text, because the int casts truncate. Locale.US keeps the digits ASCII whatever the
        // device locale is.
        if (progressBar != null) {
            progressBar.setProgress((int) (progress * 100));
        }
        if (progressText != null) {
            progressText.setText(String.format(Locale.US, "%d%%", (int)(progress * 100)));
        }
    }

    /**
     * A negative type, such as the unset -1, returns false without a lookup. Keys that
     * are missing also read as false. A toast is shown only when appName is non-empty.
     */
    public boolean isAppInstalled(int appType, String appName) {
        if (appType < 0) {
            return false;
        }
        boolean installed = installedAppsMap.get(appType);
        if (!installed) {
            Context context = getActivity();
            if (appName != null && !TextUtils.isEmpty(appName)) {
                ToastUtils.showMessage(context,
                        context.getString(R.string.share_app_not_installed, appName));
            }
        }
        return installed;
    }

    @Override
    public void bindView(View v) {
        // The super call binds the views first, so setupShareGrid can use shareRecyclerView; after
        // that, CacheCleanRunnable is queued on the IO pool.
        super.bindView(v);
        setupShareGrid();

        final Context applicationContext = v.getContext().getApplicationContext();
        ThreadPools.getIoPool().execute(new CacheCleanRunnable(this));
    }

    /**
     * Toggles the selection. Choosing the current type resets it to -1, meaning nothing is
     * selected. Choosing another type selects it only when installed is true, and otherwise toasts
     * with appName. Example: with Line selected, tapping Line clears it, and tapping WhatsApp
     * switches to WhatsApp. Each change refreshes the whole grid.
     */
    private void setItemSelected(ShareItem item, boolean installed, String appName) {
        if (item != null) {
            if (selectedShareType == item.type) {
                selectedShareType = -1;
                shareAdapter.notifyDataSetChanged();
            } else {
                if (installed) {
                    selectedShareType = item.type;
                    shareAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMessage(getActivity(),
                            getActivity().getString(R.string.share_app_not_installed, appName));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (snsLoginHelper != null) {
            snsLoginHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * show share edit text dialog
     */
    void showShareEditDialog(String content, String actionUrl) {
        // A new dialog is built on each call and stored so unbindView can close it. Its click
        // starts the Facebook video share with actionUrl only when actionUrl is non-empty and
        // moment, model and helper are all set. The progress message appears before the call, and
        // ShareActionListener receives the outcome.
        shareEditDialog = new ShareEditDialog(getActivity(), false);
        shareEditDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionUrl != null) {
                    if (momentEntity != null && mediaModel != null
                            && CommonUtils.isNotEmpty(actionUrl) && facebookHelper != null) {
                        showProgressMessage(getString4(R.string.share_progress));
                        facebookHelper.shareVideo("", actionUrl,
                            new ShareActionListener(ShareDelegate.this));
                    }
                }
            }
        });
        String shareHint = getActivity().getResources().getString(R.string.share_post_to_facebook);
        // shareTitle comes from the last share() call; it is null if share() has not run yet.
        String url = DispatcherUrls.resolveImageDlUrl(shareTitle);
        shareEditDialog.showWithContent(content, url, shareHint);
    }

    /**
     * One grid entry: type is the share code used across the class, title is the label, and
     * iconResId is a selector drawable whose selected state marks the chosen target.
     */
    private class ShareItem {
        public int type;
        public String title;
        public int iconResId;

        public ShareItem(int type, String title, int iconResId) {
            this.type = type;
            this.title = title;
            this.iconResId = iconResId;
        }
    }

    /**
     * Entry point after publishing. It stores the moment, model and title, queues
     * ShareTypeRunnable, then runs the flow for selectedShareType. Types 1 and 9 check
     * installation first, and 1, 2 and 9 fetch the video behind the overlay. Types 3, 4, 7 and 8
     * fill a text template and post the completion event at once, and type 6 starts
     * ShareImageTask. With no selection (-1) or an unknown type, only the completion event is
     * posted. A flow whose required fields are null posts nothing.
     */
    public void share(
            MomentPublishEntity entity, MediaModel model, String thumbPath, String shareTitle) {
        ThreadPools.getIoPool().execute(new ShareTypeRunnable(this));
        this.momentEntity = entity;
        this.mediaModel = model;
        this.shareTitle =  shareTitle;

        switch (selectedShareType) {
            case 1: { // facebook
                shareToFacebook();
                break;
            }
            case 2: { //instagram
                if (momentEntity != null && mediaModel != null) {
                    showDownloadingView();
                    momentDetailHelper.shareVideo("instagram", 1,
                            momentEntity.v_id, new ShareCallback(this));
                }
                break;
            }
            case 3: { // messenger
                // Messenger needs only the moment; if the model is null, getShareUrl gives an
                // empty URL and the text is still shared.
                if (momentEntity != null) {
                    String webUrl = getShareUrl();
                    String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("messenger").shareText
                            .replace("${user.loginname}", UserSession.getLoginName())
                            .replace("${share_url}", webUrl)
                            .trim();
                    ShareHelper.shareToMessenger(
                            getActivity(), shareBody);
                    postEventId(40972);
                }
                break;
            }
            case 4: { // share to whatsapp
                if (momentEntity != null && mediaModel != null) {
                    String webUrl = getShareUrl();
                    String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("whatsapp").shareText
                            .replace("${user.loginname}", UserSession.getLoginName())
                            .replace("${share_url}", webUrl)
                            .trim();
                    ShareHelper.shareToWhatsApp(
                            getActivity(), shareBody);
                    postEventId(40972);
                }
                break;
            }
            case 6: {//Twitter
                // Type 6 also needs snsLoginHelper, and the rest of the work runs in
                // ShareImageTask, not in this method.
                if (momentEntity != null && mediaModel != null
                        && snsLoginHelper != null) {
                    new ShareImageTask(this).execute();
                }
                break;
            }
            case 7: { // share to line
                if (momentEntity != null && mediaModel != null) {
                    String webUrl = getShareUrl();
                    String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("line").shareText
                            .replace("${user.loginname}", UserSession.getLoginName())
                            .replace("${share_url}", webUrl)
                            .trim();
                    ShareHelper.shareToLine(getActivity(), shareBody);
                    postEventId(40972);
                }
                break;
            }
            case 8: { // copy to clipboard
                // Like Messenger, copying needs only the moment; the copied text may carry an
                // empty URL if the model is null.
                if (momentEntity != null) {
                    String webUrl = getShareUrl();
                    String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("copy").shareText
                            .replace("${user.loginname}", UserSession.getLoginName())
                            .replace("${share_url}", webUrl)
                            .trim();
                    CommonHelper.copyToClipboard(getActivity(), shareBody);
                    ToastUtils.showToast(getActivity(), R.string.share_content_copied, Toast.LENGTH_LONG);
                    postEventId(40972);
                }
                break;
            }
            case 9: { // share to Youtube
                shareToYoutube();
                break;
            }
            default: {
                // Reached when no target is chosen, so publishing without a selection still
                // records completion.
                postEventId(40972);
                break;
            }
        }
    }

    // 分享视频文件到Instagram
    void shareVideoFileToInstagram(String videoPath) {
        // A null or empty path returns before the event is posted. Otherwise the filled Instagram
        // template and the file go to ShareHelper.shareToInstagram, and the completion event
        // follows straight away without waiting on the other app.
        if (TextUtils.isEmpty(videoPath)) { return; }
        String webUrl = getShareUrl();
        String shareBody = ShareTextManager.getInstance().getMomentPublishShareContent("instagram").shareText
                .replace("${user.loginname}", UserSession.getLoginName())
                .replace("${share_url}", webUrl)
                .trim();
        ShareHelper.shareToInstagram(
                getActivity(), shareBody, false, new File(videoPath));
        postEventId(40972);
    }
}
