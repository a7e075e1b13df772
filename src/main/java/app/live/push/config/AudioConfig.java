package app.live.push.config;

import android.media.AudioFormat;

/**
 * Microphone capture format: sample rate, channel count, PCM encoding and whether the voice
 * communication source is used. AudioRecorder may lower the rate to 44100 mono when the device
 * refuses it.
 */
public class AudioConfig {
    public int sampleRate = 44100;
    public int channelCount = 1;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public boolean voiceCommunication;
}
