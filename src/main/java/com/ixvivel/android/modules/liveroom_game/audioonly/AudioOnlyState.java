/*
 * Process-wide holder for audio-only playback state: a mode number, the voice-only flag, an audio
 * URL and a ready flag. Callers read and change it through the single shared instance.
 */
package com.ixvivel.android.modules.liveroom_game.audioonly;

import app.util.CommonUtils;

public class AudioOnlyState {
    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * once, thread-safely under class-initialization rules.
     */
    static class InstanceHolder {
        static final AudioOnlyState instance = new AudioOnlyState();
    }

    public static AudioOnlyState getInstance() {
        return InstanceHolder.instance;
    }

    private int mode = 0;

    private boolean voiceOnly = false;
    private String audioUrl = null;
    private boolean ready = false;

    AudioOnlyState() {
    }

    public void reset() {
        mode = 0;
        voiceOnly = false;
        audioUrl = null;
        ready = false;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isVoiceOnly() {
        return voiceOnly;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasAudioUrl() {
        return CommonUtils.isNotEmpty(audioUrl);
    }

    public void toggleVoiceOnly() {
        voiceOnly = !voiceOnly;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Switching to a different mode clears voice-only, URL and ready before storing the mode; for
     * example, going from mode 0 to 2 resets them, while setting 2 again keeps them.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            reset();
        }
        this.mode = mode;
    }

    public void setVoiceOnly(boolean voiceOnly) {
        this.voiceOnly = voiceOnly;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


}
