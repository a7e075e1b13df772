/*
 * Picks and applies preview settings for the legacy Android Camera API. selectPreviewSize,
 * selectFpsRange and selectPreviewFormat read a Camera.Parameters and write their choices into the
 * shared CameraSettings object. configureCamera then reads the preview width and height back from
 * that object when it builds and applies the parameters, so the size must be selected before
 * configureCamera runs or it applies whatever values settings already holds. The format and fps
 * choices are only stored in settings here; configureCamera does not apply them.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import app.util.common.AppUtils;
import app.video.egl.Dimension;
import live.push.config.CameraSettings;
import app.log.Logger;

import com.ixvivel.android.medialib.util.ZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CameraConfigurator {

    /**
     * Candidate preview pixel formats in order of preference; selectPreviewFormat keeps only those
     * the camera reports.
     */
    private static int[] previewFormats = {ImageFormat.NV21, ImageFormat.YV12 };

    /**
     * Reads the camera's current parameters, sets auto white balance, a focus mode, the preview
     * size from settings and the optional modes below where supported, then writes them back in
     * one setParameters call. Returns false if that call throws, and in that case the camera has
     * already been released and must not be used again.
     */
    public static boolean configureCamera(Camera camera, CameraSettings settings) {
        Camera.Parameters parameters = camera.getParameters();

        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

        // 设置camera focus
        List<String> focusModeList = parameters.getSupportedFocusModes();
        // Focus preference is continuous-video, then auto, then fixed; if the camera lists none of
        // these, or no list at all, the focus mode is left unchanged.
        if (focusModeList != null) {
            String focusMode = null;
            if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
            }
            if (!TextUtils.isEmpty(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
        }

        // The size comes from settings, normally chosen earlier by selectPreviewSize; a 0x0 value
        // left by a failed selection is passed through as is.
        parameters.setPreviewSize(settings.previewWidth, settings.previewHeight);
        // In video-size mode the "video-size" key is overwritten only when the device already
        // reports one and the exact preview size is also a supported video size, e.g. a 1280x720
        // preview with 1280x720 listed; the recording hint is set only in that same case. Any
        // exception here is printed and the remaining settings still apply.
        if (settings.previewMode == 1) { // Camera.Parameters.put("video-size", val)
            try {
                List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
                boolean findVideoSize = false;
                if (videoSizes != null && videoSizes.size() > 0) {
                    Iterator<Camera.Size> iterator = videoSizes.iterator();
                    while (iterator.hasNext()) {
                        Camera.Size size = iterator.next();
                        if (size.width == settings.previewWidth && size.height == settings.previewHeight) {
                            findVideoSize = true;
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(parameters.get("video-size"))) {
                    if (findVideoSize) {
                        parameters.set("video-size", settings.previewWidth + "x" + settings.previewHeight);
                        // 设置recordingMode
                        parameters.setRecordingHint(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置曝光锁为关
        if (parameters.isAutoExposureLockSupported()) {
            Logger.logInfo(AppUtils.newBuilderString("camera exposure curr autolock=").append(parameters.getAutoExposureLock()).toString());
            // Auto exposure lock is forced off so exposure keeps adapting; the current value is
            // logged first.
            parameters.setAutoExposureLock(false);
        }

        // 设置场景模式为自动
        if (parameters.getSupportedSceneModes() != null && parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }

        // 闪光灯，默认关
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        // Antibanding, like scene mode and flash above, is set only when the supported list exists
        // and contains the wanted value; otherwise the device default stays.
        if (parameters.getSupportedAntibanding() != null && parameters.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }

        // The full flattened parameter string is logged before it is applied, so a failing
        // setParameters can be matched to the values it was given.
        Logger.logInfo(AppUtils.newBuilderString("camera params:").append(parameters.flatten()).toString());

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing here means the caller holds no usable camera after a false return.
            camera.release();
            return false;
        }

        return true;
    }

    /**
     * 选择设置fps的范围
     */
    public static void selectFpsRange(Camera.Parameters parameters, CameraSettings settings) {
        // Sorts the supported ranges (values scaled by 1000, so 20000 means 20 fps) by the summed
        // distance of their min and max from 20000, then stores the first one. Example:
        // [15000,30000] scores 5000+10000=15000, [20000,20000] scores 0 and [7000,30000] scores
        // 23000, so 20000..20000 wins; ties keep list order because Collections.sort is stable.
        // With no ranges, settings is left untouched.
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        if (supportedFpsRanges != null && supportedFpsRanges.size() != 0) {
            Collections.sort(supportedFpsRanges, new Comparator<int[]>() {
                @Override
                public int compare(int[] lhs, int[] rhs) {
                    int delta1 = Math.abs(lhs[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - 20000)
                            + Math.abs(lhs[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - 20000);
                    int delta2 = Math.abs(rhs[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - 20000)
                            + Math.abs(rhs[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - 20000);

                    return (delta1 > delta2) ? 1 : (delta1 < delta2) ? -1 : 0;
                }
            });
            settings.minFps = supportedFpsRanges.get(0)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            settings.maxFps = supportedFpsRanges.get(0)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            Logger.logError(AppUtils.newBuilderString("selectCameraFpsRange,targetFps:20000,minFps:").append(settings.minFps)
                    .append(",maxFps:").append(settings.maxFps).toString());
        }
    }

    /**
     * 选择预览尺寸.
     *
     * 选择尺寸原则:
     * 在摄像头支持的预览尺寸中, 选择不小于目标且尽可能接近的
     */
    public static void selectPreviewSize(Camera.Parameters parameters, CameraSettings settings, Dimension target) {
        // First pass: among sizes at least as large as the target in both dimensions, keep the one
        // with the smallest area; a best area of 0 means nothing has been taken yet. Example: for
        // a 1280x720 target with 1920x1080, 1280x720 and 640x480, it skips 640x480, takes
        // 1920x1080 (area 2073600), then replaces it with 1280x720 (area 921600).
        int bestWidth = 0;
        int bestHeight = 0;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // 所选尺寸不宜比期望的小
            if (size.width < target.getWidth() || size.height < target.getHeight()) {
                continue;
            }

            // 选择最接近期望尺寸的
            if (size.width * size.height < bestWidth * bestHeight || bestWidth * bestHeight == 0) {
                bestWidth = size.width;
                bestHeight = size.height;
            }
        }
        ZLog.e(AppUtils.newBuilderString("Camera.Size, target: ").append(target.getWidth()).append("x").append(target.getHeight())
                .append(", best: ").append(bestWidth).append("x").append(bestHeight).toString());

        // Settings are written even when nothing fitted, so 0x0 stays in settings if the supported
        // list turns out empty below.
        settings.previewWidth = bestWidth;
        settings.previewHeight = bestHeight;

        if (bestWidth != 0 && bestHeight != 0) {
            // OK
            return;
        }

        // The fallback steps run only when no size covers the target, and each later step is tried
        // only if the earlier one chose nothing.
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        // 如果所有的都选择不了合适的，走这里。
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();

        if (sizeList == null || sizeList.size() == 0) { return; }

        // 1、寻找方向一致且与目标宽高完全相同的尺寸
        boolean find = false;
        for (Camera.Size size : sizeList) {
            // Orientation test: a landscape or square target matches only sizes with width >=
            // height, and a portrait target only sizes with width < height; steps 2 and 3 use the
            // same test.
            if ((targetWidth >= targetHeight && size.width >= size.height)
                    || (targetWidth < targetHeight && size.width < size.height)) {
                if (size.width == targetWidth && size.height == targetHeight) {
                    settings.previewWidth = size.width;
                    settings.previewHeight = size.height;
                    find = true;

                    StringBuilder sb = AppUtils.newBuilderString("camera step1 select preview size width=");
                    sb.append(size.width);
                    sb.append(",height=");
                    AppUtils.appendFiveParts(sb, size.height, ",targetWidth=", targetWidth, ",targetHeight=");
                    Logger.logInfo(sb.append(targetHeight).toString());
                    break;
                }
            }
        }

        if (find) { return; }
        // 2、如果没有找到目标尺寸，则寻找宽度与目标相差不超过128的16:9尺寸
        List<Camera.Size> sizeList16_9 = new ArrayList<>();
        for (Camera.Size size : sizeList) {
            if ((targetWidth >= targetHeight && size.width >= size.height)
                    || (targetWidth < targetHeight && size.width < size.height)) {
                // The ratio is short side over long side, compared by exact float equality, so
                // only exact 16:9 sizes pass, e.g. 720/1280 = 0.5625; the width must also lie
                // within 128 of the target width, e.g. 1152..1408 for a 1280 target.
                int width = Math.min(size.width, size.height);
                int height = Math.max(size.width, size.height);
                int max = targetWidth + 128;
                int min = targetWidth - 128;
                if (width * 1.0f / height == 0.5625f && size.width <= max && size.width >= min) {
                    Logger.logInfo(AppUtils.newBuilderString("camera support 16:9 size width=").append(size.width)
                            .append(",height=").append(size.height).toString());
                    sizeList16_9.add(size);
                }
            }
        }

        if (sizeList16_9.size() > 0) {
            if (sizeList16_9.size() > 1) {
                // Sorting by descending width makes the widest qualifying size win.
                Collections.sort(sizeList16_9, new WidthDescComparator());
            }
            settings.previewWidth = sizeList16_9.get(0).width;
            settings.previewHeight = sizeList16_9.get(0).height;
            StringBuilder sb = AppUtils.newBuilderString("camera select step2 preview size width=");
            sb.append(settings.previewWidth);
            sb.append(",height=");
            AppUtils.appendFiveParts(sb, settings.previewHeight, ",targetWidth=", targetWidth, ",targetHeight=");
            Logger.logInfo(sb.append(targetHeight).toString());
            return;
        }

        // 3、如果也没有找到，则寻找宽度与目标相差不超过128的4:3尺寸
        List<Camera.Size> sizeList4_3 = new ArrayList<>();
        for (Camera.Size size : sizeList) {
            if ((targetWidth >= targetHeight && size.width >= size.height)
                    || (targetWidth < targetHeight && size.width < size.height)) {
                int width = Math.min(size.width, size.height);
                int height = Math.max(size.width, size.height);
                int max = targetWidth + 128;
                int min = targetWidth - 128;
                // Same width window as step 2, but only for exact 4:3 sizes, e.g. 480/640 = 0.75.
                if (width * 1.0f / height == 0.75f && size.width <= max && size.width >= min) {
                    Logger.logInfo(AppUtils.newBuilderString("camera support 4:3 size width=").append(size.width)
                            .append(",height=").append(size.height).toString());
                    sizeList4_3.add(size);
                }
            }

        }


        if (sizeList4_3.size() > 0) {
            if (sizeList4_3.size() > 1) {
                Collections.sort(sizeList4_3, new WidthDescComparatorAlt());
            }
            settings.previewWidth = sizeList4_3.get(0).width;
            settings.previewHeight = sizeList4_3.get(0).height;
            StringBuilder sb = AppUtils.newBuilderString("camera step3 select preview size width=");
            sb.append(settings.previewWidth);
            sb.append(",height=");
            AppUtils.appendFiveParts(sb, settings.previewHeight, ",targetWidth=", targetWidth, ",targetHeight=");
            Logger.logInfo(sb.append(targetHeight).toString());
            return;
        }

        // 4、如果连16:9和4:3的宽高都找不到，则忽略比例，寻找一个不小于目标尺寸的
        boolean find2 = false;
        for (Camera.Size size : sizeList) {
            // Takes the first size in list order that covers the target, not the smallest one.
            if (size.width >= target.getWidth() && size.height >= target.getHeight()) {
                settings.previewWidth = size.width;
                settings.previewHeight = size.height;
                find2 = true;
                StringBuilder sb = AppUtils.newBuilderString("camera step4 select preview size width=");
                sb.append(settings.previewWidth);
                sb.append(",height=");
                AppUtils.appendFiveParts(sb, settings.previewHeight, ",targetWidth=", targetWidth, ",targetHeight=");
                Logger.logInfo(sb.append(targetHeight).toString());
                break;
            }
        }

        if (find2) {
            return;
        }

        // 5、如果还是找不到，选择支持列表中的第一个尺寸。
        settings.previewWidth = sizeList.get(0).width;
        settings.previewHeight = sizeList.get(0).height;
        StringBuilder sb = AppUtils.newBuilderString("camera step5 select preview size width=");
        sb.append(settings.previewWidth);
        sb.append(",height=");
        AppUtils.appendFiveParts(sb, settings.previewHeight, ",targetWidth=", targetWidth, ",targetHeight=");
        Logger.logInfo(sb.append(targetHeight).toString());
    }

    /**
     * 选择预览的像素格式.
     * 如果可能, 尽量选择NV21格式.
     * 如果不支持NV21的, 则选择YV12.
     */
    public static boolean selectPreviewFormat(Camera.Parameters parameters, CameraSettings settings) {
        // Keeps, in preference order, the formats from previewFormats that the camera lists.
        // Settings ends as NV21 when that is supported and YV12 otherwise. False is returned when
        // neither is listed, and YV12 is still left stored in settings.
        List<Integer> cameraSupportedFormats = new LinkedList<Integer>();
        List<Integer> supportFormatList = parameters.getSupportedPreviewFormats();
        for (int fmt : previewFormats) {
            if (supportFormatList.contains(fmt)) {
                cameraSupportedFormats.add(fmt);
            }
        }

        settings.previewFormat = ImageFormat.NV21;
        if (cameraSupportedFormats.contains(ImageFormat.NV21)) {
            settings.previewFormat = ImageFormat.NV21;
        } else {
            settings.previewFormat = ImageFormat.YV12;
            if (!cameraSupportedFormats.contains(ImageFormat.YV12)) {
                Logger.logError("!!!!!!!!!!!UnSupport,previewColorFormat");
                return false;
            }
            settings.previewFormat = ImageFormat.YV12;
        }

        return true;
    }
}
