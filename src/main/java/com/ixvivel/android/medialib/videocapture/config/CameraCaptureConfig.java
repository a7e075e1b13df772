/*
 * Public settings read once by the CameraCapture constructor; cameraIndex is also written back
 * when a session reports the camera it opened. A screenOrientation of 1 selects portrait rotations
 * in CameraConfig.init.
 */
package com.ixvivel.android.medialib.videocapture.config;

public class CameraCaptureConfig {
    public int cameraIndex = 1;//前置摄像头, 0:后置
    public int beautyLevel = 3;//美颜程度
    public int desireOutputWidth = 360;//期望输出采集视频的宽
    public int desireOutputHeight = 640;//期望输出采集视频的高
    public boolean isCropOutputVideo = true;//是否裁剪输出采集的视频（宽高比缩放到9:16）
    public int videoFPS = 15;//视频帧率
    public int openGLVersion;
    public int screenOrientation;
}
