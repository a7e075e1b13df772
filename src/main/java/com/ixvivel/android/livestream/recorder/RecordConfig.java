package com.ixvivel.android.livestream.recorder;

/**
 * What a recorder writes: audio and/or video, at which quality, into files with which extension.
 */
public class RecordConfig {
    public boolean audio;
    public boolean video;
    public int quality = 2;
    public String extension = ".mp4";

    public RecordConfig(boolean audio, boolean video) {
        this.audio = audio;
        this.video = video;
    }
}
