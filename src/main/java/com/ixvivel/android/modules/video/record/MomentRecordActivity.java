/*
 * Runs a segmented short-video recording screen. A PushController shows the camera preview and
 * records each segment as a part of a MediaModel; the microphone is recorded only when no
 * background music is chosen. A RecordProgressController holds the segment state codes and the
 * total duration, which decide what the record, delete and complete buttons do (at least 5 s to
 * complete, at most 30 s). Recorder callbacks drive background-music playback, which shares
 * playerLock with UI code, and a failure in them shows an error dialog that closes the screen. A
 * local MP4 picked from the gallery is validated and handed to a cover task, and processLocalVideo
 * remuxes a file with ffmpeg before opening MomentPublishActivity.
 */
package com.ixvivel.android.modules.video.record;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.NonoDecimalFormat;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.view.morphingbutton.MorphingButton;
import com.ixvivel.android.medialib.videofilter.HardVideoGroupFilter;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.livepusher.CountDownAnimDelegate;
import com.ixvivel.android.modules.livepusher.FilterGuideDelegate;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterHelper;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.video.music.MusicPickerActivity;
import com.ixvivel.android.modules.video.music.MusicResult;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicRepository;
import com.ixvivel.android.modules.video.record.stats.MomentStatsHelper;
import com.ixvivel.android.modules.video.record.view.FiveSecondToastView;
import com.ixvivel.android.modules.video.record.view.RecordProgressBar;
import com.ixvivel.android.protocols.entity.StartMomentEntity;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;
import com.ixvivel.videoeditor.ffmpegcmd.FFmpegBox;
import com.ixvivel.videoeditor.ffmpegcmd.command.AbstractCommand;
import com.ixvivel.videoeditor.ffmpegcmd.command.EncodeCommand;
import com.ixvivel.videoeditor.model.MediaModel;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.prefs.SharedPrefs;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import live.push.PushController;
import live.push.config.CameraSettings;
import app.camera.GlHelper;
import app.video.egl.Dimension;
import live.recorder.RecorderHandler;
import com.pribevel.common.utils.FileUtils;

import tv.danmaku.ijk.media.example.widget.media.NonoVideoView;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import java.io.File;
import java.util.List;

