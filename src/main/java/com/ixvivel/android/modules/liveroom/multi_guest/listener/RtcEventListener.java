/*
 * Callbacks for RTC engine events: first frame, volume levels, local mute, remote users joining or
 * going offline, remote video views and camera changes.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

import android.view.SurfaceView;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {

    void onFirstFrame();

    void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfos, int i);

    void onLocalMuteChanged(boolean isMute);

    void onUserJoined(int uid);

    void onRemoteVideo(int uid, SurfaceView surfaceview);

    void onRemoteCameraChanged(int userId, boolean isCameraOn);

    void onUserOffline(int uid);
}
