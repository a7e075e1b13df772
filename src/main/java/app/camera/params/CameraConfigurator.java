/*
 * Static helpers that fill a StreamConfig from a camera's capabilities and push settings back to
 * the camera. selectPreviewSize, selectFpsRange and selectPreviewFormat read Camera.Parameters and
 * write the chosen preview size, fps range and color format into the config. configureCamera
 * applies the config's preview size, together with auto white balance, focus, exposure, scene,
 * flash and antibanding choices, through a single setParameters call. Because configureCamera
 * reads previewWidth, previewHeight and maxFps from the config, whatever the selectors wrote
 * beforehand is what gets applied.
 */
package app.camera.params;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import com.ixvivel.android.medialib.util.ZLog;

import app.camera.model.Dimension;
import app.stream.config.StreamConfig;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CameraConfigurator {
    /**
     * These are the only preview formats selectPreviewFormat considers; any other format the
     * camera supports is ignored.
     */
    private static int[] previewFormats = {ImageFormat.NV21, ImageFormat.YV12};

    public static boolean configureCamera(Camera camera, StreamConfig config) {
        // getParameters returns a separate Parameters object, so nothing below reaches the camera
        // until setParameters at the end.
        Camera.Parameters params = camera.getParameters();

        params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        List<String> focusModes = params.getSupportedFocusModes();
        // Focus preference is continuous-video, then auto, then fixed. When the list is null or
        // holds none of these, the camera keeps its current mode.
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FLASH_MODE_AUTO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            }
        }
        // The config's size is applied whether or not the camera lists it; any rejection only
        // surfaces at setParameters below.
        params.setPreviewSize(config.previewWidth, config.previewHeight);
        // previewMode 1 also sets the video size and the recording hint. Any exception in that
        // block is only printed, and configuration continues without them.
        if (config.previewMode == 1) {
            try {
                List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
                if (videoSizes != null && videoSizes.size() > 0) {
                    boolean hasVideoResolution = false;
                    for (Camera.Size size : videoSizes) {
                        if (size.width == config.previewWidth && size.height == config.previewHeight) {
                            hasVideoResolution = true;
                            break;
                        }
                    }

                    // Both conditions must hold: the driver exposes a non-empty "video-size" key,
                    // and the preview size appears among the video sizes. For example, a 1280x720
                    // preview is written as "1280x720" only when 1280x720 is in videoSizes.
                    if (!TextUtils.isEmpty(params.get("video-size")) && hasVideoResolution) {
                        params.set("video-size", config.previewWidth + "x" + config.previewHeight);
                        params.setRecordingHint(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A non-positive maxFps means no range was chosen earlier, so the camera's current preview
        // range is copied in instead. Values are in the camera API's fps*1000 units, e.g. 15000 to
        // 30000.
        if (config.maxFps <= 0) {
            int[] range = new int[2];
            params.getPreviewFpsRange(range);
            config.minFps = range[0];
            config.maxFps = range[1];
        }

        // The current lock state is logged, then the lock is released so auto exposure keeps
        // adjusting.
        if (params.isAutoExposureLockSupported()) {
            ZLog.i(AppUtils.newBuilderString("camera exposure curr autolock=")
                    .append(params.getAutoExposureLock())
                    .toString());
            params.setAutoExposureLock(false);
        }
        // Each optional mode is set only when the camera lists it; a null list leaves the camera's
        // current value.
        if (params.getSupportedSceneModes() != null && params.getSupportedSceneModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            params.setSceneMode(Camera.Parameters.FLASH_MODE_AUTO);
        }

        if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        if (params.getSupportedAntibanding() != null && params.getSupportedAntibanding().contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }

        // When the camera rejects the parameters, the camera is released here, so a caller that
        // gets false must not use this Camera object again.
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.e("camera set params error:" + e);
            camera.release();
            return false;
        }
        return true;
    }

    public static void selectFpsRange(Camera.Parameters parameters, StreamConfig config) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        // With a null or empty range list, the config is left unchanged.
        if (fpsRanges != null && fpsRanges.size() != 0) {
            // This is in the API's fps*1000 units, i.e. 18 fps.
            final int targetFps = 18000;
            // Sorts the camera's own list in place. Collections.sort is stable, so ranges at equal
            // distance keep their original order.
            Collections.sort(fpsRanges, new Comparator<int[]>() {
                public int compare(int[] a, int[] b) {
                    int res = 0;
                    // Distance is the sum of both ends' gaps from the target. For example,
                    // [15000,30000] scores 3000+12000 = 15000 and [15000,20000] scores 3000+2000 =
                    // 5000, so the second range sorts first.
                    int distA = Math.abs(a[0] - targetFps) + Math.abs(a[1] - targetFps);
                    int distB = Math.abs(b[0] - targetFps) + Math.abs(b[1] - targetFps);
                    if (distA > distB) {
                        res = 1;
                    } else if (distA < distB) {
                        res = -1;
                    }

                    return res;
                }
            });

            // The closest range becomes minFps and maxFps. configureCamera keeps them afterwards,
            // because its fallback only runs when maxFps <= 0.
            config.minFps = fpsRanges.get(0)[0];
            config.maxFps = fpsRanges.get(0)[1];
            ZLog.e(AppUtils.newBuilderString("selectCameraFpsRange,targetFps:")
                    .append(targetFps)
                    .append(",minFps:")
                    .append(config.minFps)
                    .append(",maxFps:")
                    .append(config.maxFps)
                    .toString());
        }
    }

    public static void selectPreviewSize(Camera.Parameters parameters, StreamConfig config, Dimension targetSize) {
        // A best area of zero means nothing has been picked yet. On equal areas the earlier size
        // stays. For example, target 960x540 with sizes 1920x1080, 1280x720 and 640x480 picks
        // 1280x720.
        int bestHeight = 0;
        int bestWidth = 0;
        // smallest supported size that still covers the target
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width >= targetSize.getWidth() && size.height >= targetSize.getHeight()) {
                int area = size.width * size.height;
                int bestArea = bestHeight * bestWidth;
                if (area >= bestArea && bestArea != 0) {
                    continue;
                }
                bestHeight = size.height;
                bestWidth = size.width;
            }
        }
        ZLog.e(AppUtils.newBuilderString("Camera.Size, target: ")
                .append(targetSize.getWidth())
                .append("x")
                .append(targetSize.getHeight()).append(", best: ")
                .append(bestWidth)
                .append("x")
                .append(bestHeight)
                .toString());
        // This result is written even when no size covered the target, leaving 0x0. The fallback
        // below replaces it, but an empty size list leaves it at 0x0.
        config.previewWidth = bestWidth;
        config.previewHeight = bestHeight;
        // The fallback steps run only when no size covers the target in both dimensions, and each
        // step returns as soon as it picks a size.
        if (bestWidth == 0 || bestHeight == 0) {
            int targetWidth = targetSize.getWidth();
            int targetHeight = targetSize.getHeight();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && sizes.size() != 0) {
                // step 1: exact match with the target orientation
                for (Camera.Size size : sizes) {
                    // Orientation filter, repeated in steps 2 and 3: a target with width >= height
                    // accepts only sizes with width >= height, and a portrait target accepts only
                    // sizes with width < height.
                    if (targetWidth >= targetHeight && size.width >= size.height
                            || targetWidth < targetHeight && size.width < size.height) {
                        if (size.width == targetWidth && size.height == targetHeight) {
                            config.previewWidth = size.width;
                            config.previewHeight = size.height;
                            ZLog.i(AppUtils.newBuilderString("camera step1 select preview size width=")
                                    .append(size.width)
                                    .append(",height=")
                                    .append(size.height)
                                    .append(",targetWidth=")
                                    .append(targetWidth)
                                    .append(",targetHeight=")
                                    .append(targetHeight)
                                    .toString());
                            return;
                        }
                    }
                }

                // step 2: 16:9 sizes whose width is close to the target
                List<Camera.Size> wideSizes = new ArrayList<>();
                for (Camera.Size size : sizes) {
                    if (targetWidth >= targetHeight && size.width >= size.height
                            || targetWidth < targetHeight && size.width < size.height) {
                        int shortSide = size.width < size.height ? size.width : size.height;
                        int longSide = size.width >= size.height ? size.width : size.height;
                        // The window is the target width ±128 px, compared with the size's width
                        // rather than its long side. For example, target 1280 accepts widths 1152
                        // to 1408.
                        int minWidth = targetWidth - 128;
                        int maxWidth = targetWidth + 128;
                        // This is exact float equality. 720/1280 and 1080/1920 both compute to
                        // exactly 0.5625, so only sizes whose ratio yields that exact float pass.
                        if (shortSide * 1.0F / longSide == 0.5625F) {
                            if (size.width <= maxWidth && size.width >= minWidth) {
                                ZLog.i(AppUtils.newBuilderString("camera support 16:9 size width=")
                                        .append(size.width)
                                        .append(",height=")
                                        .append(size.height)
                                        .toString());
                                wideSizes.add(size);
                            }
                        }
                    }
                }
                if (wideSizes.size() > 0) {
                    if (wideSizes.size() > 1) {
                        // Sorting widest first means the largest width inside the window wins.
                        Collections.sort(wideSizes, new WidthDescComparator());
                    }
                    config.previewWidth = wideSizes.get(0).width;
                    config.previewHeight = wideSizes.get(0).height;
                    ZLog.i(AppUtils.newBuilderString("camera select step2 preview size width=")
                            .append(config.previewWidth)
                            .append(",height=")
                            .append(config.previewHeight)
                            .append(",targetWidth=")
                            .append(targetWidth)
                            .append(",targetHeight=")
                            .append(targetHeight)
                            .toString());
                    return;
                }

                // step 3: 4:3 sizes whose width is close to the target
                List<Camera.Size> standardSizes = new ArrayList<>();
                for (Camera.Size size : sizes) {
                    if (targetWidth >= targetHeight && size.width >= size.height
                            || targetWidth < targetHeight && size.width < size.height) {
                        int shortSide = size.width < size.height ? size.width : size.height;
                        int longSide = size.width >= size.height ? size.width : size.height;
                        int minWidth = targetWidth - 128;
                        int maxWidth = targetWidth + 128;
                        // 0.75 is an exact 3:4 ratio, as for 480/640 or 720/960.
                        if (shortSide * 1.0F / longSide == 0.75F) {
                            if (size.width <= maxWidth && size.width >= minWidth) {
                                ZLog.i(AppUtils.newBuilderString("camera support 4:3 size width=")
                                        .append(size.width)
                                        .append(",height=")
                                        .append(size.height)
                                        .toString());
                                standardSizes.add(size);
                            }
                        }
                    }
                }
                if (standardSizes.size() > 0) {
                    if (standardSizes.size() > 1) {
                        // This comparator also orders by width, widest first, so the largest 4:3
                        // width in the window is taken.
                        Collections.sort(standardSizes, new FourThreeSizeComparator());
                    }
                    config.previewWidth = standardSizes.get(0).width;
                    config.previewHeight = standardSizes.get(0).height;
                    ZLog.i(AppUtils.newBuilderString("camera step3 select preview size width=")
                            .append(config.previewWidth)
                            .append(",height=")
                            .append(config.previewHeight)
                            .append(",targetWidth=")
                            .append(targetWidth)
                            .append(",targetHeight=")
                            .append(targetHeight)
                            .toString());
                    return;
                }

                // step 4: first size covering the target
                for (Camera.Size size : sizes) {
                    // Unlike steps 1 to 3, this step applies no orientation filter; it takes the
                    // first covering size in the camera's list order.
                    if (size.width >= targetSize.getWidth() && size.height >= targetSize.getHeight()) {
                        config.previewWidth = size.width;
                        config.previewHeight = size.height;
                        ZLog.i(AppUtils.newBuilderString("camera step4 select preview size width=")
                                .append(config.previewWidth)
                                .append(",height=")
                                .append(config.previewHeight)
                                .append(",targetWidth=")
                                .append(targetWidth)
                                .append(",targetHeight=")
                                .append(targetHeight)
                                .toString());
                        return;
                    }
                }

                // step 5: first supported size
                config.previewWidth = sizes.get(0).width;
                config.previewHeight = sizes.get(0).height;
                ZLog.i(AppUtils.newBuilderString("camera step5 select preview size width=")
                        .append(config.previewWidth)
                        .append(",height=")
                        .append(config.previewHeight)
                        .append(",targetWidth=")
                        .append(targetWidth)
                        .append(",targetHeight=")
                        .append(targetHeight)
                        .toString());
            }
        }
    }

    public static boolean selectPreviewFormat(Camera.Parameters params, StreamConfig config) {
        List<Integer> formatList = new LinkedList();
        // The loop keeps only those members of previewFormats that appear in this camera list.
        List<Integer> formats = params.getSupportedPreviewFormats();

        int id;
        int idx;
        for (idx = 0; idx < previewFormats.length; ++idx) {
            id = previewFormats[idx];
            if (formats.contains(id)) {
                formatList.add(id);
            }
        }

        // NV21 is used whenever supported, otherwise YV12. When neither is supported, the method
        // returns false with previewColorFormat left at YV12.
        config.previewColorFormat = ImageFormat.NV21;
        if (formatList.contains(ImageFormat.NV21)) {
            config.previewColorFormat = ImageFormat.NV21;
        } else {
            config.previewColorFormat = ImageFormat.YV12;
            if (!formatList.contains(ImageFormat.YV12)) {
                ZLog.e("!!!!!!!!!!!UnSupport,previewColorFormat");
                return false;
            }

            config.previewColorFormat = ImageFormat.YV12;
        }

        return true;
    }
}
