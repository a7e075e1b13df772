/*
 * Plain holder of video, audio and channel settings with defaults such as 360x640 at 15 fps. It is
 * marked deprecated; the wrappers here use AgoraConfig.
 */
package com.ixvivel.android.agora;

@Deprecated
public class StreamConfig {
	public int videoWidth = 360;
	public int videoHeight = 640;
	public int videoFps = 15;
	public int videoBitrate = 500;
	public int clientRole = 1;

	public boolean mirrored = false;
	public int profile = 1;

	public String appId = null;
	public String channelName = null;
	public String userName = null;
	public String extraInfo = null;
	public int audioBitrate = 0;
	public int audioChannels = 0;
	public int audioSampleRate = 0;
	public int audioProfile = 0;
	public int audioScenario = 1;
}