@lib.support.annotation.ActivityMarker
public class MomentRecordActivity extends BasePermissionActivity implements RecorderHandler.RecorderListener {
    /**
     * Every working file sits under the storage root's moment folder. The output, temp and pics
     * folders are passed to MediaModel.reset for a new recording and are used again for
     * local-video remuxing and covers.
     */
    private final String momentDir = StorageUtils.getRootDir() + "/moment";
    final String editDir = momentDir + "/edit";
    private final String recordOutputDir = momentDir + "/recordOutputX";
    private final String recordTempDir = momentDir + "/recordTempX";
    private final String picsDir = momentDir + "/pics";
    /**
     * Guards bgmPlayer, which recorder callbacks, the player's prepared listener and UI code all
     * touch.
     */
    private final Object playerLock = new Object();
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.record_surfaceview)
    TextureView mSurfaceView;
    @BindView(R.id.recording_red_view)
    AnimationImageView recordingRedView;
    @BindView(R.id.recording_time_text)
    TextView recordingTimeText;
    @BindView(R.id.recording_time_layout)
    LinearLayout recordingTimeLayout;
    @BindView(R.id.camera_btn)
    ImageView cameraBtn;
    @BindView(R.id.rb_moment_record_record)
    RadioButton defaultRecordBtn;
    @BindView(R.id.record_btn_circle_view)
    ImageView recordBtnCircleView;
    @BindView(R.id.record_btn_inner_view)
    MorphingButton recordBtnInnerView;
    @BindView(R.id.rb_moment_record_album)
    RadioButton selectLocalVideoBtn;
    @BindView(R.id.record_progress_bar)
    RecordProgressBar recordProgressBar;
    @BindView(R.id.delete_btn)
    ImageView deleteBtn;
    @BindView(R.id.complete_btn)
    ImageView completeBtn;
    @BindView(R.id.music_btn)
    ImageView musicSelectBtn;
    @BindView(R.id.countdown_stub)
    ViewStub countdownStub;
    @BindView(R.id.video_filter_btn)
    ImageView videoFilterBtn;
    @BindView(R.id.start_record_toast_stub)
    ViewStub startRecordToastStub;
    /**
     * Stays null until the one-time start-record hint inflates startRecordToastStub;
     * handleBackPressed checks it before reading its visibility.
     */
    View startRecordToastView;
    /**
     * Holds the parts, music choice, orientation and output paths of this recording. It comes from
     * the intent when an earlier recording is edited again; otherwise onCreate builds a fresh one.
     */
    MediaModel mediaModel;
    /**
     * Prepared and started in onCreate, paused in onPause, and paused, stopped and released in
     * onDestroy or handleRecordException.
     */
    PushController recorder;
    private MusicSelectDialog musicSelectDialog;
    private ObjectAnimator recordBtnAnimator;
    /**
     * Supplies the state codes 1001, 1002 and 1003 and the total recorded duration that the button
     * handlers compare against.
     */
    RecordProgressController progressController;
    @BindView(R.id.complete_record_toast_stub)
    ViewStub completeRecordToastStub;
    private View completeRecordToastView;
    private Toast micTipsToast;
    private StartMomentEntity startEntity;
    private ConfirmDialog backConfirmDialog;
    private ConfirmDialog errorDialog;
    private SoundPool countDownSoundPool;
    private int countDownSoundId;
    FilterGuideDelegate filterGuideDelegate;
    private Toast fiveSecondToast;
    private IMediaPlayer bgmPlayer;
    private CountDownAnimDelegate countDownDelegate;
    /**
     * Set when complete is tapped while a segment is being recorded, so that onRecordingPaused
     * merges once that segment has closed. A delete tap clears it, and while it is set further
     * record taps are ignored.
     */
    boolean isCompletePending = false;
    /**
     * Started at most once, by onMuteChanged after a successful merge.
     */
    Thread backgroundThread;

    /**
     * Mirrors whether the complete button is shown; setCompleteEnabled only touches the view when
     * this value changes.
     */
    private boolean completeEnabled = false;

    /**
     * Device rotation snapped to 0, 90, 180 or 270 by DeviceOrientationListener. The first
     * recorded part copies it into mediaModel.videoOrientation.
     */
    private int screenOrientation = 0;
    private DeviceOrientationListener orientationListener;
    /**
     * Time of the last click that isClickTooFrequent accepted.
     */
    private long lastClickTime = 0;
    /**
     * Cached result of Camera.getNumberOfCameras. It is queried again on each call while it is
     * still below 1.
     */
    private int cameraCount = 0;

    /**
     * True only when the intent carried a non-null MediaModel; onCreate then restores its parts
     * instead of resetting a new model.
     */
    private boolean isEditingExisting = false;

    /**
     * Set from CommonUtil.hasNotch. When it is true, onCreate skips the no-title and fullscreen
     * window setup.
     */
    private boolean isWideScreen = false;

    /**
     * Status-bar colouring stays on only for devices without a notch, which are the ones onCreate
     * makes fullscreen.
     */
    @Override
    public boolean isStatusBarColorEnabled() {
        return !isWideScreen;
    }

    /**
     * Debounces taps with a 500 ms window. A rejected click does not move lastClickTime: taps at
     * 0, 400 and 800 ms give accepted, rejected, accepted, because 800 − 0 ≥ 500.
     */
    private boolean isClickTooFrequent() {
        long current = System.currentTimeMillis();
        if ((current - lastClickTime) < 500) {
            return true;
        }

        lastClickTime = current;
        return false;
    }

    /**
     * Returns 0 before the controller exists. 0 matches none of the 1001/1002/1003 codes that
     * callers test, so nothing happens in that case.
     */
    final int getRecordState() {
        return progressController != null ? progressController.getState() : 0;
    }

    /**
     * Opens the music picker with the model's cut-music path and the value 32000. Request code 10
     * is the one onActivityResult matches for the picked music.
     */
    final void chooseBackgroundMusic() {
        if (mediaModel != null) {
            String path = mediaModel.buildRecordCutMusicPath();
            startActivityForResult(MusicPickerActivity.createIntent(context, path, 32000L), 10);
        }
    }

    private boolean hasBackgroundMusic() {
        return mediaModel != null && mediaModel.hasBackgroundMusicWhenRecord();
    }

    /**
     * Completion needs at least 5000 ms of recorded segments; for example, 4999 ms keeps the
     * complete button hidden.
     */
    final boolean isRecordLongEnough() {
        return progressController != null && progressController.getTotalDuration() >= 5000;
    }

    private VideoFilterManager videoFilterManager;
    private boolean isFilterEnabled = true;

    /**
     * Delete visibility and the back-press warning both depend on whether any segment exists.
     */
    final boolean canDeleteLastPart() {
        return progressController != null && progressController.hasSegments();
    }

    /**
     * Builds a filter group from the shared BeautyParamsManager values and installs it on the
     * recorder. It does nothing while isFilterEnabled is false (the back camera, as tracked in
     * onCreate and by camera swaps) or before the recorder exists.
     */
    private void applyBeautyFilter() {
        if (!isFilterEnabled) {
            return;
        }

        if (recorder == null) {
            return;
        }

        if (videoFilterManager != null) {
            StreamParamsEntity.BeautyParams beautyParams = BeautyParamsManager.getInstance().getBeautyParams();
            HardVideoGroupFilter filterGroup = videoFilterManager.generateBeautyFilterGroup(getCurrentActivity().getResources(), beautyParams);
            recorder.setFilter(filterGroup);
            videoFilterManager.initLocalParams();
        }
    }

    /**
     * Delay before the first-use start-record hint appears after onCreate.
     */
    private final int START_RECORD_TOAST_DELAY_MS = 3000;
    private static final int MSG_SHOW_START_RECORD_TOAST = 1001;
    /**
     * Shows the start-record hint at most once. The prefs flag is written before the stub is
     * inflated, so a failing inflate is not retried on a later launch. The isCreated check drops a
     * message that arrives after the activity is gone.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_START_RECORD_TOAST) {
                if (!isCreated()) return true;

                boolean hasShown = (boolean) PrefsProvider.getMomentPrefs().getValue(MomentRecordActivity.this, "HAS_SHOWN_START_RECORD_TOAST", false);
                if (!hasShown) {
                    try {
                        PrefsProvider.getMomentPrefs().putValue(MomentRecordActivity.this, "HAS_SHOWN_START_RECORD_TOAST", true);
                        startRecordToastView = startRecordToastStub.inflate();
                        startRecordToastView.setVisibility(View.VISIBLE);
                        startRecordToastView.setOnClickListener(new HideViewClickListener(MomentRecordActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
    });

    /**
     * Runs when a segment stops. It restores the round button, shows delete only if a segment
     * remains and re-checks the 5 s threshold. If complete was tapped during recording, it merges
     * now that the last part is closed.
     */
    void onRecordingPaused() {
        stopRecordBtnAnimation();
        morphRecordButton(true);
        if (deleteBtn != null) {
            deleteBtn.setImageResource(R.drawable.nn_moment_remove_selector);
            deleteBtn.setVisibility(canDeleteLastPart() ? View.VISIBLE : View.GONE);
        }
        if (recordingRedView != null) {
            recordingRedView.stopAnim();
        }
        setCompleteEnabled(isRecordLongEnough());
        if (isCompletePending) {
            mergeParts();
        }
    }

    /**
     * Counterpart of onRecordingPaused: it hides delete while a segment is being written and
     * morphs the button to a square. The timer starts from the duration already recorded, e.g.
     * 12.5 s after earlier parts.
     */
    void onRecordingStarted() {
        boolean longEnough = isRecordLongEnough();
        startRecordBtnAnimation();
        morphRecordButton(false);
        if (deleteBtn != null) {
            deleteBtn.setImageResource(R.drawable.nn_moment_remove_selector);
            deleteBtn.setVisibility(View.GONE);
        }
        setCompleteEnabled(longEnough);
        if (recordingTimeLayout != null) {
            recordingTimeLayout.setVisibility(View.VISIBLE);
        }
        if (recordingRedView != null) {
            recordingRedView.startAnim();
        }
        if (recordingTimeText != null) {
            if (progressController != null) {
                recordingTimeText.setText(formatDuration(progressController.getTotalDuration()));
            }
        }
    }

    /**
     * Window features and flags are set before super.onCreate because requestWindowFeature must
     * run before the content view is installed. The bound views are only used after super.onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isWideScreen = CommonUtil.hasNotch(this);
        if (!isWideScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keeps the screen on during recording and makes the volume keys control the music stream,
        // which the background music and countdown sound use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);

        NonoVideoView.clearCache();

        // createIntent always puts the media-model extra, even when it is null. A fresh start
        // therefore has the key with a null value and resets MomentStatsHelper, while a non-null
        // model marks an edit of existing parts.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("START_MOMENT_ENTITY_KEY")) {
                startEntity = intent.getParcelableExtra("START_MOMENT_ENTITY_KEY");
            }
            if (intent.hasExtra("MEDIA_MODEL_ENTITY_KEY")) {
                mediaModel = (MediaModel) intent.getSerializableExtra("MEDIA_MODEL_ENTITY_KEY");
                if (mediaModel != null) {
                    isEditingExisting = true;
                } else {
                    MomentStatsHelper.getInstance().reset();
                }
            }
            if (intent.hasExtra("DEFAULT_TAG_KEY")) {
                defaultTag = intent.getStringExtra("DEFAULT_TAG_KEY");
            }
        }

        // finish() only schedules closing, so the rest of onCreate still runs after it.
        if (startEntity == null) {
            finish();
        }

        // Initial UI: no progress bar, timer, delete or complete button, an unselected music icon
        // and the round record button.
        recordProgressBar.setVisibility(View.GONE);
        recordingTimeLayout.setVisibility(View.GONE);
        deleteBtn.setImageResource(R.drawable.nn_moment_remove_selector);
        deleteBtn.setVisibility(View.GONE);
        completeBtn.setVisibility(View.GONE);
        musicSelectBtn.setImageResource(R.drawable.nn_moment_unselect_music_selector);
        morphRecordButton(true);

        mSurfaceView.setKeepScreenOn(true);
        mSurfaceView.setSurfaceTextureListener(new RecordPreviewSurfaceListener(this));

        // The listener gets the activity, so progress-controller events can reach methods such as
        // onRecordingPaused and onRecordingStarted.
        progressController = new RecordProgressController(recordProgressBar);
        progressController.setListener(new RecordActionListener(this));

        // Restore the parts of a recording that is being edited again
        if (isEditingExisting && mediaModel != null) {
            List<MediaModel.MediaPart> parts = mediaModel.getVideoMediaParts();
            long totalDuration = mediaModel.getTotalDuration();

            progressController.addSegments(parts);

            // The shown time is capped at 30000 ms; a restored total of 31200 ms is displayed as
            // 30.0 s, but the controller keeps the real segments.
            if (totalDuration > 0) {
                if (totalDuration > 30000L) {
                    totalDuration = 30000L;
                }
                recordingTimeLayout.setVisibility(View.VISIBLE);
                recordingTimeText.setText(formatDuration((int) totalDuration));
            }

            if (canDeleteLastPart()) {
                deleteBtn.setVisibility(View.VISIBLE);
            }

            if (isRecordLongEnough()) {
                setCompleteEnabled(true);
            }

            if (hasBackgroundMusic()) {
                musicSelectBtn.setImageResource(R.drawable.nn_moment_select_music_selector);
            }

            // The music button is hidden once any part exists. startRecordAfterDelay hides it too,
            // and the delete handler shows it again only when the last part is removed.
            if (parts != null && parts.size() > 0) {
                musicSelectBtn.setVisibility(View.GONE);
            }
        } else {
            // A new recording prepares its folders through reset. A false result goes through
            // handleRecordException(0), which shows the generic config-error dialog and then
            // closes the screen.
            mediaModel = new MediaModel();
            if (!mediaModel.reset(recordOutputDir, recordTempDir, picsDir)) {
                handleRecordException(0);
            }
        }

        app.log.Logger.setEnabled(false);

        videoFilterManager = new VideoFilterManager();

        // Default capture settings: front camera, audio on, software encoding off, and preset
        // veryfast with profile main. Server stream parameters below can override them.
        recorder = new PushController(context);
        CameraSettings settings = new CameraSettings();
        settings.cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;

        // Dimension takes the height first, then the width. The override and the fallback below
        // use the same order.
        settings.videoSize = new Dimension(settings.frameHeight, settings.frameWidth);
        settings.glHelper = GlHelper.create(context);
        settings.softEncodeLevel = 0;

        settings.enableAudio = true;

        settings.softPreset = "veryfast";
        settings.softProfile = "main";

        // stream_params_v2 from the start entity overrides the frame size, bitrate, fps and
        // soft-encode level. The preset and profile are replaced only when the server sends
        // non-empty strings.
        if (startEntity != null) {
            StartMomentEntity.RecordParamsBean recordParamsBean = startEntity.stream_params_v2;
            if (recordParamsBean != null) {
                int frameHeight = recordParamsBean.video_height;
                int frameWidth = recordParamsBean.video_width;

                Logger.error(frameWidth + "x" + frameHeight);

                settings.frameHeight = frameHeight;
                settings.frameWidth = frameWidth;
                settings.videoSize = new Dimension(frameHeight, frameWidth);

                settings.bitrate = startEntity.stream_params_v2.max_bitrate;
                settings.fps = startEntity.stream_params_v2.video_fps;
                settings.softEncodeLevel = startEntity.stream_params_v2.soft_encode_enable;

                if (CommonUtils.isNotEmpty(startEntity.stream_params_v2.soft_preset)) {
                    settings.softPreset = startEntity.stream_params_v2.soft_preset;
                }
                if (CommonUtils.isNotEmpty(startEntity.stream_params_v2.soft_profile)) {
                    settings.softProfile = startEntity.stream_params_v2.soft_profile;
                }

                // Any soft_encode_enable value above 0 turns software encoding on; for example, 2
                // enables it and 0 leaves it off.
                boolean isEnableSoftEncode = settings.softEncodeLevel > 0;

                Logger.info("profile= " + startEntity.stream_params_v2.soft_profile);
                Logger.info("fps= " + settings.fps);
                Logger.info("cpuinfo= " + String.valueOf(MemoryUtils.getCpuInfo()));
                Logger.info("cpu= " + DevicePerformance.getCpuMaxFreqKhz() / 1000);
                Logger.info("memory= " + MemoryUtils.getTotalMemory(AppHelper.getContext()) / (1024 * 1024));

                Logger.info("isEnableSoftEncode= " + isEnableSoftEncode);

                settings.softEncodeEnabled = isEnableSoftEncode;
                // The soft-encode choice is stored and sent as an analytics event only when no
                // value is stored yet or the stored one differs. A stored false followed by a new
                // true logs the event once, and later launches with true log nothing.
                SharedPrefs momentPrefs = PrefsProvider.getMomentPrefs();
                if (!momentPrefs.hasKey(this, "short_video_enableSoftEncode") ||
                        (boolean) momentPrefs.getValue(this, "short_video_enableSoftEncode", false)
                                != isEnableSoftEncode) {
                    momentPrefs.putValue(this, "short_video_enableSoftEncode", isEnableSoftEncode);

                    AppLogger.logEvent(this, null, "short_video_enableSoftEncode", String.valueOf(isEnableSoftEncode), null, null, null);
                }
                MediaModel model = mediaModel;
                if (model != null) {
                    model.isUseSoftEncode = isEnableSoftEncode;
                }
            }
        }

        // A zero in any of these values, for example when no stream parameters arrived, switches
        // the video to 640×360 at 1,000,000 bps and 20 fps.
        if (settings.frameHeight == 0
                || settings.frameWidth == 0
                || settings.bitrate == 0
                || settings.audioBitrate == 0
                || settings.audioSampleRate == 0
                || settings.fps == 0) {

            // Fall back to default stream parameters
            settings.frameHeight = 640;
            settings.frameWidth = 360;
            settings.videoSize = new Dimension(640, 360);
            settings.bitrate = 1000000;
            settings.fps = 20;
        }

        // The camera id is read back from the recorder. Filters are allowed only when that id
        // equals the front-facing constant; camera swaps later toggle this flag.
        settings.setCameraId(recorder == null ? Camera.CameraInfo.CAMERA_FACING_FRONT : recorder.getCameraId());
        isFilterEnabled = recorder != null ? recorder.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT : true;

        // Camera.getCameraInfo inside configureCameraOrientation can throw RuntimeException.
        // Settings is then nulled, so the prepare branch below is skipped and the error path runs.
        try {
            configureCameraOrientation(settings);
        } catch (RuntimeException e) {
            e.printStackTrace();
            settings = null;
        }

        recorder.setCallback(new PushCallback(this));
        // Beauty filtering and the VideoFilterHelper are set up only after a successful prepare
        // and start. toggleVideoFilter returns early while the helper is null.
        if ((settings != null && recorder.prepare(settings, new RecorderHandler(this), picsDir))) {
            recorder.start();
            applyBeautyFilter();

            videoFilterHelper = new VideoFilterHelper(this, videoFilterManager);
        } else {
            app.log.Logger.logError("camera open failed");

            handleRecordException(0);
        }

        // The countdown delegate draws into countdownStub; the record button uses it for the first
        // segment when music is selected.
        countDownDelegate = new CountDownAnimDelegate(this);
        countDownDelegate.setViewStub(countdownStub);

        filterGuideDelegate = new FilterGuideDelegate(this, 1);
        filterGuideDelegate.bindView(contentView);

        // The orientation listener is enabled only when the device can report orientation, and
        // onDestroy disables it under the same check.
        orientationListener = new DeviceOrientationListener(this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        // The hint is scheduled only on first use; tapping record or opening the filter dialog
        // removes the pending message.
        boolean hasShown = (boolean) PrefsProvider.getMomentPrefs().getValue(this, "HAS_SHOWN_START_RECORD_TOAST", false);
        if (!hasShown) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_START_RECORD_TOAST, START_RECORD_TOAST_DELAY_MS);
        }

        MusicRepository.getInstance().load();
    }

    /**
     * Pending tasks are cancelled and handler messages removed first, so a delayed record start or
     * hint cannot run after teardown. The recorder is torn down in pause, stop, release order; if
     * that throws, the orientation listener in the same try stays enabled.
     */
    @Override
    protected void onDestroy() {
        Logger.info("MomentRecordActivity onDestroy");

        cancelTasks();

        handler.removeCallbacksAndMessages(null);

        try {
            recorder.pause();
            recorder.stop();
            recorder.release();

            if (orientationListener.canDetectOrientation()) {
                orientationListener.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseBgmPlayer();

        releaseSoundPool();

        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.dismiss();
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        if (fiveSecondToast != null) {
            fiveSecondToast.cancel();
        }

        CommonHelper.cancelAnimator(recordBtnAnimator);

        if (musicSelectDialog != null && musicSelectDialog.isShowing()) {
            musicSelectDialog.dismiss();
            musicSelectDialog = null;
        }

        if (micTipsToast != null) {
            micTipsToast.cancel();
            micTipsToast = null;
        }

        super.onDestroy();
    }

    /**
     * Pausing the recorder whenever the screen leaves the foreground; a failure is only printed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            recorder.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * stop can throw IllegalStateException when the player never started. The finally block
     * releases the player and clears the field either way, and the prepared listener sees null
     * under the same lock.
     */
    final void releaseBgmPlayer() {
        synchronized (playerLock) {
            try {
                if (bgmPlayer != null) {
                    bgmPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (bgmPlayer != null) {
                    bgmPlayer.release();
                    bgmPlayer = null;
                }
            }
        }
    }

    /**
     * Inflates the complete hint once and reuses it. Tapping the overlay hides it, and its own
     * complete button hides it and runs the normal completion path. The record button shows it
     * when 30000 ms are already recorded.
     */
    final void showCompleteRecordToast() {
        if (completeRecordToastView == null) {
            if (completeRecordToastStub == null) {
                return;
            }

            completeRecordToastView = completeRecordToastStub.inflate();
            completeRecordToastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeRecordToastView.setVisibility(View.GONE);
                }
            });

            bindChildClick(completeRecordToastView, R.id.complete_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeRecordToastView.setVisibility(View.GONE);
                    onCompleteClicked();
                }
            });
        }

        completeRecordToastView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_moment_record_activity;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    /**
     * Request 10 returns picked music and 4105 returns a gallery video. Every other outcome, such
     * as a cancelled picker, re-checks the record radio button so the album button does not stay
     * selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10 && resultCode == RESULT_OK && intent != null) {
            MusicResult musicResult = (MusicResult) intent.getSerializableExtra("musicResult");
            if (musicResult != null && this.mediaModel != null) {
                Logger.info("music result=" + musicResult.getMusicName());
                // The mic-off tip appears only when moving from no music to music, because
                // recording with music leaves the microphone out.
                if (!this.mediaModel.hasBackgroundMusicWhenRecord()) {
                    showMicTips(false);
                }
                // Both the cut and the original music path are kept. Releasing the player makes
                // the next onFileStart build a new player for the new track.
                this.mediaModel.recordBackgroundMusicCutPath = musicResult.getMusicCutedPath();
                this.mediaModel.recordBackgroundMusicPath = musicResult.getMusicPath();
                this.mediaModel.recordBackgroundMusicName = musicResult.getMusicName();
                this.mediaModel.recordBackgroundMusicId = musicResult.getMusicID();
                musicSelectBtn.setImageResource(R.drawable.nn_moment_select_music_selector);
                releaseBgmPlayer();
                MomentStatsHelper.getInstance().onMusicSelected(musicResult.getMusicID(), musicResult.getCategorId(), musicResult.getMusicName());
            }
        } else if (resultCode == RESULT_OK && requestCode == 4105 && intent != null) {
            defaultRecordBtn.setChecked(true);
            Uri data = intent.getData();
            if (data != null) {
                try {
                    handleLocalVideoUri(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            defaultRecordBtn.setChecked(true);
        }
    }

    @OnClick({R.id.back_btn, R.id.camera_btn, R.id.complete_btn, R.id.delete_btn,
            R.id.music_btn, R.id.record_btn_circle_view, R.id.rb_moment_record_album,
            R.id.rb_moment_record_record, R.id.video_filter_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                handleBackPressed();
                break;
            // Each swap flips isFilterEnabled, so the flag follows front/back as long as every
            // swap alternates cameras. applyBeautyFilter then returns early whenever the flag is
            // false.
            case R.id.camera_btn:
                if (recorder != null) {
                    recorder.swapCamera(true);
                    isFilterEnabled = !isFilterEnabled;
                    applyBeautyFilter();
                }
                AppLogger.logEvent6(this, "shoot", "camera", null, null);
                break;
            case R.id.complete_btn:
                onCompleteClicked();
                break;
            // A delete tap cancels any pending completion. In state 1001 it only marks the last
            // segment; in state 1003 it removes the last part from the model and from the
            // controller.
            case R.id.delete_btn:
                isCompletePending = false;
                int state = getRecordState();
                if (state == 1001) {
                    progressController.markLastSegment();
                } else if (state == 1003) {
                    if (mediaModel != null) {
                        mediaModel.removeLastPart();
                        // With no parts left, music can be chosen again and the pics folder is
                        // deleted.
                        if (mediaModel.getVideoMediaParts() == null || mediaModel.getVideoMediaParts().size() == 0) {
                            musicSelectBtn.setVisibility(View.VISIBLE);
                            FileUtils.deleteDir(picsDir);
                        }
                    }
                    progressController.deleteLastSegment();
                }
                AppLogger.logEvent6(this, "shoot", "delete", null, null);
                break;
            // When music is already chosen, a MusicSelectDialog replaces any open one, and the
            // record controls are hidden while it shows. Without music, the picker opens directly.
            case R.id.music_btn:
                if (mediaModel == null) {
                    break;
                }
                if (mediaModel.hasBackgroundMusicWhenRecord()) {
                    if (musicSelectDialog != null && musicSelectDialog.isShowing()) {
                        musicSelectDialog.dismiss();
                        musicSelectDialog = null;
                    }
                    musicSelectDialog = new MusicSelectDialog(getCurrentActivity());
                    musicSelectDialog.setOnDismissListener(new RecordViewsRestoreListener(this));
                    musicSelectDialog.setListener(new MusicSelectListener(this));
                    musicSelectDialog.show();
                    recordBtnInnerView.setVisibility(View.INVISIBLE);
                    recordBtnCircleView.setVisibility(View.INVISIBLE);
                    musicSelectBtn.setVisibility(View.INVISIBLE);
                } else {
                    chooseBackgroundMusic();
                }
                AppLogger.logEvent6(this, "shoot", "music", null, null);
                break;
            // The gallery picker opens from onSdCardPermissionGranted once the storage permission
            // is granted.
            case R.id.rb_moment_record_album:
                requestSdCardPermission();
                AppLogger.logEvent6(getCurrentActivity(), "vclick", "local_upload", "entrance", null);
                break;
            case R.id.video_filter_btn:
                toggleVideoFilter();
                break;
            // The hint is cancelled and marked as shown before the debounce check, so even a
            // rejected tap suppresses it. Taps are ignored while a merge is pending, and at 30000
            // ms or more the complete hint appears instead of recording.
            case R.id.record_btn_circle_view:
                handler.removeMessages(MSG_SHOW_START_RECORD_TOAST);
                PrefsProvider.getMomentPrefs().putValue(this, "HAS_SHOWN_START_RECORD_TOAST", true);
                if (isClickTooFrequent()) {
                    return;
                }

                if (isCompletePending) {
                    return;
                }

                if (progressController.getTotalDuration() >= 30000) {
                    showCompleteRecordToast();
                    return;
                }

                state = getRecordState();
                if (state == 1001 || state == 1003) {
                    if (videoFilterBtn != null) {
                        videoFilterBtn.setVisibility(View.GONE);
                    }

                    // The first segment with music gets a 3-step countdown. Otherwise the first
                    // segment starts after 500 ms and later ones at once: no music and no segments
                    // gives 500 ms, while one segment recorded gives 0 ms.
                    if (hasBackgroundMusic() && !canDeleteLastPart()) {
                        countDownDelegate.startCountdown(3, new RecordCountDownListener(this));
                    } else {
                        long delay = progressController.hasSegments() ? 0L : 500L;
                        startRecordAfterDelay(delay);
                    }
                } else if (state == 1002) {
                    if (videoFilterBtn != null) {
                        videoFilterBtn.setVisibility(View.VISIBLE);
                    }

                    // When a segment is being recorded (state 1002), the button is restored at
                    // once and the recorder is paused; delete and complete are updated by
                    // onRecordingPaused.
                    stopRecordBtnAnimation();
                    morphRecordButton(true);

                    if (recorder != null) {
                        recorder.pause();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any earlier tip is cancelled first, so quick changes replace the toast instead of queuing
     * another. true shows the mic-on text and icon, false the mic-off ones.
     */
    void showMicTips(boolean open) {
        if (micTipsToast != null) {
            micTipsToast.cancel();
            micTipsToast = null;
        }
        micTipsToast = new Toast(context);
        micTipsToast.setGravity(Gravity.CENTER, 0, 0);
        micTipsToast.setDuration(Toast.LENGTH_SHORT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.nn_moment_record_mic_tips_toast, null);
        ImageView toastImage = (ImageView) contentView.findViewById(R.id.toast_image);
        TextView toastText = (TextView) contentView.findViewById(R.id.toast_text);
        if (open) {
            toastImage.setImageResource(R.drawable.nn_moment_record_toast_mic_on);
            toastText.setText(getStringById(R.string.moment_music_mic_on));
        } else {
            toastImage.setImageResource(R.drawable.nn_moment_record_toast_mic_off);
            toastText.setText(getStringById(R.string.moment_music_mic_off));
        }
        micTipsToast.setView(contentView);
        micTipsToast.show();
    }

    /**
     * Only a change of value reaches the view. If the button is not bound, the flag still updates
     * and nothing is shown.
     */
    void setCompleteEnabled(boolean enabled) {
        if (completeEnabled != enabled) {
            completeEnabled = enabled;

            if (completeBtn == null) {
                return;
            }

            if (completeEnabled) {
                completeBtn.setImageResource(R.drawable.nn_moment_confirm_selector);
                completeBtn.setVisibility(View.VISIBLE);
            } else {
                completeBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Idle shape is a 57 dp button with a 57 dp corner radius, which draws a circle. While
     * recording it becomes a 30 dp square with 4 dp corners. Both morphs take 300 ms and use the
     * same red.
     */
    private void morphRecordButton(boolean toCircle) {
        if (recordBtnInnerView != null) {
            int color = getCurrentActivity().getResources().getColor(R.color.default_theme_red_003);
            MorphingButton.Params params;
            if (toCircle) {
                int cornerRadius = ScreenUtils.dpToPx(getCurrentActivity(), 57.0F);
                int size = ScreenUtils.dpToPx(getCurrentActivity(), 57.0F);
                params = MorphingButton.Params.create().duration(300).cornerRadius(cornerRadius).width(size).height(size)
                        .color(color).colorPressed(color);
            } else {
                int cornerRadius = ScreenUtils.dpToPx(getCurrentActivity(), 4.0F);
                int size = ScreenUtils.dpToPx(getCurrentActivity(), 30.0F);
                params = MorphingButton.Params.create().duration(300).cornerRadius(cornerRadius).width(size).height(size)
                        .color(color).colorPressed(color);
            }
            recordBtnInnerView.morph(params);
        }
    }

    /**
     * Turns milliseconds into seconds and formats them with the 00.0s pattern; for example, 12500
     * gives 12.5 seconds.
     */
    String formatDuration(int millis) {
        return NonoDecimalFormat.getInstance("00.0s").format(millis * 1.0 / 1000.0);
    }

    /**
     * Under 5 s it stops any running segment, reveals the progress bar and shows the five-second
     * toast. Once enough is recorded it sets the pending flag and pauses a running segment, so
     * onRecordingPaused does the merge; a paused recording merges immediately.
     */
    private void onCompleteClicked() {
        if (isClickTooFrequent()) {
            return;
        }
        AppLogger.logEvent6(this, "shoot", "next", null, null);
        if (!completeEnabled) {
            if (getRecordState() == 1002) {
                if (recorder != null) {
                    recorder.pause();
                }
            }

            if (recordProgressBar != null && recordProgressBar.getVisibility() != View.VISIBLE) {
                recordProgressBar.setVisibility(View.VISIBLE);
            }

            // The toast is built once with a FiveSecondToastView and reused. It sits at the
            // top-left with a 0 dp offset.
            if (fiveSecondToast == null) {
                FiveSecondToastView layout = new FiveSecondToastView(MomentRecordActivity.this);
                fiveSecondToast = CommonUtil.makeToast(getCurrentActivity(), "", Toast.LENGTH_SHORT);
                fiveSecondToast.setView(layout);
                int marginTop = ScreenUtils.dpToPx(getCurrentActivity(), 0.0F);
                fiveSecondToast.setGravity(Gravity.TOP | Gravity.START, 0, marginTop);
            }

            fiveSecondToast.show();

            return;
        }

        isCompletePending = true;
        if (getRecordState() == 1002) {
            if (recorder != null) {
                recorder.pause();
            }
        } else {
            mergeParts();
        }
    }

    /**
     * Delete and complete are hidden first so the parts cannot change during the merge. Without a
     * model or without video parts it returns before showing the progress dialog.
     */
    final void mergeParts() {
        if (deleteBtn != null) {
            deleteBtn.setVisibility(View.GONE);
        }

        setCompleteEnabled(false);

        if (mediaModel == null) {
            return;
        }

        List<String> audioParts = mediaModel.getAudioMediaPartPaths();
        List<String> videoParts = mediaModel.getVideoMediaPartPaths();

        if (videoParts == null || videoParts.size() <= 0) {
            return;
        }

        showProgress(getString(R.string.moment_record_loading));

        // Without music, the recorded microphone parts are merged into recordMergeAudioPath.
        String audioPath = mediaModel.recordMergeAudioPath;

        // With background music the recorded audio is not merged; the music is carried over to editing
        if (hasBackgroundMusic()) {
            mediaModel.editBackgroundMusicCutPath = mediaModel.recordBackgroundMusicCutPath;
            mediaModel.editBackgroundMusicPath = mediaModel.recordBackgroundMusicPath;
            mediaModel.editBackgroundMusicName = mediaModel.recordBackgroundMusicName;
            mediaModel.editBackgroundMusicId = mediaModel.recordBackgroundMusicId;

            audioPath = null;
        }

        // The merge gets the temp folder, the output path, the part lists, the orientation fixed
        // at the first part, the audio target (null with music), the cut music and the total
        // duration.
        recorder.mergeVideos(mediaModel.tempDir, mediaModel.recordMergeVideoPath,
                videoParts, mediaModel.videoOrientation, audioPath, audioParts,
                mediaModel.recordBackgroundMusicCutPath, mediaModel.getTotalDuration());
    }

    /**
     * Recorder errors use the same teardown and dialog as other failures; -100 selects the
     * unsupported-model message.
     */
    @Override
    public void onError(final int errCode) {
        handleRecordException(errCode);
    }

    /**
     * A new part has begun. The model and controller start a segment, and the music resumes where
     * the previous part stopped (endMusicPosition); for example, after a part that ended at 4200
     * ms the music restarts at 4200. Without a previous part it starts at 0.
     */
    @Override
    public void onFileStart(String path) {
        if (mediaModel != null) {
            mediaModel.startRecord();

            if (progressController != null) {
                progressController.startRecording();
            }

            synchronized (playerLock) {
                long deltaTime = 0L;
                MediaModel.MediaPart currentPart = mediaModel.getLastVideoPart();
                if (currentPart != null) {
                    deltaTime = currentPart.endMusicPosition;
                }

                // Without a player, startBgmPlayback creates one and seeks after asynchronous
                // preparation. An existing player is restarted and seeked directly.
                if (bgmPlayer == null) {
                    startBgmPlayback(deltaTime);
                } else {
                    try {
                        bgmPlayer.start();
                        bgmPlayer.seekTo(deltaTime);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                Logger.debug("onRecordStarted musicPosition=" + deltaTime, new Object[0]);
            }
        }
    }

    @Override
    public void onFinished() {
        Logger.error("onRecordStartedWriteData =========");
    }

    /**
     * Receives raw sensor degrees and re-rotates the icons only when the snapped value changes.
     */
    private class DeviceOrientationListener extends OrientationEventListener {

        public DeviceOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) return;
            // Rounds to the nearest quarter turn and wraps 360 to 0: 44→0, 46→90, 314→270, 315→0.
            int newOrientation = (orientation + 45) / 90 * 90 % 360;
            if (newOrientation != screenOrientation) {
                screenOrientation = newOrientation;
                app.log.Logger.logError("newOrientation=" + newOrientation);
                rotateButtons(screenOrientation);
            }
        }
    }

    /**
     * Posted to the UI thread because the views must be changed there. 90 and 270 are swapped so
     * the icons turn against the device, 180 is drawn upright as 0, and the change is skipped once
     * the activity is gone.
     */
    private void rotateButtons(final int mOrientation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCreated()) {
                    int newOrientation = mOrientation;
                    if (newOrientation == 90) {
                        newOrientation = 270;
                    } else if (newOrientation == 270) {
                        newOrientation = 90;
                    } else if (newOrientation == 180) {
                        newOrientation = 0;
                    }

                    cameraBtn.setRotation(newOrientation);
                    deleteBtn.setRotation(newOrientation);
                    completeBtn.setRotation(newOrientation);
                    musicSelectBtn.setRotation(newOrientation);
                }
            }
        });
    }

    /**
     * Does nothing without chosen music or with an empty path. Any older player is released first.
     * The new player loops and is prepared asynchronously; start and seek to startPosition happen
     * in the prepared callback.
     */
    private void startBgmPlayback(final long startPosition) {
        if (mediaModel != null && mediaModel.hasBackgroundMusicWhenRecord()) {
            String path = mediaModel.getRecordBackgroundMusic();
            if (CommonUtils.isEmpty(path)) {
                return;
            }

            Logger.info("record music path=" + path);
            releaseBgmPlayer();
            try {
                synchronized (playerLock) {
                    bgmPlayer = new AndroidMediaPlayer();
                    // The callback takes the lock and checks for null because the player may have
                    // been released before preparation finished.
                    bgmPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer mp) {
                            synchronized (playerLock) {
                                try {
                                    if (bgmPlayer != null) {
                                        bgmPlayer.start();
                                        bgmPlayer.seekTo(startPosition);
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    bgmPlayer.setDataSource(path);
                    bgmPlayer.setLooping(true);
                    bgmPlayer.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pulses the outer ring's alpha between 0.8 and 0.2 each second, reversing indefinitely. The
     * null check keeps repeated starts from stacking animators.
     */
    final void startRecordBtnAnimation() {
        if (recordBtnCircleView != null && recordBtnAnimator == null) {
            recordBtnAnimator = ObjectAnimator.ofFloat(recordBtnCircleView, View.ALPHA, 0.8F, 0.2F);
            recordBtnAnimator.setDuration(1000);
            recordBtnAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            recordBtnAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            recordBtnAnimator.start();
        }
    }

    /**
     * Cancels the pulse, resets alpha to 0.8 and clears the field so the next start builds a new
     * animator.
     */
    final void stopRecordBtnAnimation() {
        if (recordBtnCircleView != null) {
            if (recordBtnAnimator != null) {
                CommonHelper.cancelAnimator(recordBtnAnimator);
                recordBtnCircleView.setAlpha(0.8F);
                recordBtnAnimator = null;
            }
        }
    }

    /**
     * Plays only while the activity is resumed. The first call builds the pool and plays once
     * loading completes; later calls play the loaded sample directly. It is synchronized with
     * releaseSoundPool so the pool is not released mid-use.
     */
    final synchronized void playCountDownSound() {
        if (!isResumed()) {
            return;
        }

        if (null == countDownSoundPool) {
            try {
                countDownSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                countDownSoundId = countDownSoundPool.load(this, R.raw.moment_count_down_dida, 1);
                countDownSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (isResumed()) {
                            soundPool.play(countDownSoundId, 1, 1, 1, 0, 1.0f);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                countDownSoundPool.play(countDownSoundId, 1, 1, 1, 0, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final synchronized void releaseSoundPool() {
        if (countDownSoundPool != null) {
            countDownSoundPool.release();
            countDownSoundPool = null;
        }
    }

    /**
     * The progress dialog is dismissed and the progress bar locked. true opens MomentEditActivity
     * with the model, starts the cleanup thread at most once and closes this screen. false shows
     * the merge-failed dialog, which closes the screen when dismissed.
     */
    @Override
    public void onMuteChanged(boolean isMuted) {
        dismissProgressDialog();

        if (recordProgressBar != null) {
            recordProgressBar.lock();
        }

        if (isMuted) {
            startActivity(MomentEditActivity.createIntent(this, startEntity, mediaModel, defaultTag));
            if (backgroundThread == null) {
                backgroundThread = new CleanupThread(this);
                backgroundThread.start();
            }
            finish();
        } else {
            showErrorDialog(getStringById(R.string.moment_video_merge_failed));
        }
    }

    /**
     * The button and music UI switch at once, and the recorder starts after the delay through the
     * handler. onDestroy drops that pending start when it removes the handler messages.
     */
    void startRecordAfterDelay(long delayMillis) {
        startRecordBtnAnimation();
        morphRecordButton(false);
        musicSelectBtn.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recorder != null && progressController != null && mediaModel != null) {
                    // Orientation is fixed by the first part: a model value of -1 takes the
                    // current screen orientation, and later parts reuse the stored value.
                    int videoOrientation = mediaModel.videoOrientation;
                    if (videoOrientation == -1) {
                        videoOrientation = screenOrientation;
                        mediaModel.videoOrientation = videoOrientation;
                    }
                    Logger.error("record orientation=" + videoOrientation + ",screen mOrientation=" + screenOrientation);
                    boolean started;
                    try {
                        // The microphone is only recorded when no background music is used
                        boolean recordAudio = !hasBackgroundMusic();
                        mediaModel.buildNewMediaPart(recordAudio);
                        String audioPath = mediaModel.getCurrentAudioPart() != null
                                ? mediaModel.getCurrentAudioPart().mediaPath : null;
                        String videoPath = mediaModel.getCurrentVideoPart() != null
                                ? mediaModel.getCurrentVideoPart().mediaPath : null;
                        // Each part gets fresh paths from the model; a missing part yields a null
                        // path. A false or thrown start shows the config-error dialog, which
                        // closes the screen when dismissed.
                        started = recorder.startRecord(audioPath, videoPath, videoOrientation, recordAudio);
                    } catch (Exception e) {
                        e.printStackTrace();
                        started = false;
                    }
                    if (!started) {
                        String message = getStringById(R.string.moment_sdk_config_error);
                        Logger.error("start record failed");
                        showErrorDialog(message);
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * Makes the preview fill the screen and keep its aspect ratio. For example, a 720×1280 preview
     * on a 1080×2340 screen takes the width branch: scaled width 2340×720/1280 = 1316 and
     * left/right margins −118. Zero preview sizes or null settings leave the layout unchanged.
     */
    private void updateSurfaceViewSize(CameraSettings settings) {
        if (settings == null) {
            return;
        }

        int width = settings.previewWidth;
        int height = settings.previewHeight;
        if (width == 0 || height == 0) {
            return;
        }

        int surfaceWidth = ScreenUtils.getScreenWidth(getCurrentActivity());
        int surfaceHeight = ScreenUtils.getScreenHeight(getCurrentActivity());

        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;

        // Scale the preview to cover the screen and center it with negative margins
        if (height * 1.f / width > surfaceHeight * 1.f / surfaceWidth) {
            // Integer math truncates; an odd overflow such as 237 px gives margins of −118 each,
            // so one pixel more is cropped on one side.
            int scaledHeight = surfaceWidth * height / width;
            marginTop = -(scaledHeight - surfaceHeight) / 2;
            marginBottom = marginTop;
            surfaceHeight = scaledHeight;
        } else {
            int scaledWidth = surfaceHeight * width / height;
            marginLeft = -(scaledWidth - surfaceWidth) / 2;
            marginRight = marginLeft;
            surfaceWidth = scaledWidth;
        }

        Logger.info("updateSurfaceViewSize video >>> videoWidth=" + width + ",videoHeight=" + height);
        Logger.info("updateSurfaceViewSize view >>> surfaceWidth=" + surfaceWidth + ",surfaceHeight=" + surfaceHeight
                + ",marginLeft=" + marginLeft + ",marginTop=" + marginTop);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        mSurfaceView.setLayoutParams(lp);
    }

    private String defaultTag;

    /**
     * Passes a null model, which onCreate treats as a new recording.
     */
    public static Intent createIntent(Context context, StartMomentEntity entity, String defaultTag) {
        return createIntent(context, entity, null, defaultTag);
    }

    /**
     * All three extras are always written, even when null. onCreate reads them back under the same
     * keys.
     */
    public static Intent createIntent(Context context, StartMomentEntity entity, MediaModel mediaModel,
                                      String defaultTag) {
        Intent intent = new Intent(context, MomentRecordActivity.class);
        intent.putExtra("START_MOMENT_ENTITY_KEY", entity);
        intent.putExtra("MEDIA_MODEL_ENTITY_KEY", mediaModel);
        intent.putExtra("DEFAULT_TAG_KEY", defaultTag);
        return intent;
    }

    /**
     * Fills the front and back orientation fields from each sensor's mounting angle and the
     * current configuration orientation; the numeric flags are passed through to CameraSettings
     * unchanged. If no camera count can be read, the fields are left as they are.
     * Camera.getCameraInfo may throw, which onCreate handles by dropping the settings.
     */
    void configureCameraOrientation(CameraSettings cameraSettings) throws RuntimeException {
        try {
            if (cameraCount < 1) {
                cameraCount = Camera.getNumberOfCameras();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cameraCount == 0) {
            return;
        }

        int orientation = getResources().getConfiguration().orientation;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // With more than one camera, bit 1 is OR-ed into the front value, and the rest depends on
        // portrait versus landscape and whether the sensor reports 90. A single camera gets 128
        // for the front value.
        if (cameraCount > 1) {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
            int cameraOrientation = cameraInfo.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int orientationConfig = 1 | (cameraOrientation == 90 ? 128 : 32);
                cameraSettings.frontCameraOrientation = orientationConfig;
            } else {
                int orientationConfig = 1 | (cameraOrientation == 90 ? 64 : 16);
                cameraSettings.frontCameraOrientation = orientationConfig;
            }
        } else {
            cameraSettings.frontCameraOrientation = 128;
        }

        // The back camera value depends on the same two inputs, without the extra bit.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        int cameraOrientation = cameraInfo.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int orientationConfig = cameraOrientation == 90 ? 32 : 128;
            cameraSettings.backCameraOrientation = orientationConfig;
        } else {
            int orientationConfig = cameraOrientation == 90 ? 16 : 64;
            cameraSettings.backCameraOrientation = orientationConfig;
        }
    }

    /**
     * An empty message is ignored. The dialog is built on the UI thread and only while the
     * activity exists; it replaces any open error dialog. It cannot be cancelled, and dismissing
     * it through OK finishes the activity.
     */
    private synchronized void showErrorDialog(final String errMsg) {
        if (CommonUtils.isEmpty(errMsg)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isCreated()) {
                    return;
                }

                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
                ConfirmDialog cd = ConfirmDialog.create(getCurrentActivity());
                errorDialog = cd;
                cd.setMessage(errMsg);
                errorDialog.setPositiveButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
                errorDialog.setDismissAction(() -> getCurrentActivity().finish());
                errorDialog.show();
                errorDialog.setCancelable(false);
            }
        });
    }

    /**
     * Tears the recorder down, closes the current part through onFileComplete("") so the model
     * stores the music position, and releases the music before the dialog appears. If any of this
     * throws, the activity simply finishes.
     */
    synchronized void handleRecordException(int errCode) {
        try {
            Logger.error("record handleException:" + errCode);
            if (recorder != null) {
                recorder.pause();
                recorder.stop();
                recorder.release();
            }

            onFileComplete("");

            releaseBgmPlayer();

            String message = getStringById(R.string.moment_sdk_config_error);

            // -100 selects the unsupported-model message; every other code, including 0 from
            // onCreate, keeps the config-error text.
            if (errCode == -100) {
                message = getStringById(R.string.moment_model_nonsupport);
            }

            showErrorDialog(message);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Available only with filtering enabled (front camera) and after the helper was created by a
     * successful prepare. Opening the dialog also cancels the pending start-record hint.
     */
    private void toggleVideoFilter() {
        if (!isFilterEnabled) {
            return;
        }

        if (videoFilterHelper == null) {
            return;
        }

        handler.removeMessages(MSG_SHOW_START_RECORD_TOAST);
        if (videoFilterBtn != null) {
            videoFilterBtn.setVisibility(View.VISIBLE);
        }

        videoFilterHelper.showBeautyDialog(this, null);
    }

    /**
     * A part has ended. If music is playing, its position is read before pausing, so the next part
     * resumes from it; otherwise 0 is stored. The model and controller then close the segment.
     */
    @Override
    public void onFileComplete(String path) {
        if (mediaModel != null) {
            long deltaTime = 0L;
            try {
                synchronized (playerLock) {
                    if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                        deltaTime = bgmPlayer.getCurrentPosition();
                        bgmPlayer.pause();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            Logger.info("onRecordFinished musicPosition=" + deltaTime);

            mediaModel.stopRecord(deltaTime);
        }
        if (progressController != null) {
            progressController.stopRecording();
        }
    }

    /**
     * An open hint is closed first and consumes the press. The exit warning appears when a segment
     * is being recorded or any segment exists, and a running segment is paused before the dialog
     * shows.
     */
    private void handleBackPressed() {
        if (startRecordToastView != null && startRecordToastView.getVisibility() == View.VISIBLE) {
            startRecordToastView.setVisibility(View.GONE);
            return;
        }

        if (completeRecordToastView != null && completeRecordToastView.getVisibility() == View.VISIBLE) {
            completeRecordToastView.setVisibility(View.GONE);
            return;
        }

        boolean needWarning = false;

        int state = getRecordState();
        if (state == 1002
                || canDeleteLastPart()) {
            needWarning = true;
        }

        if (state == 1002) {
            if (recorder != null) {
                recorder.pause();
            }
        }
        AppLogger.logEvent6(this, "shoot", "back", null, null);
        // The confirm dialog's dismiss action finishes the activity; with nothing recorded the
        // screen closes at once.
        if (needWarning) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setMessage(getStringById(R.string.moment_record_back_confirm));
            confirmDialog.setNegativeButton(getStringById(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            confirmDialog.setPositiveButton(getStringById(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            confirmDialog.setDismissAction(this::finish);
            confirmDialog.show();
            backConfirmDialog = confirmDialog;
        } else {
            finish();
        }
    }

    /**
     * Opens the system video picker with request code 4105. A missing picker activity shows a
     * failure toast instead.
     */
    @Override
    public void onSdCardPermissionGranted() {
        try {
            startActivityForResult(new Intent(
                    Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 4105);
        } catch (Exception e) {
            ToastUtils.showToast(getCurrentActivity(), getStringById(R.string.cmm_failed));
        }
    }

    /**
     * Back is routed through handleBackPressed so hints and the exit warning apply; other keys are
     * left unhandled.
     */
    @Override
    protected boolean onKeyEvent(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }

        return false;
    }

    private VideoFilterHelper videoFilterHelper;

    /**
     * Listens for event 16448 carrying a Boolean: true opens the filter dialog, false hides the
     * filter button.
     */
    @Override
    protected void onLifecycleEvent(EventWrapper wrapper) {
        if (wrapper == null) return;
        if (wrapper.getEventCode() == 16448) {
            if ((Boolean) wrapper.getData()) {
                toggleVideoFilter();
            } else {
                if (videoFilterBtn != null) {
                    videoFilterBtn.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Reads the file path and size from the media store and the duration from the file's metadata.
     * It accepts only .mp4 names of up to 50 MiB with a duration from 4900 to 30000 ms, then
     * starts cover extraction. The cursor is closed in finally, including on the early returns.
     */
    private void handleLocalVideoUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // A missing or empty path stops here with a not-exist toast.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    ToastUtils.showToast(getString(R.string.local_video_not_exist), Toast.LENGTH_SHORT);
                    return;
                }
                // Duration stays -1 when metadata cannot be read, which later fails the 4900 ms
                // check.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                long duration = -1;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                // The extension check is case-sensitive, so a name ending in .MP4 is rejected.
                boolean isSpecialFile = name.endsWith(".mp4");
                if (!isSpecialFile) {
                    ToastUtils.showToast(getString(R.string.local_video_only_mp4_file_tips), Toast.LENGTH_SHORT);
                }

                boolean isVaild = false;
                if (!isSpecialFile) {
                    return;
                }
                MediaModel mediaModel = new MediaModel();

                // Rotation is copied only when it parses; width and height are filled on a second
                // retriever pass.
                retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotation = -1;
                    try {
                        rotation = Integer.parseInt(rotationStr);
                    } catch (Exception e) {
                    }
                    if (rotation != -1) {
                        mediaModel.videoOrientation = rotation;
                    }
                    mediaModel.videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    mediaModel.videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppLogger.logEvent4(getCurrentActivity(), "choosefile", "before", filePath,
                        String.valueOf(mediaModel.videoWidth), String.valueOf(mediaModel.videoHeight), String.valueOf(duration), String.valueOf(size / 1000));

                // Checked in order: over 52,428,800 bytes is too large, size 0 or less and under
                // 4900 ms share the too-short message, and over 30000 ms is too long. For example,
                // 10 MB and 4950 ms passes.
                if (size > 50 * 1024 * 1024) {
                    ToastUtils.showToast(getString(R.string.local_video_over_size), Toast.LENGTH_SHORT);
                } else if (size <= 0) {
                    ToastUtils.showToast(getString(R.string.local_video_less_than_5_second), Toast.LENGTH_SHORT);
                } else if (duration < 4900.0) {
                    ToastUtils.showToast(getString(R.string.local_video_less_than_5_second), Toast.LENGTH_SHORT);
                } else if (duration > 30 * 1000) {
                    ToastUtils.showToast(getString(R.string.local_video_too_long_tips), Toast.LENGTH_SHORT);
                } else {
                    isVaild = true;
                }

                if (isVaild) {
                    mediaModel.setVideoType(MediaModel.VideoType.LOCAL_FILE);
                    mediaModel.setLocalVideoDuration(duration);
                    // Cover file name is the current time in milliseconds, placed in the pics
                    // folder.
                    mediaModel.videoCoverPath = picsDir + "/" + System.currentTimeMillis() + ".jpg";
                    showProgressDialog(getString(R.string.cmm_loading), false);
                    // Earlier tasks are cancelled before a new one starts, so only one local-video
                    // job runs at a time.
                    cancelTasks();
                    localVideoTask = new CoverExtractTask(MomentRecordActivity.this, filePath, mediaModel);
                    localVideoTask.execute();
                    AppLogger.logEvent4(getCurrentActivity(), "choosefile", "after", filePath,
                            String.valueOf(mediaModel.videoWidth), String.valueOf(mediaModel.videoHeight), String.valueOf(duration), String.valueOf(size / 1000));
                }
            }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Both tasks are cancelled by cancelTasks, which runs before a new local-video task and in
     * onDestroy.
     */
    private AsyncTask<Void, Void, Boolean> localVideoTask;
    private AsyncTask<Void, Integer, Boolean> remuxTask;

    /**
     * Cancels with interruption and clears the references; null tasks are skipped.
     */
    private void cancelTasks() {
        if (localVideoTask != null) {
            localVideoTask.cancel(true);
            localVideoTask = null;
        }

        if (remuxTask != null) {
            remuxTask.cancel(true);
            remuxTask = null;
        }
    }

    /**
     * Remuxes the file in the background: ffmpeg copies both streams into a new MP4 with
     * faststart. Success requires both the ffmpeg result and an existing output file; it opens
     * MomentPublishActivity with the model and local-video flags, and failure shows a toast.
     */
    @SuppressLint("StaticFieldLeak")
    void processLocalVideo(String tmpName, MediaModel mediaModel) {
        remuxTask = new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;

                // Paths containing spaces are copied to a temporary file before running ffmpeg
                boolean copySuc = !tmpName.contains(" ");
                // For example, a path such as /a/my clip.mp4 contains a space, so it is first
                // copied to this timestamped temp file. If the copy fails, result stays false.
                String tmpvideoPath = recordTempDir + "/" + System.currentTimeMillis() + "temp.mp4";
                if (copySuc || FileUtils.copyFile(new File(tmpName), new File(tmpvideoPath))) {
                    String inputPath = copySuc ? tmpName : tmpvideoPath;
                    String localfilePath = recordOutputDir + "/" + System.currentTimeMillis() + ".mp4";
                    // finalVideoPath is set before ffmpeg runs, and any file already at that path
                    // is deleted.
                    mediaModel.finalVideoPath = localfilePath;

                    File outputFile = new File(localfilePath);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    FFmpegBox ffmpegBox = FFmpegBox.getInstance();
                    // Stream copy keeps the audio and video codecs unchanged; only the container
                    // is rewritten.
                    String cmd = AbstractCommand.format("ffmpeg -i %s -movflags faststart -acodec copy -vcodec copy %s", inputPath, localfilePath);
                    app.log.Logger.logInfo("cmd=" + cmd);
                    result = ffmpegBox.execute(new EncodeCommand(cmd));

                    // The temp copy is deleted whatever ffmpeg returned.
                    result = result && new File(localfilePath).exists();

                    FileUtils.deleteFile(new File(tmpvideoPath));
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                dismissProgressDialog();

                // On success this screen finishes after starting the publish screen, passing a 0
                // cover sticker and a 0 cover stat.
                if (result) {
                    Intent intent = new Intent(getCurrentActivity(), MomentPublishActivity.class);
                    intent.putExtra("MOMENT_RECORD_INFO", mediaModel);
                    intent.putExtra("DEFAULT_TAG_KEY", defaultTag);
                    intent.putExtra("MOMENT_COVER_STICKER", 0);
                    intent.putExtra("MOMENT_COVER_STAT", 0);
                    intent.putExtra("IS_LOCAL_VIDEO", true);
                    startActivity(intent);
                    finish();
                } else {
                    showLongToast(getString(R.string.cmm_failed));
                }
            }
        };
        remuxTask.execute();
    }
}
