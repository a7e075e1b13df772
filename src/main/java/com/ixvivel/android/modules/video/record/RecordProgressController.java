/*
 * Tracks finished recording segments and the one in progress, and drives a progress bar and a
 * listener from them. The state field gates each call. startRecording works from 1001 or 1003,
 * stopRecording from 1002, markLastSegment from 1001, and deleteLastSegment from 1003. While
 * recording, a Timer runs RecordProgressTask every 100 ms, which updates the current segment and
 * posts refreshes through the handler.
 */
package com.ixvivel.android.modules.video.record;

import android.os.Handler;
import android.view.View;

import com.ixvivel.android.modules.video.record.view.RecordProgressBar;
import com.ixvivel.videoeditor.model.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RecordProgressController {
    RecordSegment currentSegment;
    /**
     * The Handler binds to the looper of the thread that builds the controller, and
     * RecordProgressTask uses it to get back onto that thread.
     */
    Handler handler = new Handler();
    RecordProgressListener listener;
    private RecordProgressBar progressBar;
    /**
     * Finished segments in recording order; only the last one can be marked or removed.
     */
    private ArrayList<RecordSegment> segments = new ArrayList();
    // 1001: paused, 1002: recording, 1003: last segment marked for deletion
    private int state = 1001;
    private Timer timer;

    public static class RecordSegment {
        public int duration;
        public boolean markedForDelete = false;
        public long startTime = System.currentTimeMillis();

        public RecordSegment() {
        }

        public RecordSegment(int duration) {
            this.duration = duration;
        }

        public void updateDuration() {
            this.duration = (int) (System.currentTimeMillis() - this.startTime);
        }
    }

    public interface RecordProgressListener {
        void onEvent(int event);

        void onTimeUpdate(int time);
    }

    public RecordProgressController(RecordProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Passes both the finished segments and the live one, so the bar can draw the in-progress
     * part.
     */
    void refreshProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.progressBar != null) {
            this.progressBar.setSegments(this.segments, this.currentSegment);
        }
    }

    public void markLastSegment() {
        // Marking is allowed only while paused with no live segment, and only the last segment is
        // ever marked.
        if (this.currentSegment == null && this.segments.size() > 0 && this.state == 1001) {
            this.segments.get(this.segments.size() - 1).markedForDelete = true;
            setState(1003);
            refreshProgress();
        }
    }

    public void startRecording() {
        // Starting again from the marked state clears the mark, so the pending delete is
        // abandoned.
        if (this.currentSegment == null && (this.state == 1001 || this.state == 1003)) {
            if (this.segments.size() > 0) {
                this.segments.get(this.segments.size() - 1).markedForDelete = false;
            }
            this.currentSegment = new RecordSegment();
            // A timer left from an earlier run is reused rather than duplicated; it ticks at once
            // and then every 100 ms.
            if (this.timer == null) {
                this.timer = new Timer();
                this.timer.schedule(new RecordProgressTask(this), 0, 100);
            }
            setState(1002);
            refreshProgress();
        }
    }

    public void stopRecording() {
        if (this.currentSegment != null && this.state == 1002) {
            stopTimer();
            this.currentSegment.updateDuration();
            // A segment with no elapsed time is discarded rather than stored.
            if (this.currentSegment.duration > 0) {
                this.segments.add(this.currentSegment);
            }
            this.currentSegment = null;
            setState(1001);
            refreshProgress();
        }
    }

    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void deleteLastSegment() {
        if (this.currentSegment == null && this.segments.size() > 0 && this.state == 1003) {
            // The last segment is removed only if it is still marked; the state returns to paused
            // either way.
            if (this.segments.get(this.segments.size() - 1).markedForDelete) {
                this.segments.remove(this.segments.size() - 1);
            }
            setState(1001);
            refreshProgress();
            // The listener is cast to RecordActionListener, so any other listener type would throw
            // here and in setState.
            if (this.listener != null) {
                ((RecordActionListener) this.listener).onTimeUpdate(getTotalDuration());
            }
        }
    }

    /**
     * Sums all finished segments plus the live one and caps the total at 30000 ms, e.g. 18000 +
     * 14000 = 32000 returns 30000.
     */
    public int getTotalDuration() {
        int duration = 0;
        for (RecordSegment segment : this.segments) {
            duration += segment.duration;
        }
        if (this.currentSegment != null) {
            duration += this.currentSegment.duration;
        }
        return duration <= 30000 ? duration : 30000;
    }

    public int getState() {
        return this.state;
    }

    public boolean hasSegments() {
        return this.segments.size() > 0;
    }

    private void setState(int state) {
        // The listener hears only real state changes, never a repeat of the current state.
        if (this.state != state) {
            this.state = state;
            if (this.listener != null) {
                ((RecordActionListener) this.listener).onEvent(this.state);
            }
        }
    }

    public void setListener(RecordProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one finished segment per media part, using its duration narrowed to int, and redraws
     * once at the end.
     */
    public void addSegments(List<MediaModel.MediaPart> medias) {
        if (medias != null && medias.size() > 0) {
            for (MediaModel.MediaPart media : medias) {
                this.segments.add(new RecordSegment((int) media.getDuration()));
            }
            refreshProgress();
        }
    }
}
