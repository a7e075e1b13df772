// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), a native real-time video engine no registry serves.
// There is no native engine or RTC network here: a channel holds the users the network is told of
// (remoteJoined: a far device's user, such as a host the server stand-in keeps live); one who joins
// hears of each of them (onUserJoined), as the engine tells of the users already in a channel.
// It keeps what the app sets (role, profiles, mutes, published addresses, layouts) and answers on
// the main looper as the engine would: joined with the given or a made-up uid, each address
// published, left with empty statistics. External video frames are counted and dropped.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoCompositingLayout;

public class RtcEngine {
    private static RtcEngine instance;
    /** Each channel's users on other devices, as the RTC network knows them. */
    private static final Map<String, Set<Integer>> CHANNELS = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler eventHandler;
    private final Set<String> publishedUrls = new LinkedHashSet<>();
    private String channel;
    private int uid;
    private int clientRole;
    private int channelProfile;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean externalVideoSource;
    private long pushedFrames;
    private LiveTranscoding liveTranscoding;
    private VideoCompositingLayout compositingLayout;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.eventHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(context, appId, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableAudioQualityIndication(boolean enabled) {
        return 0;
    }

    public boolean isTextureEncodeSupported() {
        return true;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        externalVideoSource = enable;
    }

    /** Takes a frame from the app's own capture; with no encoder here it is counted, not sent. */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        if (!externalVideoSource || frame == null) {
            return false;
        }
        pushedFrames++;
        return true;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (channelName.hashCode() & 0x7fffffff) | 1;
        final int joinedUid = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null && channelName.equals(channel)) {
                    eventHandler.onJoinChannelSuccess(channelName, joinedUid, 0);
                    for (int other : CHANNELS.getOrDefault(channelName, Collections.emptySet())) {
                        if (other != joinedUid) {
                            eventHandler.onUserJoined(other, 0);
                        }
                    }
                }
            }
        });
        return 0;
    }

    /** The RTC network's word that a user of another device is in channel from now on. */
    public static void remoteJoined(String channel, int uid) {
        CHANNELS.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(uid);
    }

    public int renewToken(String token) {
        return channel == null ? -7 : 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        publishedUrls.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            }
        });
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        liveTranscoding = transcoding;
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onTranscodingUpdated();
                }
            }
        });
        return 0;
    }

    public int setVideoCompositingLayout(VideoCompositingLayout layout) {
        compositingLayout = layout;
        return 0;
    }

    public int addPublishStreamUrl(final String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        publishedUrls.add(url);
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onStreamPublished(url, 0);
                }
            }
        });
        return 0;
    }

    public int removePublishStreamUrl(final String url) {
        if (!publishedUrls.remove(url)) {
            return 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onStreamUnpublished(url);
                }
            }
        });
        return 0;
    }
}
