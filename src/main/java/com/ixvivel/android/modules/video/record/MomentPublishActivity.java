/*
 * Lets the user give a recorded or picked video a title and tags, then uploads and publishes it
 * through ShortVideoProtocol. Tapping the title bar's right action collects the title and the
 * selected tag names. If videoUrl is still empty it uploads the video behind a progress overlay;
 * otherwise it calls uploadAndPublish, which uploads the cover image first unless coverUrl is
 * already set, and then publishVideo. Each pending request is tracked by a ShareResultCallback
 * whose cancelled flag is set by handleBack, cancelUpload and onDestroy. Tag lists arrive as
 * lifecycle events; publish outcomes arrive as sticky events that close the screen, share the
 * result or show a failure toast.
 */
package com.ixvivel.android.modules.video.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.CircleProgressBar;
import com.ixvivel.android.common.view.FlowLayoutWrapper;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.modules.video.music.MusicCacheManager;
import com.ixvivel.android.modules.video.record.view.CenterFitImageView;
import com.ixvivel.android.protocols.ShortVideoProtocol;
import com.ixvivel.android.protocols.entity.MomentPublishEntity;
import com.ixvivel.android.protocols.entity.MomentTagList;
import com.ixvivel.videoeditor.model.MediaModel;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Locale;

@lib.support.annotation.ActivityMarker
public class MomentPublishActivity extends BaseActivity {
    /**
     * Full tag list with selection state, replaced by event 45235 or 40975 and read when the done
     * action builds tagNames.
     */
    private ArrayList<Moment.Tag> tags;
    @BindView(R.id.cover_img)
    CenterFitImageView coverImg;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.title_length_text)
    TextView titleLengthText;
    @BindView(R.id.tag_layout)
    FlowLayoutWrapper tagLayout;
    @BindView(R.id.video_uploading_stub)
    ViewStub videoUploadingStub;
    /**
     * Inflated from videoUploadingStub on the first video upload and reused afterwards; it is null
     * until then, which cancelUpload checks.
     */
    View uploadingView;
    /**
     * URL of the uploaded cover; a non-empty value lets uploadAndPublish skip the cover upload,
     * and the back confirm action clears it.
     */
    String coverUrl;
    /**
     * Callback of the pending cover upload; each uploading call to uploadAndPublish replaces it
     * after flagging the previous one cancelled.
     */
    private ShareResultCallback publishCallback;
    private ConfirmDialog backConfirmDialog;
    /**
     * Callback of the pending video upload; non-null and not cancelled means an upload is running,
     * which handleBack checks first.
     */
    private ShareResultCallback uploadCallback;
    private CircleProgressBar uploadProgressBar;
    private TextView uploadProgressText;
    private View uploadCloseButton;
    /**
     * Names of selected tags sent with the publish request; rebuilt only when tags is non-empty,
     * so otherwise it keeps its earlier value, which starts as null.
     */
    private ArrayList<String> tagNames;
    private ShareDelegate shareDelegate;
    MediaModel mediaModel;
    private String title;
    /**
     * These three values come from intent extras or the media model and are passed straight to
     * publishMoment; each is 0 when absent.
     */
    private int coverSticker = 0;
    private int coverStat = 0;
    /**
     * Set to 1 for hardware encoding and 2 when mediaModel.isUseSoftEncode is true; it stays 0
     * only without a media model, and then onCreate finishes.
     */
    private int encodeType = 0;
    private boolean isLocalVideo = false;
    /**
     * Uploaded video URL; while it is empty, the done action uploads the video instead of
     * publishing.
     */
    String videoUrl;

    /**
     * Hides the progress overlay and flags the running video upload cancelled; dropping the
     * reference makes the next back press treat the upload as over.
     */
    final void cancelUpload() {
        if (this.uploadingView != null) {
            this.uploadingView.setVisibility(View.GONE);
        }
        if (this.uploadCallback != null) {
            this.uploadCallback.cancelled = true;
            this.uploadCallback = null;
        }
    }

    /**
     * Back handling in priority order: a running video upload is cancelled; otherwise a running
     * publish (publishCallback set and not cancelled) is flagged cancelled; otherwise a confirm
     * dialog asks to leave. The publish branch only sets the flag, so a second back press after it
     * reaches the dialog.
     */
    private void handleBack() {
        if (!(this.uploadCallback == null || this.uploadCallback.cancelled)) {
            cancelUpload();
        } else if (this.publishCallback == null || this.publishCallback.cancelled) {
            AppLogger.logEvent6(this, "videoshare", "back", null, null);
            // Dismisses any dialog still showing so repeated presses do not stack two dialogs.
            if (this.backConfirmDialog != null && this.backConfirmDialog.isShowing()) {
                this.backConfirmDialog.dismiss();
            }
            ConfirmDialog dlg = ConfirmDialog.create(this);
            dlg.setMessage(getStringById(R.string.moment_edit_back_confirm));
            dlg.setNegativeButton(getStringById(R.string.cmm_cancel), null);
            dlg.setPositiveButton(getStringById(R.string.cmm_ok), null);
            // On confirm, forgets the cover URL and hands the local cover path to TextTaskRunnable
            // on the IO pool before closing.
            dlg.setConfirmAction(() -> {
                if (mediaModel != null) {
                    coverUrl = null;
                    String cPath = mediaModel.videoCoverPath;
                    ThreadPools.getIoPool().execute(new TextTaskRunnable(this, cPath));
                }
                finish();
            });
            dlg.showDialog();
            this.backConfirmDialog = dlg;
        } else {
            this.publishCallback.cancelled = true;
        }
    }

    /**
     * Swaps width and height for 90 or 270 degree rotation, so a 1280x720 clip stored at 90 is
     * reported as 720x1280. Duration is truncated to int, and isLocalVideo is sent as 1 or 0.
     */
    final void publishVideo() {
        int videoWidth = this.mediaModel.videoWidth;
        int videoHeight = this.mediaModel.videoHeight;
        if (this.mediaModel.videoOrientation == 90 || this.mediaModel.videoOrientation == 270) {
            videoWidth = this.mediaModel.videoHeight;
            videoHeight = this.mediaModel.videoWidth;
        }
        new ShortVideoProtocol().publishMoment(this.videoUrl,
                this.coverUrl,
                this.title,
                this.tagNames,
                videoWidth,
                videoHeight,
                (int) this.mediaModel.getTotalDuration(),
                this.isLocalVideo ? 1 : 0,
                this.coverSticker,
                this.coverStat,
                this.encodeType,
                null);
    }

    final void uploadAndPublish() {
        // With a cover URL already present only the publish request runs; otherwise the cover is
        // uploaded first under a progress indicator.
        if (CommonUtils.isNotEmpty(this.coverUrl)) {
            publishVideo();
            return;
        }
        // Flags the previous cover callback cancelled so only the newest one stays live.
        if (this.publishCallback != null) {
            this.publishCallback.cancelled = true;
        }
        this.publishCallback = new MomentCoverUploadCallback(this);
        showProgress(getString(R.string.moment_publish_uploading));
        new ShortVideoProtocol().uploadImage(this.mediaModel.videoCoverPath, this.publishCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_moment_publish_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each extra is read only if present, so the fields otherwise keep their defaults.
        if (intent.hasExtra("MOMENT_RECORD_INFO")) {
            this.mediaModel = (MediaModel) intent.getSerializableExtra("MOMENT_RECORD_INFO");
        }
        if (intent.hasExtra("DEFAULT_TAG_KEY")) {
            intent.getStringExtra("DEFAULT_TAG_KEY");
        }
        if (intent.hasExtra("MOMENT_COVER_STICKER")) {
            this.coverSticker = intent.getIntExtra("MOMENT_COVER_STICKER", 0);
        }
        if (intent.hasExtra("MOMENT_COVER_STAT")) {
            this.coverStat = intent.getIntExtra("MOMENT_COVER_STAT", 0);
        }
        // Runs before the null check below; without a media model the screen cannot continue and
        // finishes.
        if (this.mediaModel != null) {
            this.encodeType = this.mediaModel.isUseSoftEncode ? 2 : 1;
        }
        if (intent.hasExtra("IS_LOCAL_VIDEO")) {
            this.isLocalVideo = intent.getBooleanExtra("IS_LOCAL_VIDEO", false);
        }
        if (this.mediaModel == null) {
            finish();
            return;
        }
        LayoutInflater.from(this);
        this.mTitleBar.setLeftActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        this.mTitleBar.setRightActionTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done action: hides the keyboard, snapshots the title and the selected tag names,
                // then either publishes or uploads the video first.
                ScreenUtils.hideKeyboard(getCurrentActivity(), titleEdit);
                title = titleEdit.getText().toString();
                if (tags != null && tags.size() > 0) {
                    tagNames = new ArrayList<>();
                    for (Moment.Tag tag : tags) {
                        if (tag != null && tag.isSelected) {
                            tagNames.add(tag.name);
                        }
                    }
                }
                // Video already uploaded: go straight to the cover step and publish.
                if (CommonUtils.isNotEmpty(videoUrl)) {
                    uploadAndPublish();
                } else {
                    // Flags any earlier video upload cancelled so only the new callback is
                    // current.
                    if (uploadCallback != null) {
                        uploadCallback.cancelled = true;
                    }
                    uploadCallback = new MomentVideoUploadCallback(MomentPublishActivity.this);
                    // A ViewStub inflates only once, so the overlay and its child views are looked
                    // up the first time and reused afterwards.
                    if (uploadingView == null) {
                        uploadingView = videoUploadingStub.inflate();
                        uploadProgressBar = (CircleProgressBar) getChildView(uploadingView, R.id.upload_progressbar);
                        uploadProgressText = (TextView) getChildView(uploadingView, R.id.upload_progress_text);
                        uploadCloseButton = getChildView(uploadingView, R.id.upload_video_close_btn);
                        setUploadProgress(0.0f);
                        // Setting even a null click listener makes the overlay clickable, so taps
                        // on it do not reach the views below.
                        uploadingView.setOnClickListener(null);
                        uploadCloseButton.setOnClickListener(new PublishClickListener(MomentPublishActivity.this));
                    }
                    uploadingView.setVisibility(View.VISIBLE);
                    new ShortVideoProtocol().uploadVideo(mediaModel.finalVideoPath, uploadCallback);
                }
                // 按钮：提交
                AppLogger.logEvent6(MomentPublishActivity.this, "videoshare", "done", null, null);
            }
        });
        // Same rotation swap as publishVideo, used here to size the cover preview.
        int videoWidth = this.mediaModel.videoWidth;
        int videoHeight = this.mediaModel.videoHeight;
        if (this.mediaModel.videoOrientation == 90 || this.mediaModel.videoOrientation == 270) {
            videoWidth = this.mediaModel.videoHeight;
            videoHeight = this.mediaModel.videoWidth;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.coverImg.getLayoutParams();
        // Landscape gets a fixed 120x90 dp box. Portrait or square keeps a 120 dp height and
        // scales the width by the aspect ratio, so a 720x1280 video gets 720/1280 of the height in
        // pixels, rounded down by integer division.
        if (videoWidth > videoHeight) {
            params.width = ScreenUtils.dp2px(this, 120.0f);
            params.height = ScreenUtils.dp2px(this, 90.0f);
        } else {
            params.height = ScreenUtils.dp2px(this, 120.0f);
            params.width = (params.height * videoWidth) / videoHeight;
        }
        this.coverImg.setLayoutParams(params);
        // A cover that fails to decode is logged and the preview stays empty; the screen still
        // opens.
        try {
            this.coverImg.setImageBitmap(CommonUtil.decodeBitmapFile(this.mediaModel.videoCoverPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counter for the initially empty title, out of 200 characters.
        this.titleLengthText.setText("0/200");
        // Opens the tag picker with the current list, which is still null before event 45235
        // arrives.
        this.tagLayout.setOnClickListener(v -> startActivity(new Intent(this, PublishChooseTagActivity.class).putParcelableArrayListExtra("MOMENT_TAG_LIST", tags)));
        this.titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        this.shareDelegate = new ShareDelegate(this);
        this.shareDelegate.bindView(this.contentView);
        // Starts loading tags; onLifecycleEvent handles event 45235 carrying a MomentTagList.
        new ShortVideoProtocol().loadTagLocales();
    }

    /**
     * Sets the cancelled flag on both pending callbacks and clears the music cache directories
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.backConfirmDialog != null && this.backConfirmDialog.isShowing()) {
            this.backConfirmDialog.dismiss();
            this.backConfirmDialog = null;
        }
        if (this.publishCallback != null) {
            this.publishCallback.cancelled = true;
        }
        if (this.uploadCallback != null) {
            this.uploadCallback.cancelled = true;
        }
        MusicCacheManager.getInstance().clearDirs();
        super.onDestroy();
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        handleBack();
        return true;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    /**
     * Takes a fraction from 0 to 1 and shows it as a whole percent: 0.537 gives 53 on the bar and
     * "53%" in the text. Both views stay null until the overlay is inflated, hence the checks.
     */
    void setUploadProgress(float progress) {
        if (this.uploadProgressBar != null) {
            this.uploadProgressBar.setProgress((int) (100.0f * progress));
        }
        if (this.uploadProgressText != null) {
            this.uploadProgressText.setText(String.format(Locale.US, "%d%%", new Object[]{Integer.valueOf((int) (100.0f * progress))}));
        }
    }

    /**
     * Event 45235 brings the tags to choose from; PublishChooseTagActivity posts 40975 with them as
     * chosen, shown here as chips.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper ew) {
        if (ew != null && ew.getEventCode() == 45235 && ew.getData() != null) {
            // Case 45235 only replaces the list; chips are drawn only in the 40975 case.
            this.tags = ((MomentTagList) ew.getData()).toUITags();
        } else if (ew != null && ew.getEventCode() == 40975) {
            this.tags = (ArrayList<Moment.Tag>) ew.getData();
            // Chips are rebuilt from scratch so repeated choices do not pile up; only selected
            // tags get a chip, labelled with tag.locales through moment_tag_pattern.
            this.tagLayout.removeAllViews();
            for (Moment.Tag tag : this.tags) {
                if (tag.isSelected) {
                    TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.nn_moment_publish_tag_item, this.tagLayout, false);
                    item.setText(getString(R.string.moment_tag_pattern, tag.locales));
                    item.setSelected(true);
                    this.tagLayout.addView(item);
                }
            }
        }
    }

    @Override
    protected void onStickyEvent(EventWrapper ew) {
        if (ew != null) {
            switch (ew.getEventCode()) {
                // Case 40972: for a local video the cover file is deleted, then 40966 is posted
                // and the screen closes.
                case 40972:
                    if (this.isLocalVideo) {
                        FileUtils.forceDelete(this.mediaModel.videoCoverPath);
                    }
                    postEventCode(40966);
                    finish();
                    return;
                // Publish succeeded: shows a toast and hands the result, model and both URLs to
                // ShareDelegate. When background music was used during editing, it also runs
                // MusicDurationUpdateTask on the IO pool.
                case 45231:
                    ToastUtils.showToast(this, R.string.moment_publish_succeed, Toast.LENGTH_SHORT);
                    if (this.shareDelegate != null) {
                        this.shareDelegate.share((MomentPublishEntity) ew.getData(), this.mediaModel, this.videoUrl, this.coverUrl);
                    }
                    if (this.mediaModel != null && this.mediaModel.hasBackgroundMusicWhenEdit()) {
                        ThreadPools.getIoPool().execute(new MusicDurationUpdateTask(this));
                        return;
                    }
                    return;
                // Publish failed: the FailEntity and a default failure string go to showFailToast.
                case 45232:
                    showFailToast((FailEntity) ew.getData(), getStringById(R.string.moment_publish_failed));
                    return;
                default:
                    return;
            }
        }
    }

}
