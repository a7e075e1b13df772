package com.ixvivel.android.livestream.recorder;

/**
 * Settings a Recorder starts with: whether audio is written, whether it starts paused, the
 * quality level and the file extension.
 */
public class RecordConfig {
    public boolean audioEnabled;
    public boolean paused;
    public int quality = 2;
    public String extension = ".mp4";

    public RecordConfig(boolean audioEnabled, boolean paused) {
        this.audioEnabled = audioEnabled;
        this.paused = paused;
    }
}
