// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), a native real-time video engine no registry serves:
// how the published stream mixes the channel's users: canvas size, bitrates and each user's box.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public enum AudioSampleRateType {
        TYPE_32000(32000), TYPE_44100(44100), TYPE_48000(48000);

        private final int value;

        AudioSampleRateType(int value) {
            this.value = value;
        }

        public static int getValue(AudioSampleRateType type) {
            return type.value;
        }
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_44100;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public int userCount;
    public io.agora.rtc.video.AgoraImage backgroundImage;
    public io.agora.rtc.video.AgoraImage watermark;
    public String userConfigExtraInfo;
    private final ArrayList<TranscodingUser> transcodingUsers = new ArrayList<>();

    public void setUsers(List<TranscodingUser> users) {
        transcodingUsers.clear();
        if (users != null) {
            transcodingUsers.addAll(users);
        }
        userCount = transcodingUsers.size();
    }

    /**
     * This stub always appends and returns 0, so a repeated uid gives two entries and a null user
     * is accepted; the Agora SDK keys users by uid and rejects a null user with an error code.
     */
    public int addUser(TranscodingUser user) {
        transcodingUsers.add(user);
        userCount = transcodingUsers.size();
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return transcodingUsers;
    }

    private int backgroundColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
