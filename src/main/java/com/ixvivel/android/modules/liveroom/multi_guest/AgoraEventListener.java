/*
 * Turns RTC engine callbacks into seat and media updates on MultiGuestLiveDelegate. Most handlers
 * hop onto the activity's UI thread with runOnUiThread and re-check delegate.seatsManager there,
 * because it can be null when the posted code runs. Shared state includes the static
 * MultiGuestLiveDelegate.micMuted flag and the delegate's wait timeout scheduler.
 * onLocalMuteChanged arms a timeout that leaves the seat, and onRemoteVideo cancels it once the
 * room user's video arrives.
 */
package com.ixvivel.android.modules.liveroom.multi_guest;

import android.view.SurfaceView;
import android.view.ViewGroup;

import app.session.UserSession;

import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher;
import com.ixvivel.android.modules.liveroom.multi_guest.camera.AudioVolumeInfo;
import com.ixvivel.android.modules.liveroom.multi_guest.control.MultiGuestProtocolKt;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.RtcEventListener;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.TextListener;
import com.ixvivel.android.modules.liveroom.multi_guest.seat.Seat;
import com.ixvivel.android.modules.liveroom.multi_guest.seat.SeatVideo;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

class AgoraEventListener implements RtcEventListener {
    /**
     * Every handler reads and changes seat state through this delegate, which is set once in the
     * constructor.
     */
    final MultiGuestLiveDelegate delegate;

    AgoraEventListener(MultiGuestLiveDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] info, int totalVolume) {
        List<AudioVolumeInfo> infoList = null;
        // A null or empty array leaves infoList null, so nothing is posted to the UI thread. For
        // example, entries (uid 0, volume 80) and (uid 7, volume 20) with session user 42 become
        // (42, 80) and (7, 20).
        if (info != null && !(info.length == 0)) {
            infoList = new ArrayList<>();
            for (IRtcEngineEventHandler.AudioVolumeInfo volumeInfo : info) {
                // uid 0 stands for the local user
                int mUid = volumeInfo.uid != 0 ? volumeInfo.uid : UserSession.getUserId();
                infoList.add(new AudioVolumeInfo(mUid, volumeInfo.volume));
            }
        }

        if (infoList != null && infoList.size() > 0) {
            // Copied into a final local so the lambda can capture it.
            final List<AudioVolumeInfo> list = infoList;
            delegate.getActivity().runOnUiThread(() -> {
                if (delegate.seatsManager != null) {
                    delegate.seatsManager.onAudioVolumes(list);
                }
            });
        }
    }

    @Override
    public void onUserOffline(int uid) {
        delegate.getActivity().runOnUiThread(() -> {
            if (delegate.seatsManager != null) {
                delegate.seatsManager.refreshSeatOverlay(uid);
            }
        });
    }

     @Override
    public void onRemoteVideo(int uid, SurfaceView videoView) {
        delegate.getActivity().runOnUiThread(() -> {
            if (delegate.seatsManager == null) {
                return;
            }
            // Wraps the engine's surface in a SeatVideo that fills its parent.
            // setZOrderMediaOverlay places the surface above other media surfaces in the window,
            // and keep-screen-on holds the display awake while it is shown.
            SeatVideo seatVideo = new SeatVideo();
            seatVideo.videoView = videoView;
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setZOrderMediaOverlay(true);
            videoView.setKeepScreenOn(true);
            Seat seat = delegate.seatsManager.getSeatByUserId(uid);
            // Empties the existing seat container before the new overlay is registered for the
            // uid.
            if (seat != null) {
                seat.getContainer().removeAllViews();
            }
            delegate.seatsManager.putSeatOverlay(uid, seatVideo);
            // Video from the room user cancels the overall wait timeout. For any other user, only
            // that user's item timeout is cancelled, and only in mode zero.
            if (uid == delegate.getRoomUserId()) {
                delegate.getWaitTimeoutScheduler().cancelTimeout();
            } else {
                if (delegate.seatsManager != null
                        && delegate.seatsManager.isModeZero()) {
                    delegate.getWaitTimeoutScheduler().cancelItemTimeout(uid);
                }
            }
            // Media state is restored only when all three hold: a rejoin is pending, the manager
            // is in mode one, and the live mode equals 11.
            if (delegate.getRejoinPending()
                    && delegate.seatsManager.isModeOne()
                    && delegate.getLiveMode() == 11) {
                delegate.restoreMediaState();
            }
        });
    }

    @Override
    public void onUserJoined(final int uid) {
        delegate.getActivity().runOnUiThread(() -> {
            if (delegate.seatsManager == null) {
                return;
            }
            delegate.releaseGiftSeat(uid);
            delegate.seatsManager.removeSeatOverlay(uid);
            if (delegate.seatsManager.isModeOne()
                    && uid == delegate.getRoomUserId()) {
                delegate.leaveSeat();
            } else {
                if (delegate.seatsManager.isModeZero()
                        && uid != UserSession.getUserId()) {
                    delegate.kickGuestFromSeat(uid);
                }
            }
            if (uid == UserSession.getUserId()) {
                MultiGuestLiveDelegate.micMuted = false;
                delegate.setSeatIndex(0);
            }
        });
    }

    @Override
    public void onRemoteCameraChanged(int uid, boolean enable) {
        // For the session user with micMuted set and the camera turned off, setMicMute(true) is
        // called directly on the calling thread and the seat is not refreshed.
        if (uid == UserSession.getUserId() && MultiGuestLiveDelegate.micMuted && !enable) {
            delegate.setMicMute(true);
        } else {
            delegate.getActivity().runOnUiThread(() -> {
                if (delegate.seatsManager == null) {
                    return;
                }
                Seat seat = delegate.seatsManager.getSeatByUserId(uid);
                if (seat != null) {
                    // Copies the flag straight into is_mute: enable true gives 1 and false gives
                    // 0, then the seat redraws.
                    seat.getLinkedUser().is_mute = enable ? 1 : 0;
                    seat.refresh();
                }
            });
        }
    }

    @Override
    public void onLocalMuteChanged(final boolean linked) {
        delegate.getActivity().runOnUiThread(() -> {
            // false stops the seat at once. true arms a timeout that leaves the seat when it
            // fires.
            if (!linked) {
                delegate.stopSeatIfActive();
                return;
            }
            delegate.getWaitTimeoutScheduler().scheduleTimeout(() -> {
                // Posts back to the UI thread, because the scheduler may fire on another thread.
                delegate.getActivity().runOnUiThread(() -> {
                    delegate.leaveSeat();
                });
            });
        });
    }

    @Override
    public void onFirstFrame() {
        // Asks renewToken for the session user and the room user, then passes the returned text to
        // the pusher's setChannel. The cast throws ClassCastException if the pusher is not a
        // WrapAgoraMultiGuestPusher.
        this.delegate.getActivity().runOnUiThread(() -> MultiGuestProtocolKt.renewToken(this.delegate.getActivity(),
                UserSession.getUserId(),
                this.delegate.getRoomUserId(),
                new TextListener() {
                    @Override
                    public void onText(String text) {
                        if (delegate.getPusher() != null) {
                            ((WrapAgoraMultiGuestPusher) delegate.getPusher()).setChannel(text);
                        }
                    }}));
    }
}
