/*
 * Relays record-progress events and time ticks to the activity. Event 1001 calls its started
 * handler and 1002 its paused handler. Event 1003 resets the delete button image and stops the red
 * recording animation, with each view skipped when it is null. Any other code is ignored.
 */
package com.ixvivel.android.modules.video.record;

import com.pribevel.android.R;

class RecordActionListener implements RecordProgressController.RecordProgressListener {
    final MomentRecordActivity activity;

    RecordActionListener(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int event) {
        switch(event) {
            case 1001:
                activity.onRecordingStarted();
                break;
            case 1002:
                activity.onRecordingPaused();
                break;
            case 1003:
                if(null != activity.deleteBtn) {
                    activity.deleteBtn.setImageResource(R.drawable.nn_moment_delete_selector);
                }
                if (null != activity.recordingRedView) {
                    activity.recordingRedView.stopFrames();
                }
                break;
        }
    }

    @Override
    public void onTimeUpdate(int time) {
        if (null != activity.recordingTimeText) {
            activity.recordingTimeText.setText(activity.formatDuration(time));
        }
        // Recomputed on every tick, so the complete button turns on as soon as the recorded length
        // qualifies and stays in step with the time text.
        activity.setCompleteEnabled(activity.isRecordLongEnough());
    }

}
