/*
 * Configures Agora live transcoding so that several users' video is composed onto one output
 * canvas and published as a stream. applyConfig() builds the LiveTranscoding settings once from
 * the first valid config, setRemoteUserId() places the local user and one remote user in the
 * layout list, and updateTranscodingUsers() tiles them on a one-row, two-column grid and hands the
 * result to the engine. When a stream is already published and the canvas width has changed,
 * updateLayout() restarts publishing: it sets restarting and unpublishes, and
 * onStreamUnpublished() publishes again once the engine confirms. onStreamPublished() passes each
 * publish result to the event listener through the main handler.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

import com.ixvivel.android.agora.AgoraBaseWrapper;
import com.ixvivel.android.agora.AgoraConfig;

import app.session.UserSession;
import app.util.common.AppUtils;

import io.agora.rtc.live.LiveTranscoding;

import java.util.ArrayList;
import java.util.List;

/**
 * Transcoding data into RTMP.
 */
public class AgoraTranscodingPusher extends AgoraBaseWrapper {
    
    /**
     * updateLayout() acts only while state equals this value.
     */
    private static final int STATE_IDLE = 0;

    private LiveTranscoding transcoding;
    private int state = STATE_IDLE;
    /**
     * {rows, columns}: one row of two cells, so each user gets half the canvas width and its full
     * height.
     */
    private int[] gridSize = new int[]{1, 2};

    /**
     * Order decides the grid cell: index 0 takes the left cell and index 1 the right.
     */
    private List<Integer> userIds = new ArrayList<>();

    /**
     * Needs the transcoding settings, the engine and a positive canvas size, and does nothing
     * otherwise. A null or empty id list sends a layout with no users and userCount 0.
     */
    private void updateTranscodingUsers() {
        if (transcoding != null && rtcEngine != null
                && transcoding.width > 0 && transcoding.height > 0) {
            ArrayList<LiveTranscoding.TranscodingUser> users = null;
            if (userIds != null && userIds.size() != 0) {
                int sz = userIds.size();
                users = new ArrayList<>(sz);
                for (int i = 0; i < sz; ++i) {
                    final int userId = userIds.get(i);
                    int rowNum = gridSize[0];
                    int colNum = gridSize[1];
                    // On a 720x1280 canvas each cell is 360x1280, so user 0 sits at (0,0) and user
                    // 1 at (360,0); the casts truncate fractional sizes.
                    final double width = transcoding.width / (double) colNum;
                    final double height = transcoding.height / (double) rowNum;
                    LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
                    // Specify the user ID.
                    user.uid = userId;
                    // Set the x position.
                    user.x = (int) (i % colNum * width);
                    // Set the y position.
                    user.y = (int) (i / colNum * height);
                    // Set the width and height.
                    user.width = (int) width;
                    user.height = (int) height;
                    // Set the layer number.
                    user.zOrder = 2;
                    user.alpha = 1.0f;
                    if(!users.contains(user)){
                        users.add(user);
                    }
                }
            }

            transcoding.setUsers(users);
            transcoding.userCount = users != null ? users.size() : 0;
            // Set the transcoding configuration.
            rtcEngine.setLiveTranscoding(transcoding);
        }
    }

    @Override
    public void updateLayout() {
        // Holds the shared lock so it cannot interleave with the restart handling in
        // onStreamUnpublished().
        synchronized (lock) {
            if (rtcEngine == null || state != STATE_IDLE || this.config == null ||
                    transcoding == null)
                return;

            if (!hasPublishStream) {
                updateTranscodingUsers();
            } else {
                final int canvasWidth = config.canvasWidth;
                // Only a width change forces a restart; the new width is stored after unpublishing
                // so that the republished stream uses it.
                if (transcoding.width != canvasWidth) {
                    restarting = true;
                    unpublishRtmpStream();
                    transcoding.width = canvasWidth;
                }
                // While a restart is pending the layout is not pushed; onStreamUnpublished()
                // publishes again.
                if (restarting) {
                    return;
                }
                updateTranscodingUsers();
            }
        }
    }

    private volatile int retryCount = 0;

    @Override
    public void onStreamPublished(String url, int error) {
        // Runs on the main handler; the listener receives the error together with retryCount
        // before it is adjusted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log(AppUtils.newBuilderString("onStreamPublished error=").
                        append(error).toString());
                if (eventListener != null) {
                    eventListener.onStreamPublished(error, retryCount);
                }
                // Success clears the retry count.
                if (error == 0) {
                    retryCount = 0;
                } else {
                    // A failure is passed to eventListener.onUserJoined and the count resets to 0.
                    if (retryCount >= 0) {
                        if (eventListener != null) {
                            eventListener.onUserJoined(error);
                        }
                        retryCount = 0;
                    } else {
                        // The retry path counts the attempt and unpublishes with restarting set,
                        // so onStreamUnpublished() publishes again.
                        retryCount += 1;
                        restarting = true;
                        unpublishRtmpStream();
                    }
                }
            }
        });
    }

    @Override
    public void onStreamUnpublished(String url) {
        log("onStreamUnpublished");
        // Completes a restart begun by updateLayout() or the retry path; without restarting set,
        // an unpublish is left as is.
        synchronized (lock) {
            if (restarting) {
                restarting = false;
                publishRtmpStream();
            }
        }
    }

    @Override
    protected void applyConfig(AgoraConfig cfg) {
        // Only the first config with a positive canvas creates the settings; later calls are
        // ignored while transcoding exists.
        if (cfg != null && cfg.canvasWidth > 0 && cfg.canvasHeight > 0 &&
                transcoding == null) {
            transcoding = new LiveTranscoding();
            // Output video size.
            transcoding.width = cfg.canvasWidth;
            transcoding.height = cfg.canvasHeight;
            // Output video bitrate.
            transcoding.videoBitrate = cfg.videoBitrate;
            // Output video frame rate.
            transcoding.videoFramerate = cfg.videoFPS;
            // Interval between two I frames: two times the frame rate.
            transcoding.videoGop = cfg.videoFPS * 2;

            // Profiles 1 to 5 all use 48 kHz and differ only in bitrate and channel count; any
            // other value leaves LiveTranscoding's own audio defaults.
            if (cfg.audioProfile == 1) {
                transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                transcoding.audioBitrate = 18;
                transcoding.audioChannels = 1; // mono
            } else if (cfg.audioProfile == 2) {
                transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                transcoding.audioBitrate = 48;
                transcoding.audioChannels = 1; // mono
            } else if (cfg.audioProfile == 3) {
                transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                transcoding.audioBitrate = 56;
                transcoding.audioChannels = 2;
            } else if (cfg.audioProfile == 4) {
                transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                transcoding.audioBitrate = 128;
                transcoding.audioChannels = 1; // mono
            } else if (cfg.audioProfile == 5) {
                transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
                transcoding.audioBitrate = 128;
                transcoding.audioChannels = 2;
            }
        }
    }

    /**
     * Replaces the list with the local user first and the given user second, so the local user
     * takes the left cell from the next layout update on.
     */
    public void setRemoteUserId(int userId) {
        if (userIds != null) {
            userIds.clear();
            // Add both users into transcoding.
            userIds.add(UserSession.getUserId());
            userIds.add(userId);
        }
    }
}
