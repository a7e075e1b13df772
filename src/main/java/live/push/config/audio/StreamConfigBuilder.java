/*
 * Setters chain on a private AudioConfig that build copies field by field into a fresh instance.
 * One builder can therefore produce several configs, and a later setter call leaves configs
 * already built unchanged. The format and voiceCommunication fields have no setters, so they carry
 * AudioConfig's defaults.
 */
package live.push.config.audio;

import app.live.push.config.AudioConfig;

/**
 * Builds an AudioConfig; values not set keep AudioConfig's defaults.
 */
public class StreamConfigBuilder {
    private final AudioConfig config = new AudioConfig();

    public StreamConfigBuilder setChannelCount(int channelCount) {
        config.channelCount = channelCount;
        return this;
    }

    public StreamConfigBuilder setSampleRate(int sampleRate) {
        config.sampleRate = sampleRate;
        return this;
    }

    public AudioConfig build() {
        AudioConfig result = new AudioConfig();
        result.sampleRate = config.sampleRate;
        result.channelCount = config.channelCount;
        result.audioFormat = config.audioFormat;
        result.voiceCommunication = config.voiceCommunication;
        return result;
    }
}
