/*
 * Timer task that adds the inner pusher's stall ratio and buffer size to running sums on each run.
 * On every twelfth counted run it logs their averages with the current video width and height,
 * then resets the sums. The sums and the tick counter live on the RTMPPusher and are updated here
 * under its lock.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import app.analytics.AppLogger;
import app.analytics.EventReporter;
import app.session.UserSession;
import app.stream.config.StreamConfig;

import java.util.TimerTask;

class StatsReportTask extends TimerTask {
    final RTMPPusher pusher;

    StatsReportTask(RTMPPusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void run() {
        synchronized (this.pusher.lock) {
            // A run with a null inner pusher returns before counting, so it does not advance the
            // twelve-tick cycle.
            if (this.pusher.pusher == null) {
                return;
            }

            ++this.pusher.stallTicks;
            StreamConfig c = this.pusher.pusher.getStreamConfig();
            this.pusher.lastStallRatio += this.pusher.pusher.getStallRatio();
            this.pusher.stallCount += c.bufferSize;
            // The averages divide by a fixed 12 to match the tick count; for example, stall ratios
            // summing to 3.0 over 12 runs log 0.25.
            if (this.pusher.stallTicks == 12) {
                this.pusher.stallTicks = 0;
                int width = c.videoWidth;
                int height = c.videoHeight;
                String tqStr = EventReporter.buildQueryString(this.pusher.getActivity().getApplication());
                String[] parts = tqStr.split("`");
                int count = parts.length;

                for (int index = 0; index < count; ++index) {
                    String part = parts[index];
                    if (part.contains("cpu_hz")) {
                        if (part.contains("=")) {
                            // the cpu_hz value is extracted but not used
                            part.substring(part.indexOf("="));
                        }
                    }
                }

                float t1 = this.pusher.lastStallRatio / 12.0F;
                float avgStallCount = (float) this.pusher.stallCount / 12.0F;
                AppLogger.logEvent3(this.pusher.getActivity().getApplication(), String.valueOf(UserSession.getUserId()), String.valueOf(t1), String.valueOf(avgStallCount), String.valueOf(width), String.valueOf(height));
                // Both sums are cleared here and the tick counter was reset above, so each report
                // covers exactly the last 12 counted runs.
                this.pusher.stallCount = 0;
                this.pusher.lastStallRatio = 0.0F;
            }

        }
    }
}
