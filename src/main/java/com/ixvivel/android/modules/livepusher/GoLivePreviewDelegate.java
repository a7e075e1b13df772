/*
 * Runs the camera preview shown before going live. startPreview puts a fresh TextureView into
 * rootGoLive, initializes a video-only LivePusher with a beauty filter, and hands the view's
 * surface to the pusher as it appears, resizes or goes away. releasePreview freezes the current
 * frame into imgPause and releases the pusher; it runs from unbindView and onBecomeVisible, while
 * onInit rebuilds the preview on every call after the first. The pusher, camera count and
 * front-camera flag are shared by these paths, and switchCamera's flag picks the quality level for
 * the next startPreview.
 */
package com.ixvivel.android.modules.livepusher;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterHelper;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;

import app.analytics.AppLogger;
import app.log.Logger;
import app.session.UserSession;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import app.stream.config.StreamConfig;
import app.camera.model.Dimension;
import app.live.sdk.stream.push.LivePusher;

public class GoLivePreviewDelegate extends BasePresenter {

    /**
     * Bound by GoLivePreviewDelegate_ViewBinding; rootGoLive hosts the TextureView added in
     * startPreview and the layout listener registered in bindView.
     */
    @BindView(R.id.root_go_live)
    ViewGroup rootGoLive;
    @BindView(R.id.container_go_live_edit)
    ViewGroup containerGoLiveEdit;
    @BindView(R.id.img_pause)
    RecyclingImageView imgPause;

    /**
     * Created in code rather than bound, replaced on each startPreview and inserted at child index
     * 1 of rootGoLive.
     */
    TextureView textureView;

    /**
     * Null before the first startPreview and after releasePreview, so every surface callback
     * checks it before use.
     */
    private LivePusher pusher;
    /**
     * Filled lazily from Camera.getNumberOfCameras and stays 0 if that call throws; then
     * switchCamera does nothing and setCameraInfo leaves the config unchanged.
     */
    private int cameraCount = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Makes onInit skip only its first call.
     */
    private boolean firstResume = true;
    /**
     * Last frame captured by releasePreview; the previous bitmap is recycled once a new one
     * replaces it.
     */
    private Bitmap pauseBitmap = null;
    private VideoFilterHelper videoFilterHelper;
    private ConfirmDialog configErrorDialog;
    private boolean useFrontCamera = false;
    /**
     * When true, updateSurfaceViewSize also subtracts the navigation bar height from the available
     * height.
     */
    boolean hasNavigationBar = false;
    WeakHandler handler = new WeakHandler();
    /**
     * Builds the beauty filter added in startPreview and is shared with VideoFilterHelper, so both
     * act on the same filter parameters.
     */
    private final VideoFilterManager beautyFilterFactory = new VideoFilterManager();

    public GoLivePreviewDelegate(BaseActivity activity) {
        super(activity);
    }

