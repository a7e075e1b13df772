/*
 * Works out a flip-and-rotation bit mask for each camera from the requested screen orientation and
 * the sensor orientation, and whether the result is portrait. init reads the camera count and
 * sensor info and builds both masks. checkDirection then normalises and validates them and sets
 * isPortrait. A valid mask holds flips in bits 0 and 1 and exactly one rotation in bits 4 to 7.
 * checkDirection throws a RuntimeException if a mask breaks this or if the front and back cameras
 * disagree on portrait.
 */
package com.ixvivel.android.medialib.videocapture.config;

import android.hardware.Camera;

public class CameraConfig {
    private boolean isPortrait = true;
    private int frontCameraDirectionMode = 0;
    private int backCameraDirectionMode = 0;



    /**
     * Flip flags use bits 0 and 1, and rotation flags use bits 4 to 7 (0x10, 0x20, 0x40, 0x80). So
     * a mask shifted right by 4 is non-zero only when a rotation is set.
     */
    public static class  DirectionMode {
        public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x01;
        public static final int FLAG_DIRECTION_FLIP_VERTICAL   = 0x01 << 1;
        public static final int FLAG_DIRECTION_ROATATION_0     = 0x10;
        public static final int FLAG_DIRECTION_ROATATION_90    = 0x01 << 5;
        public static final int FLAG_DIRECTION_ROATATION_180   = 0x01 << 6;
        public static final int FLAG_DIRECTION_ROATATION_270   = 0x01 << 7;
    }


    public void checkDirection() {
        int frontMode =  getFrontCameraDirectionMode();
        int backMode  =  getBackCameraDirectionMode();

        // A mask with no rotation bit gets ROTATION_0 added.
        if (0 == frontMode>>4) {
            frontMode |= DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }

        if (0 == backMode>>4) {
            backMode |= DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }

        int tempFlagNum = 0;
        int frontFlagNum = 0;
        int backFlagNum = 0;
        // Counts the set bits from 4 to 8 in each mask, and each mask must have exactly one. For
        // example, front 0x81 (flip horizontal plus rotation 270) has only bit 7 set and passes,
        // while 0x30 has two and throws.
        for (int i = 4; i <= 8; i++) {
            tempFlagNum = (frontMode >> i) & 1;
            if (tempFlagNum == 1) {
                frontFlagNum++;
            }

            tempFlagNum = (backMode >> i) & 1;
            if (tempFlagNum == 1) {
                backFlagNum++;
            }
        }
        if (frontFlagNum != 1 || backFlagNum != 1) {
            throw new RuntimeException("invalid direction rotation flag:frontFlagNum="
                            + frontFlagNum + ",backFlagNum=" + backFlagNum);
        }

        // Rotations 90 and 270 count as portrait, and 0 and 180 as landscape.
        boolean isFrontPortrait = (frontMode & DirectionMode.FLAG_DIRECTION_ROATATION_0) == 0
                && (frontMode & DirectionMode.FLAG_DIRECTION_ROATATION_180) == 0;

        boolean isBackPortrait = (backMode & DirectionMode.FLAG_DIRECTION_ROATATION_0) == 0
                && (backMode & DirectionMode.FLAG_DIRECTION_ROATATION_180) == 0;
        if (isBackPortrait != isFrontPortrait) {
            if (!isBackPortrait) {
                throw new RuntimeException("invalid direction rotation flag:back camera is landscape but front camera is portrait");
            } else {
                throw new RuntimeException("invalid direction rotation flag:back camera is portrait but front camera is landscape");
            }
        }
        // The fields are written only after every check passes, and they keep any ROTATION_0 bit
        // added above.
        isPortrait = isFrontPortrait;
        backCameraDirectionMode = backMode;
        frontCameraDirectionMode = frontMode;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    /**
     * Falls back to 1 if the camera query throws.
     */
    public int getCameraNum() {
        int cameraNum = 1;
        try {
            cameraNum = Camera.getNumberOfCameras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraNum;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void init(int orientation) {
        int cameraNum = getCameraNum();
        Camera.CameraInfo frontCameraInfo = new Camera.CameraInfo();
        //get front camera info
        if (cameraNum > 1) {
            // Front camera info is read only when there are at least two cameras, and in that case
            // the front mask always includes a horizontal flip.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, frontCameraInfo);
            // Orientation 1 gives a portrait rotation: 270 for a sensor at 90 degrees, otherwise
            // 90. Any other value gives 180 or 0.
            if (orientation == 1) {
                frontCameraDirectionMode = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL | (frontCameraInfo.orientation == 90 ? DirectionMode.FLAG_DIRECTION_ROATATION_270 : DirectionMode.FLAG_DIRECTION_ROATATION_90);
            } else {
                frontCameraDirectionMode = DirectionMode.FLAG_DIRECTION_FLIP_HORIZONTAL|( frontCameraInfo.orientation == 90? DirectionMode.FLAG_DIRECTION_ROATATION_180:DirectionMode.FLAG_DIRECTION_ROATATION_0 );
            }
        } else {
            // With a single camera the front mask gets a fixed rotation, no flip and no sensor
            // query.
            frontCameraDirectionMode = orientation == 1 ? DirectionMode.FLAG_DIRECTION_ROATATION_270 : DirectionMode.FLAG_DIRECTION_ROATATION_0;
        }

        //get back camera info
        Camera.CameraInfo backCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK,backCameraInfo);

        // Orientation 1 gives 90 for a back sensor at 90 degrees, otherwise 270; other values give
        // 0 or 180. Both cameras choose portrait or landscape from the same argument, so masks
        // built here pass the agreement check in checkDirection.
        if (orientation == 1) {
            backCameraDirectionMode = backCameraInfo.orientation == 90?DirectionMode.FLAG_DIRECTION_ROATATION_90:DirectionMode.FLAG_DIRECTION_ROATATION_270;
        } else {
            backCameraDirectionMode = backCameraInfo.orientation == 90?DirectionMode.FLAG_DIRECTION_ROATATION_0:DirectionMode.FLAG_DIRECTION_ROATATION_180;
        }

        //check
        checkDirection();
    }

    public boolean isPortrait() {
        return isPortrait;
    }
}
