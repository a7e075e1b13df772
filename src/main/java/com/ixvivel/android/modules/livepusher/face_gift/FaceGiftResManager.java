/*
 * Manages the on-disk resources for face gifts and the saved device check result. A single
 * instance, created on first use, checks whether the device qualifies, starts background copies of
 * three bundled images into the cache directory and resolves the detector config and model paths.
 * Model files are named by the MD5 of their remote URL under the face model directory, so a
 * changed URL points to a different file. The saved FaceCheckResult is read and written through
 * app storage under one fixed key.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.subscribe.DrawableSaver;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;
import app.log.Logger;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import java.io.Serializable;

public class FaceGiftResManager {
    public static final String CACHE_DIR = StorageUtils.getStoragePath(AppInitHelper.getContext(), true) + "/face_gift";

    private String resRootDir = CACHE_DIR + "/face_gift_res";
    private String faceModelDir = resRootDir + "/face_model";
    public String detectorConfigPath;

    public String noticeBgPath = CACHE_DIR + "/facegiftbg/bg_notice.nn";
    public String defaultHeadPath = CACHE_DIR + "/facegiftbg/default_head.nn";
    public String defaultIconPath = CACHE_DIR + "/facegiftbg/default_facegift_icon.nn";

    public String modelPath;

    /**
     * Holds the singleton; the JVM initializes this class, and so runs the constructor, only on
     * the first getInstance call.
     */
    static class InstanceHolder {
        static final FaceGiftResManager instance = new FaceGiftResManager();
    }

    private FaceGiftResManager() {
        // On an incapable device nothing is copied, and detectorConfigPath and modelPath stay
        // null.
        if (!isDeviceCapable()) {
            return;
        }

        downloadBackground();
        downloadDefaultHead();
        downloadDefaultIcon();

        prepareConfigPaths();
    }

    public static FaceGiftResManager getInstance() {
        return InstanceHolder.instance;
    }

    public static FaceCheckResult getFaceCheckResult() {
        // Returns null when nothing was saved; a saved object of another type would throw
        // ClassCastException on the cast.
        Object result = CommonUtils.readObject2(AppInitHelper.getContext(), "sp_face_gift_check_support_result_record");
        if (result != null) {
            return (FaceCheckResult) result;
        }

        return null;
    }

    /**
     * Maps an MD5 name to faceModelDir/<name>, or to "" for a null or empty name, which
     * isValidResource treats as not available.
     */
    public String resolveModelFile(String modelMd5) {
        if (TextUtils.isEmpty(modelMd5)) return "";
        if (TextUtils.isEmpty(faceModelDir) && FileUtils.isExternalStorageMounted()) {
            try {
                FileUtils.recreateDir(faceModelDir, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return faceModelDir + "/" + modelMd5;
    }

    public String resolveZipFile(String modelZipName) {
        if (TextUtils.isEmpty(modelZipName)) return "";
        if (TextUtils.isEmpty(faceModelDir) && FileUtils.isExternalStorageMounted()) {
            try {
                FileUtils.recreateDir(faceModelDir, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The extension is added only when missing: "abc" becomes faceModelDir/abc.zip, while
        // "abc.zip" is kept as is.
        if (!modelZipName.endsWith(".zip")) {
            modelZipName = modelZipName + ".zip";
        }

        return faceModelDir + "/" + modelZipName;
    }

    public String getGiftPackUrl() {
        return RemoteConfig.getInstance().getControlArgs();
    }

    /**
     * Returns the detector model path named by the MD5 of its remote URL, or null when the URL is
     * empty, so callers must handle null; getFaceModelZipPath does the same with .zip appended.
     */
    public String getFaceModelPath() {
        String modelUrl = RemoteConfig.getInstance().getDetectorModelZipUrl();
        if (modelUrl.isEmpty()) return null;
        String modelPath = CommonUtils.md5(modelUrl);
        if (modelPath != null) {
            modelPath = resolveModelFile(modelPath);
        }

        return modelPath;
    }

    public String getFaceModelZipPath() {
        String modelUrl = RemoteConfig.getInstance().getDetectorModelZipUrl();
        if (modelUrl.isEmpty()) return null;
        String modelZipPath = CommonUtils.md5(modelUrl);
        if (modelZipPath != null) {
            modelZipPath = resolveZipFile(modelZipPath);
        }

        return modelZipPath;
    }

    /**
     * Works like getFaceModelPath but for the test URL, and returns null only when that URL is
     * null, not when it is empty.
     */
    public String getAlignmentModelPath() {
        String faceAlignmentUrl = RemoteConfig.getInstance().getDetectorTestZipUrl();
        if (faceAlignmentUrl == null) return null;
        String modelPath = CommonUtils.md5(faceAlignmentUrl);
        if (modelPath != null) {
            modelPath = resolveModelFile(modelPath);
        }

        return modelPath;
    }

    public String getAlignmentZipPath() {
        String faceAlignmentUrl = RemoteConfig.getInstance().getDetectorTestZipUrl();
        if (faceAlignmentUrl == null) return null;
        String modelZipPath = CommonUtils.md5(faceAlignmentUrl);
        if (modelZipPath != null) {
            modelZipPath = resolveZipFile(modelZipPath);
        }

        return modelZipPath;
    }

    /**
     * Requires an ARM ABI plus a CPU maximum frequency and available memory each at least the
     * remote minimum. Frequency in kHz divided by 1000 gives MHz (2,000,000 becomes 2000), and
     * memory divided by 1,048,576 goes from bytes to MB (3,221,225,472 becomes 3072).
     */
    public boolean isDeviceCapable() {
        if (!android.os.Build.CPU_ABI.contains("arm")) {
            return false;
        }

        int cpuReq = RemoteConfig.getInstance().getFaceGiftMinCpu();
        int memReq = RemoteConfig.getInstance().getFaceGiftMinMemory();
        int cpuSelf = DevicePerformance.getCpuMaxFreqKhz() / 1000;
        int memSelf = (int) (MemoryUtils.getAvailableMemory(AppInitHelper.getContext()) / (1024 * 1024));
        Logger.debug("cpu= " + cpuSelf);
        Logger.debug("memory= " + memSelf);
        if (cpuSelf < cpuReq || memSelf < memReq) {
            return false;
        }

        return true;
    }

    /**
     * Hashes the given URL to its model file name and reports true only when that file exists and
     * is non-empty.
     */
    private boolean isValidResource(String urlMd5) {
        if (urlMd5 == null || urlMd5.isEmpty()) return false;
        String zipPath = resolveModelFile(CommonUtils.md5(urlMd5));
        if (zipPath.isEmpty()) return false;
        if (FileUtils.isNonEmptyFile(zipPath)) {
            return true;
        }

        return false;
    }

    /**
     * Resources count as ready only when both remote URLs are set and each has its MD5-named model
     * file on disk with content.
     */
    public boolean isResourcesReady() {
        String detectorModelUrl = RemoteConfig.getInstance().getDetectorModelZipUrl();
        String detectorTestUrl = RemoteConfig.getInstance().getDetectorTestZipUrl();

        if (detectorModelUrl.isEmpty() || detectorTestUrl.isEmpty()) return false;
        if (!isValidResource(detectorModelUrl)) {
            return false;
        }

        if (!isValidResource(detectorTestUrl)) {
            return false;
        }

        return true;
    }

    /**
     * True only when a saved check result exists with enableFaceAlignment set; its age is not
     * considered here, unlike in FaceFpsListener.
     */
    public boolean isFaceAlignmentEnabled() {
        boolean supported = false;
        FaceCheckResult faceCheckResult = getFaceCheckResult();
        if (faceCheckResult != null) {
            if (faceCheckResult.enableFaceAlignment) {
                supported = true;
            }
        }

        return supported;
    }

    /**
     * Returns false when the device or resource checks fail, and true otherwise, even when it sets
     * no paths. The config path is built from the detector model URL's file, and the modelPath
     * field from the first entry inside the test URL's file.
     */
    public boolean prepareConfigPaths() {
        if (!isDeviceCapable()) return false;
        if (!isResourcesReady()) return false;
        String modelPath = getFaceModelPath();
        String detectorModelPath = getAlignmentModelPath();
        if (modelPath.isEmpty() || detectorModelPath.isEmpty()) return true;
        detectorConfigPath = modelPath + "/face_alignment/detector_config.txt";
        // If that directory has no entries, modelPath keeps its previous value.
        String detectorFile = FileUtils.getFirstFileName(detectorModelPath);
        if (detectorFile != null) {
           this.modelPath = detectorModelPath + "/" + detectorFile;
        }

        return true;
    }

    /**
     * Skipped when the file already has content. Otherwise the drawable is written on the IO pool
     * and the method returns first, so the file may not exist right after the call; the icon and
     * head methods work the same way.
     */
    public void downloadBackground() {
        if (FileUtils.isNonEmptyFile(noticeBgPath)) return;
        ThreadPools.getIoPool().execute(() ->
                DrawableSaver.saveDrawableToFile(R.drawable.nn_icon_face_gift_bg, noticeBgPath));
    }

    /**
     * A null result is ignored, so the previously saved result stays.
     */
    public void saveCheckResult(FaceCheckResult result) {
        if (result != null) {
            CommonUtils.putSerializable(AppInitHelper.getContext(), "sp_face_gift_check_support_result_record", result);
        }
    }

    public void downloadDefaultIcon() {
        if (FileUtils.isNonEmptyFile(defaultIconPath)) return;
        ThreadPools.getIoPool().execute(() ->
                DrawableSaver.saveDrawableToFile(R.drawable.nn_icon_default_face_gift, defaultIconPath));
    }

    public void downloadDefaultHead() {
        if (FileUtils.isNonEmptyFile(defaultHeadPath)) return;
        ThreadPools.getIoPool().execute(() ->
                DrawableSaver.saveDrawableToFile(R.drawable.nn_icon_me_userhead_default, defaultHeadPath));
    }

    /**
     * Stored with Java serialization, so changing its fields can stop earlier saved records from
     * deserializing in getFaceCheckResult.
     */
    public static class FaceCheckResult implements BaseEntity, Serializable {
        /**
         * HostFaceGiftDelegate maps this value: 2 becomes filter level 0, 1 stays 1, and any other
         * value means no adjustment.
         */
        public int beautyLevel;
        public boolean enableFaceAlignment; // 是否有效
        public long time; // 上次检测时间
    }
}