    final void startPreview() {
        // Removes the view left by an earlier call, so repeated calls keep one TextureView at
        // index 1.
        rootGoLive.removeView(textureView);
        textureView = new TextureView(getActivity());
        rootGoLive.addView(textureView, 1);

        pusher = new LivePusher();
        // Preview on and audio off: this pusher only drives the local camera image.
        pusher.setPreviewEnabled(true);
        pusher.setAudioEnabled(false);

        StreamConfig config = new StreamConfig();
        config.glVersion = GLHelper.glVersion(getActivity());
        config.resources = getActivity().getResources();
        config.filterMode = 1;
        config.targetWidth = 960;
        config.targetHeight = 540;
        config.targetSize = new Dimension(960, 540);
        config.renderingMode = 1;
        config.useHardwareEncoder = true;
        config.printDetailLog = false;
        // Quality level 0 is used only with the front camera selected and more than one camera
        // known. Otherwise it is 1, including on a first call where cameraCount is still 0 because
        // setCameraInfo has not run yet.
        if (useFrontCamera && cameraCount > 1) {
            config.setQualityLevel(0);
        } else {
            config.setQualityLevel(1);
        }
        config.landscapeMode = false;
        boolean ret = true;
        // A RuntimeException from the camera queries, such as Camera.getCameraInfo, nulls the
        // config. The check below then takes the error path without calling init, because the ||
        // short-circuits.
        try {
            setCameraInfo(config);
        } catch (RuntimeException e) {
            e.printStackTrace();
            config = null;
        }
        if (config == null || !pusher.init(config, null, null,
            new GoLivePreviewCallback(this))) {
            ret = false;
        }
        if (ret) {
            pusher.setPusherListener(new FirstFrameListener(this));
        } else {
            // Any earlier error dialog is dismissed so only one is shown. The new one is stored so
            // unbindView can dismiss it, and an analytics event is logged with the current user
            // id.
            if (configErrorDialog != null) {
                configErrorDialog.dismiss();
            }
            ConfirmDialog dialog = ConfirmDialog.create(getActivity());
            dialog.setMessage(getString(R.string.push_sdk_config_error));
            dialog.setPositiveButton(getString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            dialog.setOnCancelListener(d -> getActivity().finish());
            dialog.showDialog();
            configErrorDialog = dialog;
            configErrorDialog.setCancelable(false);
            AppLogger.logEvent(getActivity(),
                String.valueOf(UserSession.getUserId()),
                "golive", "camera-before", "error", null, null);
        }
        // The beauty filter is built from the stored beauty parameters and added only after init
        // succeeded.
        if (ret && pusher != null && beautyFilterFactory != null) {
            StreamParamsEntity.BeautyParams beautyParams = BeautyParamsManager.getInstance()
                .getBeautyParams();
            BaseHardVideoFilter beautyFilter = beautyFilterFactory
                .generateBeautyFilter(getActivity().getResources(), beautyParams);
            pusher.addFilter(beautyFilter);
            beautyFilterFactory.initLocalParams();
        }
        // videoFilterHelper is created only on success, so it stays null and onRefresh does
        // nothing when init fails.
        if (ret) {
            videoFilterHelper = new VideoFilterHelper(getActivity(), beautyFilterFactory);
            pusher.start();
        }
        // Connects the surface lifecycle to the pusher: preview starts when the surface exists,
        // follows size changes, and stops when the surface is destroyed.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.error("PushDelegate onSurfaceTextureAvailable");
                if (pusher != null) {
                    pusher.startPreview(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.error("PushDelegate onSurfaceTextureDestroyed");
                if (pusher != null) {
                    pusher.stopPreview();
                }
                // Returning true lets TextureView release the SurfaceTexture, since the pusher has
                // stopped drawing into it.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.error("PushDelegate onSurfaceTextureSizeChanged");
                if (pusher != null) {
                    pusher.resizePreview(width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @OnClick(R.id.img_go_live_switch_camera)
    public void switchCamera() {
        // Cameras are counted lazily, and switching happens only with more than one.
        // useFrontCamera is toggled right after the pusher switches, so the flag follows the
        // pusher's camera.
        if (pusher != null) {
            if (cameraCount < 1) {
                if (cameraCount < 1) {
                    try {
                        cameraCount = Camera.getNumberOfCameras();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (cameraCount > 1) {
                pusher.switchCamera();
                useFrontCamera = !useFrontCamera;
            }
        }
    }

    @Override
    public void unbindView() {
        // releasePreview runs before the base unbinding; if imgPause is already null it skips the
        // snapshot and only releases the pusher.
        releasePreview();
        if (configErrorDialog != null) {
            configErrorDialog.dismiss();
            configErrorDialog = null;
        }
        // Drops any queued handler work so nothing runs after the presenter is unbound.
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    @Override
    public void onBecomeVisible() {
        // Freezes the last frame and tears down the pusher; the next onInit after the first builds
        // a new one.
        releasePreview();
    }

    @Override
    public void onInit() {
        // The first call only clears the flag, so a preview is rebuilt here from the second call
        // on.
        if (firstResume) {
            firstResume = false;
        } else {
            startPreview();
        }
    }

    @Override
    public void onRefresh() {
        // Null until a startPreview call has succeeded.
        VideoFilterHelper helper = videoFilterHelper;
        if (helper != null) {
            helper.dismissBeautyDialog();
        }
    }

    public VideoFilterHelper getVideoFilterHelper() {
        return videoFilterHelper;
    }

    public boolean isFrontCamera() {
        return useFrontCamera;
    }

    public void releasePreview() {
        // The frame is read from the TextureView before the pusher is released below, and only
        // when the overlay view is bound.
        if (imgPause != null) {
            Bitmap oldBmp = pauseBitmap;
            Bitmap bitmap = null;
            if (textureView != null && pusher != null) {
                try {
                    bitmap = textureView.getBitmap();
                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        bitmap = Bitmap
                            .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                pauseBitmap = bitmap;
            }
            // A recycled bitmap is never handed to the view.
            if (pauseBitmap != null && !pauseBitmap.isRecycled()) {
                imgPause.setImageBitmap(pauseBitmap);
                imgPause.setVisibility(View.VISIBLE);
            }
            // The old bitmap is recycled only after imgPause already shows its replacement, so the
            // view never draws a recycled bitmap.
            if (oldBmp != null && oldBmp != pauseBitmap && !oldBmp.isRecycled()) {
                oldBmp.recycle();
            }
        }
        // Nulling the pusher turns later surface callbacks and repeated releasePreview calls into
        // no-ops for the pusher.
        if (pusher != null) {
            pusher.stopPreview();
            pusher.release();
            pusher = null;
        }
    }

    private void updateSurfaceViewSize(StreamConfig config) {
        videoWidth = config.videoWidth;
        videoHeight = config.videoHeight;
        // Center-crops the video into the visible area, which is the screen minus the status bar
        // and, if set, the navigation bar. The view grows to cover that area, and the overflow is
        // split into equal negative margins. A zero width or height leaves the layout untouched
        // and avoids dividing by zero.
        if (videoWidth != 0 && videoHeight != 0) {
            int statusH = ScreenUtils.getStatusBarHeight(getActivity());
            int navigationBarH = 0;
            int surfaceWidth = ScreenUtils.getScreenWidth(getActivity());
            if (hasNavigationBar) {
                navigationBarH = ScreenUtils.getNavigationBarHeight(getActivity());
            }
            int surfaceHeight = ScreenUtils.getScreenHeight(getActivity()) - statusH - navigationBarH;
            int marginLeft = 0;
            int marginRight = 0;
            int marginTop = 0;
            int marginBottom = 0;
            // Scale the surface to cover the screen, centering the overflow with negative margins
            if (videoHeight * 1.0f / videoWidth > surfaceHeight * 1.0f / surfaceWidth) {
                // Example: screen 1080x1920 with a 60 status bar and video 540x960. Then 960/540
                // is greater than 1860/1080, so scaledHeight = 960*1080/540 = 1920. The top and
                // bottom margins are then -(1920-1860)/2 = -30 each.
                int scaledHeight = videoHeight * surfaceWidth / videoWidth;
                marginTop = -(scaledHeight - surfaceHeight) / 2;
                marginBottom = marginTop;
                surfaceHeight = scaledHeight;
            } else {
                // Example: the same 1080x1860 area with video 960x540 gives scaledWidth =
                // 960*1860/540 = 3306 after integer division. The left and right margins are then
                // -(3306-1080)/2 = -1113 each.
                int scaledWidth = videoWidth * surfaceHeight / videoHeight;
                marginLeft = -(scaledWidth - surfaceWidth) / 2;
                marginRight = marginLeft;
                surfaceWidth = scaledWidth;
            }
            Logger.info("updateSurfaceViewSize video >>> videoWidth=" + videoWidth + ",videoHeight=" + videoHeight);
            Logger.info(
                "updateSurfaceViewSize view >>> surfaceWidth=" + surfaceWidth + ",surfaceHeight=" + surfaceHeight + ",marginLeft=" + marginLeft + ",marginTop=" + marginTop);
            // The cast holds only if rootGoLive gave the view added in startPreview
            // RelativeLayout.LayoutParams; textureView must already exist.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            params.width = surfaceWidth;
            params.height = surfaceHeight;
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            textureView.setLayoutParams(params);
        }
    }

    // Gives other classes of this package access to the private resize logic
    static void updateSurfaceViewSize(GoLivePreviewDelegate delegate, StreamConfig config) {
        delegate.updateSurfaceViewSize(config);
    }

    void setCameraInfo(StreamConfig config) throws RuntimeException {
        // A failed count leaves cameraCount at 0, and the early return then leaves maxBitrate and
        // keyFrameInterval unset. Camera.getCameraInfo below can throw a RuntimeException, which
        // startPreview catches.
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
        int currentOrientation = getActivity().getResources().getConfiguration().orientation;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With two or more cameras, camera 1's orientation and the screen orientation pick one of
        // four values, each with its low bit set. For example, orientation 1 with info.orientation
        // 90 gives 128 | 1 = 129.
        if (cameraCount > 1) {
            Camera.getCameraInfo(1, info);
            if (currentOrientation == 1) {
                config.maxBitrate = (info.orientation == 90 ? 128 : 32) | 1;
            } else {
                config.maxBitrate = (info.orientation == 90 ? 64 : 16) | 1;
            }
        } else {
            config.maxBitrate = 128;
        }
        // Camera 0 is always read here once any camera exists. For example, orientation 1 with
        // backInfo.orientation 90 gives 32, and any other camera orientation gives 128.
        Camera.CameraInfo backInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, backInfo);
        if (currentOrientation == 1) {
            config.keyFrameInterval = backInfo.orientation != 90 ? 128 : 32;
        } else {
            config.keyFrameInterval = backInfo.orientation != 90 ? 64 : 16;
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Reads rootGoLive right after super.bindView, so that call must have bound it.
        ViewTreeObserver vto = rootGoLive.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new GoLiveLayoutListener(this));
    }
}
