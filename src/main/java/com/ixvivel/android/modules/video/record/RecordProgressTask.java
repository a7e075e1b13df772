/*
 * Timer tick for RecordProgressController. On the timer thread it updates the live segment's
 * elapsed time. On the handler's thread it refreshes the bar and reports the total time. At the
 * 30000 ms cap it stops the timer, pauses the recorder and shows the completion toast.
 */
package com.ixvivel.android.modules.video.record;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask {
    final RecordProgressController controller;

    RecordProgressTask(RecordProgressController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The live segment can be null here if recording stopped between ticks.
        if (this.controller.currentSegment != null) {
            this.controller.currentSegment.updateDuration();
        }
        // TimerTask runs on the Timer's own thread, so view and listener work is posted to the
        // controller's handler.
        this.controller.handler.post(new Runnable() {
            @Override
            public void run() {
                RecordProgressTask.this.controller.refreshProgress();
                if (RecordProgressTask.this.controller.listener != null) {
                    ((RecordActionListener) RecordProgressTask.this.controller.listener).onTimeUpdate(RecordProgressTask.this.controller.getTotalDuration());
                }
                // maximum recording length in milliseconds reached
                if (RecordProgressTask.this.controller.getTotalDuration() >= 30000) {
                    // getTotalDuration is capped at 30000, so this check fires once the cap is
                    // reached, and stopping the timer ends further ticks.
                    RecordProgressTask.this.controller.stopTimer();
                    if (RecordProgressTask.this.controller.listener != null) {
                        RecordActionListener listener = (RecordActionListener) RecordProgressTask.this.controller.listener;
                        // The recorder is paused only if the activity still reports state 1002 and
                        // a recorder exists.
                        if (listener.activity.getRecordState() == 1002 && listener.activity.recorder != null) {
                            listener.activity.recorder.pause();
                        }
                        if (listener.activity.recordingRedView != null) {
                            listener.activity.recordingRedView.stopFrames();
                        }
                        listener.activity.showCompleteRecordToast();
                    }
                }
            }
        });
    }
}
