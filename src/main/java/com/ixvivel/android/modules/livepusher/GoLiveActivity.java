/*
 * Gets a broadcaster ready to go live and then starts the session. It shows a camera preview once
 * camera and microphone access is granted, and lets the user edit the title, pick and upload a
 * cover, and choose a video rate. The go-live button runs behind a login check: validateAndGoLive
 * checks the title and cover, and startLive (run when event 16435 arrives) fetches stream
 * parameters and calls the protocol method that matches liveType. Cover uploads and start requests
 * report back as event codes handled in onLifecycleEvent, which leads to LivePusherActivity,
 * GameLivingActivity or the PC scan screen. The fields title, coverUrl, coverFilePath and liveType
 * are shared across all these steps.
 */
package com.ixvivel.android.modules.livepusher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePickPhotoActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.URLSpanNoUnderline;
import com.ixvivel.android.modules.gamelive.golive.ChooseVideoRateActivity;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsV2;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.scan_qrcode.GamePcScanActivity;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftManager;
import com.ixvivel.android.modules.livepusher.magic_heart.MagicResourceManager;
import com.ixvivel.android.modules.liveroom.float_window.LiveAndSocketService;
import com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.playback.float_window.PlaybackLiveService;
import com.ixvivel.android.modules.social_post.edit.EditPostActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.PictureProtocol_v2;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.stream.config.StreamConfig;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.floatwindow.permission.OverlayPermissionManager;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;
import app.util.text.span.SpannableBuilder;

import java.util.List;
import java.util.Map;

