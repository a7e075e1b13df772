/*
 * Measures upload throughput by repeatedly POSTing a random 256 KiB chunk to a URL through
 * UploadTask on the shared executor, and reports speed and progress to a listener. start queues
 * four staggered uploads. Each success (message 1000) counts a chunk and launches the next upload,
 * while each failure (1004) retries without counting. After a 3 s warm-up, message 1001 enters the
 * progress state and clears the count. Message 1002 then reports every 500 ms until the deadline,
 * and 1003 sends the final sample and resets. The payload array's identity ties each message to
 * the current test.
 */
package app.net.probe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixvivel.android.common.helper.WeakHandler;

import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

public class SpeedTester {
    public interface SpeedListener {
        void onFinish(SpeedSnapshot snapshot);
        void onStart(SpeedSnapshot snapshot);
        void onProgress(SpeedSnapshot snapshot);
    }

    /**
     * One instance is created per test and passed, mutated in place, to every callback of that
     * test.
     */
    public class SpeedSnapshot {
        public float speed;
        public float progress;
    }

    private SpeedSnapshot sample;

    private int chunkSize = 1024 * 256; // 256KiB
    private byte[] payload;
    /**
     * Counts successful uploads since the warm-up ended; 1001 clears it.
     */
    private int sentChunks = 0;
    private String url = "";
    private long startTime = 0;
    /**
     * Includes the 3000 ms warm-up added in start.
     */
    private long durationMs = 0;
    private SpeedListener listener = null;

    // 0: start, 1: progress, 2: finish
    private int state = 0;

    private ThreadPoolExecutor executor;

    public SpeedTester(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    // 0.0 ~ 1.0
    private float progress() {
        // After reset durationMs is 0, so this returns 0 instead of dividing by zero.
        if(durationMs == 0) { return 0; }
        // Fraction of the total time elapsed: with a 10000 ms test, durationMs is 13000, so at
        // 6500 ms this gives 0.5.
        float p = (System.currentTimeMillis() - startTime) * 1f / durationMs;
        if(p < 0) p = 0;
        else if(p > 1) p = 1;
        return p;
    }

    // Reports the current sample to the listener according to the state
    private void dispatchSample() {
        if (listener != null) {
            if (state == 0) {
                sample.speed = 0;
                sample.progress = progress();
                listener.onStart(sample);
            } else if (state == 1) {
                // m is the time since the warm-up ended. Under 500 ms the byte count is forced to
                // 0, so an early sample reads 0 instead of a spike from a tiny divisor.
                long m = System.currentTimeMillis() - startTime - 3 * 1000;
                long s = (long) sentChunks * chunkSize;
                if(m < 500) {
                    s = 0;
                }
                // bits per second, scaled by 1.06
                sample.speed = s * 1000L * 8L * 1.06f / (1f * m);
                sample.progress = progress();
                listener.onProgress(sample);
            } else if(state == 2) {
                long m = System.currentTimeMillis() - startTime - 3 * 1000;
                long s = (long) sentChunks * chunkSize;
                // The final figure has no 500 ms floor and counts every chunk finished since the
                // warm-up.
                sample.speed = s * 1000L * 8L * 1.06f / (1f * m);
                sample.progress = progress();
                listener.onFinish(sample);
            }
        }
    }

    /**
     * Bound to the main Looper, so every message and every listener callback runs on the main
     * thread.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 1000: {
                        // After reset, finish or a new start, late completions start no new upload.
                        if (!TextUtils.isEmpty(url) && payload != null && msg.obj == payload && state != 2) {
                            // Each success both counts a chunk and starts a replacement, which
                            // keeps about four uploads in flight.
                            sentChunks++;
                            executor.execute(new UploadTask(SpeedTester.this, url, payload));
                        }
                        break;
                    }
                    // At the end of the warm-up, chunks finished so far are discarded, so the
                    // speed covers only the measured window.
                    case 1001: {
                        state = 1;
                        sentChunks = 0;
                        break;
                    }
                    case 1002: {
                        dispatchSample();
                        // Reschedules itself every 500 ms while time remains; once the deadline
                        // passes, the chain stops and 1003 gives the last report.
                        if (System.currentTimeMillis() - startTime < durationMs) {
                            handler.sendEmptyMessageDelayed(1002, 1000/2);
                        }
                        break;
                    }
                    case 1003: {
                        // end
                        state = 2;
                        dispatchSample();
                        // Reset follows onFinish, which clears the listener so no callback fires
                        // after the finish.
                        reset();
                        break;
                    }
                    case 1004: {
                        // upload failure
                        if (!TextUtils.isEmpty(url) && payload != null && msg.obj == payload && state != 2) {
                            // A failed upload is resubmitted at once, with no delay and without
                            // adding to sentChunks.
                            executor.execute(new UploadTask(SpeedTester.this, url, payload));
                        }
                        break;
                    }
                }
            }
            return true;
        }
    });

    public void start(String url, long durationMs, SpeedListener listener) {
        // An empty URL or a non-positive duration is ignored without any callback.
        if(TextUtils.isEmpty(url) || durationMs <= 0)
            return;
        // Resetting first drops any earlier test's pending messages and payload before the new
        // state is set.
        reset();
        this.url = url;
        this.sample = new SpeedSnapshot();
        this.listener = listener;
        // A fresh array for each test, because handlers compare message payloads by identity with
        // this one.
        byte[] b = new byte[chunkSize];
        Random r = new Random();
        r.nextBytes(b);
        // Random fill chunk
        this.payload = b;
        this.startTime = System.currentTimeMillis();
        // 3 second preheat
        this.durationMs = durationMs + 3 * 1000;
        int postCount = 4;
        // Starts uploads at 0, 300, 600 and 900 ms; reset removes those not yet run, and each
        // reads url only when it runs.
        for(int i = 0; i < postCount; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executor.execute(new UploadTask(SpeedTester.this, SpeedTester.this.url, payload));
                }
            }, i * 300);
        }
        // The warm-up switch comes at 3 s, the finish at the full duration and the first report
        // after 500 ms.
        handler.sendEmptyMessageDelayed(1001, 3 * 1000);
        handler.sendEmptyMessageDelayed(1003, this.durationMs);
        handler.sendEmptyMessageDelayed(1002, 1000/2);
    }

    public void reset() {
        // Removing pending messages stops the report and upload chain. Tasks still running post
        // back with their own payload, which is no longer the current one, so those messages are
        // no-ops.
        handler.removeCallbacksAndMessages(null);
        this.state = 0;
        // sample is only touched in dispatchSample behind the listener check, and the listener is
        // cleared here too.
        sample = null;
        url = null;
        sentChunks = 0;
        durationMs = 0;
        listener = null;
        payload = null;
    }
}
