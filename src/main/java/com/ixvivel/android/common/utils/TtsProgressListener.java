/*
 * Relays TTS playback progress. onStart posts event 8344 with the utterance id. onDone posts 8344
 * with an empty string and then calls speakNext, so the manager's queue keeps draining.
 */
package com.ixvivel.android.common.utils;

import android.speech.tts.UtteranceProgressListener;

import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

class TtsProgressListener extends UtteranceProgressListener {
    final TtsManager manager;

    TtsProgressListener(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(String utteranceId) {
        EventBus.getDefault().post(new EventWrapper<>(8344, utteranceId));
    }

    @Override
    public void onDone(String utteranceId) {
        EventBus.getDefault().post(new EventWrapper<>(8344, ""));
        manager.speakNext();
    }

    @Override
    public void onError(String utteranceId) {

    }
}
