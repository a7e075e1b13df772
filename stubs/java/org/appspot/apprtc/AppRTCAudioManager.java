// Stand-in for AppRTC's AppRTCAudioManager (org.appspot.apprtc), the audio-route helper of
// WebRTC's demo app, which no registry serves. Routing needs the phone's audio hardware: it
// reports the speaker phone as the only device when started.
package org.appspot.apprtc;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class AppRTCAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private AudioManagerEvents events;
    private AudioDevice selected = AudioDevice.NONE;

    private AppRTCAudioManager(Context context) {
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        events = audioManagerEvents;
        selected = AudioDevice.SPEAKER_PHONE;
        if (events != null) {
            events.onAudioDeviceChanged(selected, Collections.singleton(AudioDevice.SPEAKER_PHONE));
        }
    }

    public void stop() {
        events = null;
        selected = AudioDevice.NONE;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public Set<AudioDevice> getAudioDevices() {
        return selected == AudioDevice.NONE ? Collections.<AudioDevice>emptySet() : Collections.singleton(selected);
    }
}