public class GoLiveActivity extends BasePickPhotoActivity implements View.OnClickListener {
    @BindView(R.id.alpha_30_black_view)
    View alpha30BlackView;
    @BindView(R.id.container_go_live_edit)
    View containerGoLiveEdit;
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.cover_img_rl)
    RelativeLayout coverImgLayout;
    /**
     * Resolved URL of the cover sent with every start request. It is set from the profile picture
     * in onCreate or from an upload result (event 45113), and stays null when neither exists,
     * which blocks validateAndGoLive.
     */
    private String coverUrl;
    @BindView(R.id.golive_btn)
    TextView goLiveBtn;
    @BindView(R.id.iv_title_arrow)
    ImageView mTitleArrow;
    @BindView(R.id.video_params_btn)
    TextView mVideoModelTitle;

    /**
     * These four image views pair by index with tvTypeList below. Index 0 is the single type,
     * which onCreate marks as selected.
     */
    @BindViews({R.id.img_type_single, R.id.img_type_multi_guest, R.id.img_type_pc, R.id.img_type_mobile})
    List<ImageView> imgTypeList;

    @BindView(R.id.tv_change_cover)
    TextView tvChangeCover;

    @BindViews({R.id.tv_type_single, R.id.tv_type_multi_guest, R.id.tv_type_pc, R.id.tv_type_mobile})
    List<TextView> tvTypeList;

    @BindView(R.id.rl_post)
    RelativeLayout mPostContainer;

    @BindView(R.id.privacy_text)
    TextView privacyText;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.super_link_text)
    TextView superLinkText;
    private PictureProtocol_v2 pictureProtocol;
    /**
     * Local path of the last picked photo. It is kept so that validateAndGoLive can upload it
     * again if coverUrl is still empty.
     */
    private String coverFilePath;
    /**
     * Only the mobile-game confirmation from validateAndGoLive is stored here, so that onDestroy
     * can dismiss it if it is still showing.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Created only in onCameraMicrophonePermissionGranted, so a null value means the preview and
     * camera are not available.
     */
    private GoLivePreviewDelegate previewDelegate;

    private PreLiveShareDelegate shareDelegate;

    /**
     * Chooses the start path: 1 starts a face-gift camera live, 3 a simple camera live, 5 a
     * mobile-game live that needs the overlay permission, and 6 a PC live through QR scanning.
     */
    private int liveType = 1;
    private String title = "";
    private String defaultTitle = "";
    private String superLinkUrl;
    private LiveRoomProtocol liveRoomProtocol;
    /**
     * Time of the last go-live click that was accepted, in milliseconds, used for the three-second
     * debounce in onClick.
     */
    private long lastGoLiveClickTime = 0L;

    /**
     * Debug overrides for the push server, read lazily on the first successful start. Null means
     * the preference has not been read yet, so each is read at most once per activity.
     */
    private String fixedPushUrl = null;
    private Boolean useFixedPushUrl = null;

    /**
     * Message 1001 is posted five seconds after the overlay permission screen is opened, and it
     * makes checkMobilePermission look again at whether the permission was granted. A message with
     * any other code is consumed but does nothing.
     */
    private WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 1001) {
            checkMobilePermission();
        }
        return true;
    });

    @Override
    public int getCropSize() {
        return 720;
    }

    @Override
    public float getAspectRatioY() {
        // Aspect ratio Y value handed to the base class crop for picked cover photos.
        return 0.56f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_livepusher_golive_activity;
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
     * Sets up the screen, then asks for camera and microphone access. The preview and share
     * delegates are built only once that access is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // Socket events are ignored while on this screen, the socket service is bound, and any
        // playback service and floating window are shut down before the preview starts.
        RoomSocketManager.getInstance().setIgnoreSocketEvents(true);
        LiveAndSocketService.Companion.bindSocketService(this);
        PlaybackLiveService.stopPlaybackService(this);
        hideFloatWindow();

        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.nn_transparent));

        liveRoomProtocol = new LiveRoomProtocol();
        pictureProtocol = new PictureProtocol_v2();

        // Restores the title saved by startLive under "sp_go_live_title". If nothing has been
        // saved, the slogan string is shown instead.
        title = (String) CommonUtils.getPreference(this.context, "sp_go_live_title", "");

        // The live notice is kept as the default title that the title editor receives along with
        // the current one.
        defaultTitle = GameLiveCache.getLiveNotice(this.context);

        if (CommonUtils.isEmpty(title)) {
            title = getStringById(R.string.cmm_slogan);
        }

        this.titleText.setText(title);

        String profilePic = "";
        if (UserSession.isLoggedIn()) {
            profilePic = UserSession.currentUser.pic;
        }

        // The profile picture becomes the first cover: coverUrl is resolved from it right away and
        // the image loads asynchronously. Without a picture, the "change cover" label is hidden
        // and coverUrl stays null.
        if (CommonUtils.isNotEmpty(profilePic)) {
            this.coverUrl = DispatcherUrls.resolveFileUrl(profilePic);
            AppInitHelper.getImageLoader().loadImage(profilePic, new CoverImageLoader(this));
        } else {
            tvChangeCover.setVisibility(View.INVISIBLE);
        }

        this.coverImgLayout.setOnClickListener(this);
        this.goLiveBtn.setOnClickListener(this);
        this.superLinkText.setOnClickListener(this);
        mVideoModelTitle.setOnClickListener(this);
        mTitleArrow.setOnClickListener(titleClickListener);
        titleText.setOnClickListener(titleClickListener);
        mPostContainer.setOnClickListener(this);

        // Remote link opened by the super-link text. onClick does nothing if it is empty.
        superLinkUrl = RemoteConfig.getInstance().getLinkUrl();

        // Builds the privacy notice: the first span is a clickable link to the message-rule URL in
        // the theme blue, and the rest is plain text. LinkMovementMethod is needed for the link
        // span to respond to taps.
        SpannableBuilder privacyAttr = new SpannableBuilder();
        privacyAttr.append("配信者規約", new URLSpanNoUnderline(DispatcherUrls.getMessageRuleUrl()),
                new ForegroundColorSpan(getResources().getColor(R.color.default_theme_blue_007)));
        privacyAttr.append("を確認の上、配信願います",
                new ForegroundColorSpan(getResources().getColor(R.color.default_theme_text_004)));

        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(privacyAttr);

        // Selects the first type (single), and shows only the label at index 0. This relies on
        // tvTypeList having at least as many entries as imgTypeList.
        if (imgTypeList.size() > 0) {
            for (int i = 0; i < imgTypeList.size(); i++) {
                ImageView imageView = imgTypeList.get(i);
                TextView textView = tvTypeList.get(i);
                imageView.setSelected(i == 0);
                textView.setVisibility(i ==0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        // Starts loading the magic list, beauty parameters and face-gift data while the user is
        // still editing, before any stream begins.
        MagicResourceManager.getInstance().loadMagicList(true);
        BeautyParamsManager.getInstance().refreshInBackground();

        FaceGiftManager.getInstance().init();

        long time1 = System.currentTimeMillis();
        // Loads the locally stored stream parameters, so the video-rate button shows the selected
        // item or is hidden if there is none.
        refreshVideoModelTitle();
        requestCameraMicrophonePermission();
        postEventCode(16460);
    }

    /**
     * Opens the title editor with request code 100. onActivityResult reads the edited title back
     * from the "TITLE_KEY" extra.
     */
    private OnViewClickListener titleClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            startActivityForResult(EditGoLiveTitleActivity.createIntent(context, title, defaultTitle, String.valueOf(1), String.valueOf(liveType)), 100);
        }
    };

    /**
     * Unbinds the preview, closes the stored confirmation dialog and clears all handler messages,
     * so a pending 1001 cannot call checkMobilePermission after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (previewDelegate != null) {
            previewDelegate.unbindView();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * For the mobile-game type, a pending permission recheck is dropped while paused. onResume
     * runs the check directly instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (liveType == 5) {
            handler.removeMessages(1001);
        }
    }

    /**
     * Returning from the system overlay-permission screen lands here, so the mobile-game type
     * checks the permission again right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveType == 5) {
            checkMobilePermission();
        }

        long resumeTime = System.currentTimeMillis();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            long focusTime = System.currentTimeMillis();
        }
    }

    /**
     * With animated transitions, the exit animation is turned off by passing zero resources.
     */
    @Override
    protected void applyExitTransition() {
        if (isTransitionAnimated()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the beauty dialog only once the preview delegate and its filter helper exist. The edit
     * panel and dark overlay are hidden while the dialog is up and shown again when it is
     * dismissed.
     */
    @OnClick({R.id.video_filter_btn})
    public void onVideoFilterBtn() {
        if (previewDelegate != null && previewDelegate.getVideoFilterHelper() != null) {
            containerGoLiveEdit.setVisibility(View.INVISIBLE);
            alpha30BlackView.setVisibility(View.INVISIBLE);
            previewDelegate.getVideoFilterHelper().showBeautyDialog(this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This null check guards against the dialog being dismissed after the bound
                    // views are gone.
                    if (containerGoLiveEdit != null) {
                        containerGoLiveEdit.setVisibility(View.VISIBLE);
                        alpha30BlackView.setVisibility(View.VISIBLE);
                    }
                }
            });
            AppLogger.logEvent((Context) getCurrentActivity(), "golive", "beauty", (String) null, (Map) null);
        }
    }

    @Override
    public void onCameraMicrophonePermissionDenied() {
        showLongToast(getString(R.string.push_permission_denied));
    }

    /**
     * Building the preview delegate here is the only place previewDelegate gets a value. The start
     * path for types 1 and 3 depends on it.
     */
    @Override
    public void onCameraMicrophonePermissionGranted() {
        previewDelegate = new GoLivePreviewDelegate(this);
        previewDelegate.bindView(contentView);

        shareDelegate = new PreLiveShareDelegate(this);
        shareDelegate.setup(contentView, "live_type_show");
    }

    /**
     * Shows the picked image at once and starts uploading it. The upload result arrives as event
     * 45113 or 45114 rather than through a callback. Until 45113 arrives, coverUrl keeps its
     * earlier value.
     */
    @Override
    public void onPhotoPicked(Uri imageUri, String imagePath) {
        if (imageUri != null) {
            if (this.tvChangeCover != null) {
                this.tvChangeCover.setVisibility(View.VISIBLE);
                AppInitHelper.getImageLoader().displayImage(imageUri.toString(), this.coverImg, R.drawable.nn_transparent);
            }
        }
        coverFilePath = imagePath;
        if (CommonUtils.isNotEmpty(imagePath)) {
            showProgress(getString(R.string.cmm_uploading));
            pictureProtocol.uploadPicture(imagePath, "imgs", (PictureProtocol_v2.UploadCallback) null);
        }
    }

    @OnClick({R.id.img_go_live_close})
    public void close() {
        finish();
    }

    /**
     * Only a successful result with data from the title editor (request 100) changes the title. A
     * cancelled edit leaves it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                title = data.getStringExtra("TITLE_KEY");
                if (titleText != null) {
                    titleText.setText(title);
                }
            }
        }
    }

    /**
     * liveTypeString is computed once so that the analytics calls below all log the current type.
     */
    @Override
    public void onClick(View view) {
        String liveTypeString = String.valueOf(liveType);
        switch (view.getId()) {
            case R.id.cover_img_rl:
                showPickPhotoDialog();
                AppLogger.logDetailEvent(getCurrentActivity(), String.valueOf(UserSession.getUserId()),
                        "golive", "cover", null, null, null, "1", liveTypeString);
                break;

            case R.id.golive_btn:
                long click2GoLiveTime = System.currentTimeMillis();
                // Debounce: a click is acted on only if three seconds or more have passed since
                // the last accepted one. With clicks at 10000 ms, 11500 ms and 13000 ms, the
                // second is ignored (1500 < 3000) and the third is accepted (3000 >= 3000). The
                // analytics log still records every click.
                if (click2GoLiveTime - lastGoLiveClickTime >= 3 * 1000) {
                    lastGoLiveClickTime = click2GoLiveTime;
                    // validateAndGoLive runs as the login callback, so validation only happens for
                    // a logged-in user.
                    LoginActivity.startLoginWithCallback(
                            getCurrentActivity(),
                            "",
                            () -> validateAndGoLive()
                    );
                }
                AppLogger.logDetailEvent(getCurrentActivity(), String.valueOf(UserSession.getUserId()),
                        "golive", "golive", null, null, null, "1", String.valueOf(liveType));
                break;
            case R.id.super_link_text:
                if (CommonUtils.isNotEmpty(superLinkUrl)) {
                    startActivity(BrowserActivity.createIntent(getCurrentActivity(), this.superLinkUrl));
                }
                break;
            case R.id.video_params_btn:
                Intent intent = new Intent(getCurrentActivity(), ChooseVideoRateActivity.class);
                intent.putExtra("LIVE_TYPE", 1);
                startActivity(intent);
                break;
            // The current title and cover URL are passed as defaults only when they are non-empty.
            // This case has no break and falls through to the empty default.
            case R.id.rl_post:
                Intent postIntent = new Intent(getCurrentActivity(), EditPostActivity.class);
                if(!TextUtils.isEmpty(title))
                    postIntent.putExtra("EDITPOST_DEFAULT_TITLE", title);
                if(!TextUtils.isEmpty(coverUrl))
                    postIntent.putExtra("EDITPOST_DEFAULT_PICTURE", coverUrl);
                startActivity(postIntent);
            default:
                break;
        }
    }

    /**
     * Trims the title, then checks the title and the cover in that order. With no cover URL but a
     * picked file, it uploads the file again and stops, so the user has to tap go-live again after
     * event 45113 sets coverUrl.
     */
    private void validateAndGoLive() {
        if (title != null) {
            title = title.trim();
        }
        if (CommonUtils.isEmpty(title)) {
            showLongToast(getString(R.string.push_go_live_title_empty));
            return;
        }
        if (CommonUtils.isEmpty(coverUrl)) {
            if (CommonUtils.isNotEmpty(coverFilePath)) {
                String filePath = coverFilePath;
                showProgress(getString(R.string.cmm_uploading));
                pictureProtocol.uploadPicture(filePath, "imgs", (PictureProtocol_v2.UploadCallback) null);
            } else {
                showLongToast(getString(R.string.push_go_live_no_cover_image));
            }
        } else {
            // The mobile-game type first asks the user to confirm the bottom tips. postGoLiveEvent
            // is posted only if the user confirms, and it is posted directly for every other type.
            if (liveType == 5) {
                ConfirmDialog dialog = ConfirmDialog.create(getCurrentActivity());
                dialog.setMessage(getStringById(R.string.game_live_push_mobile_bottom_tips));
                dialog.setPositiveButton(getStringById(R.string.cmm_ok), this::postGoLiveEvent);
                dialog.setNegativeButton(getCurrentActivity().getString(R.string.cmm_no), (DialogInterface.OnCancelListener) null);
                dialog.show();
                confirmDialog = dialog;
            } else {
                postGoLiveEvent();
            }
        }
    }

    /**
     * Handles the results of cover uploads (45113/45114), stream-parameter changes (16450), the
     * start trigger (16435), and the success (16386) and failure (16387) of a start request.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper param) {
        switch (param.getEventCode()) {
            case 45113:
                dismissProgressDialog();
                // The event data is the uploaded file path, which is resolved into the full URL
                // that the start requests use.
                coverUrl = DispatcherUrls.resolveFileUrl((String) param.getData());
                break;

            case 45114:
                dismissProgressDialog();
                showFailToast((FailEntity) param.getData(), getString(R.string.push_failed_to_upload_cover));
                break;

            // Only updates the label if the activity is created and the view is bound. A null
            // selected item leaves the old text.
            case 16450:
                if (isCreated()) {
                    if (mVideoModelTitle != null) {
                        StartLiveParamsV2.ConfigParams.ConfigItem selectedItem = StartLiveParamsManager.getInstance().getSelectedItem();
                        if (selectedItem != null) {
                            mVideoModelTitle.setText(selectedItem.name);
                        }
                    }
                }
                break;
            case 16435: {
                startLive();
                break;
            }

            case 16386:
                StartLiveEntity info = (StartLiveEntity) param.getData();

                // A result that arrives while the activity is not resumed is dropped, so no pusher
                // screen opens from the background.
                if (info == null || !isResumed()) {
                    return;
                }
                // Local copies of the title and cover are used both to update the cached user and
                // to build the mobile-game parameters below.
                String title = this.title;
                String coverUrl = this.coverUrl;
                if (UserSession.isLoggedIn()) {
                    if (CommonUtils.isNotEmpty(title)) {
                        UserSession.getCurrentUser().anchor_intro = title;
                    }
                    if (CommonUtils.isNotEmpty(coverUrl)) {
                        UserSession.getCurrentUser().pic = coverUrl;
                    }
                }

                // Stream parameters come from the local manager, not from the server response.
                // Without them the start is abandoned with an error toast.
                info.stream_params_v2 = StartLiveParamsManager.getInstance().getStreamParams();
                if (info.stream_params_v2 == null) {
                    showShortToast(getString(R.string.cmm_fail) + " error params: stream_params_v2 is null");
                    return;
                }

                // The device must meet the memory and CPU-frequency minimums in the stream
                // parameters, must not be a known bad device, and the parameters must have
                // available == 1. Otherwise a nonsupport toast is shown and the rejection reason
                // is logged.
                boolean isSupportDevice = DevicePerformance.isHighPerformance(getCurrentActivity(), info.stream_params_v2.device_min_memory, info.stream_params_v2.device_min_cpu_freq);

                if (isSupportDevice && !StreamConfig.isKnownBadDevice() && info.stream_params_v2.available == 1) {
                    // Debug settings may force a fixed push server
                    if (fixedPushUrl == null) {
                        fixedPushUrl = (String) PrefsProvider.getDebugPrefs().getPreference(getCurrentActivity(), "FIXED_PUSH_URL", "");
                    }
                    if (useFixedPushUrl == null) {
                        useFixedPushUrl = (Boolean) PrefsProvider.getDebugPrefs().getPreference(getCurrentActivity(), "USE_FIXED_PUSH_URL", Boolean.FALSE);
                    }

                    // The debug override is applied only when a URL is set and the flag is true.
                    // It replaces both the main stream server and the QUIC proxy origin, if extra
                    // servers are present.
                    if (!TextUtils.isEmpty(fixedPushUrl) && useFixedPushUrl.booleanValue()) {
                        info.stream_server = fixedPushUrl;
                        if (info.extra_servers != null) {
                            info.extra_servers.quic_proxy_origin = fixedPushUrl;
                        }
                    }

                    // Camera types 1 and 3 need the preview delegate, so they stop here if access
                    // was never granted. Types 5 and 6 do not use the camera.
                    if (previewDelegate == null && (liveType == 1 || liveType == 3)) {
                        showLongToast(getString(R.string.push_permission_denied));
                        return;
                    }
                    // The preview is released before the pusher activity starts, so the camera is
                    // handed over to the next screen.
                    if (previewDelegate != null) {
                        previewDelegate.releasePreview();
                    }
                    if (liveType == 1) {
                        int audioSampleRate = StreamConfig.sampleRateProvider.get();
                        // Sample rates other than 48000 are logged for analytics; the live still
                        // starts.
                        if (audioSampleRate != 48000) {
                            AppLogger.logDetailEvent(getCurrentActivity(), String.valueOf(UserSession.getUserId()), "golive", "livepush", "audio_sr", null, String.valueOf(audioSampleRate), null, null);
                        }
                        // Type 1 opens the pusher with the last boolean set to false, and type 3
                        // with it set to true. Both keep the camera facing chosen in the preview.
                        startActivity(LivePusherActivity.createIntent(context, info, previewDelegate.isFrontCamera(), false));
                        finish();
                    } else if (liveType == 3) {
                        startActivity(LivePusherActivity.createIntent(context, info, previewDelegate.isFrontCamera(), true));
                        finish();
                    } else if (liveType == 5) {
                        StartLiveParams params = StartLiveParams.buildMobileShowParams(UserSession.getUserId(), UserSession.getLoginName(), coverUrl, title);
                        GameLivingActivity.start(context, info, params);
                        finish();
                    }
                    AppLogger.logEvent(GoLiveActivity.this, "bm_limit", "broadcast", "0", null, String.valueOf(info.stream_params_v2.video_width), String.valueOf(info.stream_params_v2.video_height), "1");
                } else {
                    showShortToast(getStringById(R.string.push_device_nonsupport));

                    AppLogger.logEvent(GoLiveActivity.this, "bm_limit", "broadcast", "1", DevicePerformance.getRejectReason(), null, null, "1");

                    String statisticNames = StartLiveParamsManager.getInstance().getStatisticNames();
                    if (statisticNames != null) {
                        AppLogger.logEvent(this, String.valueOf(UserSession.getUserId()), "startLiveParams", "nonsupport", "2", statisticNames, null);
                    }
                }

                break;

            // Failure code 1000 means the user is banned, and code 1 means the device is not
            // supported (logged with reason "3"). Other codes, including a null entity, get the
            // generic go-live failure toast.
            case 16387: {
                FailEntity failEntity = (FailEntity) param.getData();
                if (failEntity != null && failEntity.code == 1000) {
                    showFailToast(failEntity, getStringById(R.string.cmm_user_has_been_banned));
                } else if (failEntity != null && failEntity.code == 1) {

                    String statisticNames = StartLiveParamsManager.getInstance().getStatisticNames();
                    if (statisticNames != null) {
                        AppLogger.logEvent(this, String.valueOf(UserSession.getUserId()), "startLiveParams", "nonsupport", "3", statisticNames, null);
                    }
                    showShortToast(getStringById(R.string.push_device_nonsupport));
                } else {
                    showFailToast(failEntity, getStringById(R.string.push_fail_to_go_live));
                }
                // A failed show is logged for every failure branch.
                AppLogger.logShowDone(getCurrentActivity(), String.valueOf(UserSession.getUserId()), "fail", "0");
                break;
            }
            default:
                break;
        }
    }

    /**
     * loadFromLocal runs first so that getSelectedItem reflects the stored configuration.
     */
    final void refreshVideoModelTitle() {
        StartLiveParamsManager.getInstance().loadFromLocal(false, null);
        if (mVideoModelTitle != null) {
            StartLiveParamsV2.ConfigParams.ConfigItem selectedItem = StartLiveParamsManager.getInstance().getSelectedItem();
            if (selectedItem != null) {
                mVideoModelTitle.setVisibility(View.VISIBLE);
                mVideoModelTitle.setText(selectedItem.name);
            } else {
                mVideoModelTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the title for the next visit and logs the start of the show before starting.
     */
    final void startLive() {
        CommonUtils.setPreference(context, "sp_go_live_title", title);
        AppLogger.logShowBegin(this, String.valueOf(UserSession.getUserId()));
        // GoLiveParamsCallback receives the fetch result; this method does not continue the start
        // itself.
        if (StartLiveParamsManager.getInstance().getParams() == null) {
            showProgress(getString(R.string.cmm_loading));
            StartLiveParamsManager.getInstance().fetchFromServer(false, new GoLiveParamsCallback(this));
            return;
        } else {
            StartLiveParamsV2.ConfigParams.ConfigItem selectedItem = StartLiveParamsManager.getInstance().getSelectedItem();
            // Parameters exist but nothing fits this device, so the start is refused and logged
            // with reason "1".
            if (selectedItem == null) {
                String statisticNames = StartLiveParamsManager.getInstance().getStatisticNames();
                if (statisticNames != null) {
                    AppLogger.logEvent(this, String.valueOf(UserSession.getUserId()), "startLiveParams", "nonsupport", "1", statisticNames, null);
                }
                showShortToast(getStringById(R.string.push_device_nonsupport));
                return;
            }
            // Types 1 and 3 call different protocol methods, with the title passed twice. The
            // response comes back later as event 16386 or 16387. Type 6 leaves for the PC scan
            // screen right away.
            if (liveType == 1) {
                liveRoomProtocol.startFaceGiftLive(UserSession.getUserId(), UserSession.getLoginName(), coverUrl, title, title);
            } else if (liveType == 3) {
                liveRoomProtocol.startLiveSimple(UserSession.getUserId(), UserSession.getLoginName(), coverUrl, title, title);
            } else if (liveType == 6) {
                StartLiveParams startLiveParams = StartLiveParams.buildPCShowParams(UserSession.getUserId(), UserSession.getLoginName(), coverUrl, title);
                GamePcScanActivity.start(context, startLiveParams);
                finish();
            } else if (liveType == 5) {
                // The permission state is cached here, and checkMobilePermission later acts only
                // when the cached value is false. With permission already granted, the start
                // request is sent at once.
                boolean hasPermission = OverlayPermissionManager.getInstance().hasPermission(context);
                GameLiveCache.saveFloatWindowPermission(context, hasPermission);
                if (hasPermission) {
                    requestStartLive();
                } else {
                    ConfirmDialog dialog = ConfirmDialog.create(context);
                    dialog.setTitle(getString(R.string.game_live_dialog_permission_title));
                    dialog.setMessage(getString(R.string.game_live_dialog_permission_msg));
                    // After the permission screen opens, any earlier 1001 is removed and a new one
                    // is sent for 5000 ms later, so only one recheck is pending at a time.
                    dialog.setPositiveButton(getString(R.string.cmm_ok), () -> {
                        OverlayPermissionManager.getInstance().requestPermission(context);
                        handler.removeMessages(1001);
                        handler.sendEmptyMessageDelayed(1001, 5000);
                    });
                    dialog.setNegativeButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    dialog.show();
                }
            }
        }

        // Reached on every path except the two early returns (no parameters yet, or no selected
        // item), including type 6 after finish().
        GiftResManager.getInstance().downloadActiveRes();
    }

    /**
     * Posts event 16434. This activity does not handle that code itself.
     */
    private void postGoLiveEvent() {
        postEvent(new EventWrapper<>(16434));
    }

    /**
     * Mobile-game start request that uses startLiveBasic with the current cover and title.
     */
    private void requestStartLive() {
        LiveRoomProtocol protocol = new LiveRoomProtocol();
        protocol.startLiveBasic(UserSession.getUserId(), UserSession.getLoginName(), coverUrl, title, title);
    }

    /**
     * Acts only for the mobile-game type, while resumed, and only when the cached overlay
     * permission was false. It starts the live if the permission has been granted since, and shows
     * a toast otherwise.
     */
    private void checkMobilePermission() {
        if (!GameLiveCache.hasFloatWindowPermission(context) && liveType == 5 && isResumed()) {
            if (OverlayPermissionManager.getInstance().hasPermission(context)) {
                requestStartLive();
            } else {
                String text = getStringById(R.string.game_live_no_permission_msg);
                ToastUtils.show(context, text);
            }
        }
    }
}
