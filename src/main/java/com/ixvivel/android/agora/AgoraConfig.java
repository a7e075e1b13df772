/*
 * Settings for camera capture plus the engine session: join credentials, publish URL, audio
 * profile and scenario, bitrates, and the canvas size used for compositing.
 */
package com.ixvivel.android.agora;

import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.medialib.videocapture.config.CameraCaptureConfig;

public class AgoraConfig extends CameraCaptureConfig{
	public String token = null;
	public String channelName = null;
	public int userId = 0;
	public String publishUrl = null;
	public int guestType = 1;
	// 声网 音频质量
	public int audioProfile;
	public int audioScenario;
	/**
	 * 视频码率 上屏幕的码率
	 */
	public int videoBitrate = 400;
	/**
	 * 最大码率
	 */
	public int videoMaxBitrate = 900;
	/**
	 * MultiGuestWrapper compares this with the compositing canvas width; a change makes it
	 * unpublish.
	 */
	public int canvasWidth;
	public int canvasHeight;
	public AnimationMap animationMap;
}
