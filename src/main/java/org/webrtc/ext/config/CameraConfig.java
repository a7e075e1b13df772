/*
 * Holds orientation flags for the front and back cameras and a portrait/landscape mode derived
 * from them. init queries the device cameras, picks flip and rotation flags for each camera, then
 * calls checkDirection. checkDirection fills in a missing rotation, rejects inconsistent flag sets
 * and sets isPortrait from the front camera. Until init runs, both direction modes are 0 and
 * isPortrait is true. cameraBeautyLevel is a separate setting with a chainable setter.
 */
package org.webrtc.ext.config;

import android.hardware.Camera;

public class CameraConfig {
    private int backCameraDirectionMode;
    private int cameraBeautyLevel = 2;
    private int frontCameraDirectionMode;
    private boolean isPortrait = true;

    /**
     * Bit flags combined with OR: bits 0 and 1 are flips, and bits 4 to 7 each select one rotation
     * in degrees.
     */
    public static class DirectionMode {
        public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 1;
        public static final int FLAG_DIRECTION_FLIP_VERTICAL = 2;
        public static final int FLAG_DIRECTION_ROATATION_0 = 16;
        public static final int FLAG_DIRECTION_ROATATION_180 = 64;
        public static final int FLAG_DIRECTION_ROATATION_270 = 128;
        public static final int FLAG_DIRECTION_ROATATION_90 = 32;
    }

    public void checkDirection() {
        int mFront = getFrontCameraDirectionMode();
        int mBack = getBackCameraDirectionMode();
        // No bit at position 4 or above means no rotation was chosen, so rotation 0 is assumed;
        // for example, a front mode of 1 becomes 17.
        if (mFront >> 4 == 0) {
            mFront |= DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }
        if (mBack >> 4 == 0) {
            mBack |= DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }
        int temp = 0;
        int frontFlagNum = 0;
        int backFlagNum = 0;
        // Rotation flags occupy bits 4..8; exactly one must be set per camera.
        int k = 4;
        while (k <= 8) {
            if (((mFront >> k) & 1) == 1) {
                frontFlagNum++;
            }
            if (((mBack >> k) & 1) == 1) {
                backFlagNum++;
            }
            k++;
        }
        // Zero rotation bits or several of them make the mode ambiguous, so the config refuses it.
        if (frontFlagNum != 1 || backFlagNum != 1) {
            StringBuilder append = new StringBuilder();
            append.append("invalid direction rotation flag:").append("frontFlagNum=").append(frontFlagNum).append(",").append("backFlagNum=").append(backFlagNum);
            throw new RuntimeException(append.toString());
        }
        boolean frontIsPortrait;
        boolean backIsPortrait;
        // Rotations of 90 or 270 count as portrait and 0 or 180 as landscape; for example, 33
        // (flip plus 90) is portrait.
        if ((mFront & DirectionMode.FLAG_DIRECTION_ROATATION_0) == 0 && (mFront & DirectionMode.FLAG_DIRECTION_ROATATION_180) == 0) {
            frontIsPortrait = true;
        } else {
            frontIsPortrait = false;
        }
        if ((mBack & DirectionMode.FLAG_DIRECTION_ROATATION_0) == 0 && (mBack & DirectionMode.FLAG_DIRECTION_ROATATION_180) == 0) {
            backIsPortrait = true;
        } else {
            backIsPortrait = false;
        }
        // Both cameras must agree on orientation; temp only selects which message is thrown.
        if (backIsPortrait != frontIsPortrait) {
            if (backIsPortrait) {
                temp = 1;
            }
            if (temp != 0) {
                throw new RuntimeException(((("invalid direction rotation flag:back camera is portrait") + " but") + " front camera is landscape"));
            }
            throw new RuntimeException(((("invalid direction rotation flag:back camera is landscape") + " but") + " front camera is portrait"));
        }
        if (frontIsPortrait) {
            temp = 1;
        }
        if (temp != 0) {
            this.isPortrait = true;
        } else {
            this.isPortrait = false;
        }
        // The normalized modes, including any defaulted rotation, are written back only after
        // validation passes.
        this.backCameraDirectionMode = mBack;
        this.frontCameraDirectionMode = mFront;
    }

    public int getBackCameraDirectionMode() {
        return this.backCameraDirectionMode;
    }

    public int getCameraBeautyLevel() {
        return this.cameraBeautyLevel;
    }

    /**
     * Any failure while querying the camera count is treated as a single camera, so init skips the
     * front-camera lookup.
     */
    public int getCameraNum() {
        try {
            return Camera.getNumberOfCameras();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public int getFrontCameraDirectionMode() {
        return this.frontCameraDirectionMode;
    }

    /**
     * type 1 yields a portrait pair of modes and any other value a landscape pair. With more than
     * one camera, camera id 1 is treated as the front camera and mirrored horizontally; camera id
     * 0 is always read as the back camera.
     */
    public void init(int type) {
        if (getCameraNum() > 1) {
            Camera.CameraInfo frontCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(1, frontCameraInfo);
            int i;
            if (type == 1) {
                i = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL;
                // A front sensor mounted at 90 degrees gets rotation 270 in portrait (mode 129);
                // any other mounting gets 90 (mode 33).
                if (frontCameraInfo.orientation == 90) {
                    i = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL | DirectionMode.FLAG_DIRECTION_ROATATION_270;
                } else {
                    i |= DirectionMode.FLAG_DIRECTION_ROATATION_90;
                }
                this.frontCameraDirectionMode = i;
            } else {
                i = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL;
                if (frontCameraInfo.orientation == 90) {
                    i = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL | DirectionMode.FLAG_DIRECTION_ROATATION_180;
                } else {
                    i |= DirectionMode.FLAG_DIRECTION_ROATATION_0;
                }
                this.frontCameraDirectionMode = i;
            }
        } else {
            // With one camera the front mode has no flip: ROTATION_270 for type 1, else ROTATION_0.
            this.frontCameraDirectionMode = type == 1 ? DirectionMode.FLAG_DIRECTION_ROATATION_270 : DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }
        Camera.CameraInfo backCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, backCameraInfo);
        // A back camera at 90 degrees maps to rotation 90 in portrait and 0 in landscape; other
        // mountings use 270 and 180.
        if (type == 1) {
            if (backCameraInfo.orientation == 90) {
                this.backCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_90;
            } else {
                this.backCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_270;
            }
        } else if (backCameraInfo.orientation == 90) {
            this.backCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_0;
        } else {
            this.backCameraDirectionMode = DirectionMode.FLAG_DIRECTION_ROATATION_180;
        }
        // Validates the chosen pair and sets isPortrait; without this call isPortrait keeps its
        // previous value.
        checkDirection();
    }

    public boolean isPortrait() {
        return this.isPortrait;
    }

    public CameraConfig setCameraBeautyLevel(int level) {
        this.cameraBeautyLevel = level;
        return this;
    }
}
