/*
 * Plain holder of signaling and media settings for the engines, with public mutable fields and
 * defaults for the video, audio and ping values. The player engine reads wssUri, userId, userName,
 * channelId and commParams from it.
 */
package fi.torrarex.nubomedia.nono;

import fi.torrarex.nubomedia.peerconnclient.NonoIceServer;

import java.util.LinkedList;

import org.json.JSONObject;

public final class RTCServerConfig {

    public String wssUri;
    public int userId;
    public String userName;
    public String roomName;
    public String channelId;

    public int videoStartBitrate = 800000;
    public int videoMinBitrate = 400000;
    public int videoMaxBitrate = 1200000;
    public int videoWidth = 360;
    public int videoHeight = 640;
    public int videoFps = 18;
    public int videoGopInterval = 2;
    public String videoCodec = "H264 Baseline";
    public boolean isCropOutputVideo = false;

    public int audioStartBitrate = 32;
    public String audioCodec = "opus";

    public JSONObject commParams = null;
    public LinkedList<NonoIceServer> iceServers = null;
    public boolean isDisableHighProfile = false;
    /**
     * Evaluates to 13000.
     */
    public long pingPongMaxTime = 10000 + 3000;
    public long pingInterval = 2 * 1000;
}
