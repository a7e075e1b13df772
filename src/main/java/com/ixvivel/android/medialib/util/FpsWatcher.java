/*
 * Samples a filter's draw frame rate once a second on its own thread, which starts in the
 * constructor. Every 20 samples it averages them and compares the average with baseFps * scale.
 * The result goes to an optional listener. When a beauty filter is attached, a low result calls
 * active(1) on it, and reaching the lowest effect level detaches everything and stops the thread.
 * All attachment state is guarded by one lock.
 */
package com.ixvivel.android.medialib.util;

import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;

public class FpsWatcher implements Runnable{

    private boolean running = true;
    private Thread thread;

    private FilterEditable editable;
    private BeautyFilterProxy beautyFilter;
    private OnWatcherListener listener;
    private float futureFps;

    private final Object lock = new Object();

    private final static int SAMPLE_TIME_INTERVAL = 1000;
    private final static int MAX_SAMPLE_COUNT = 20;
    private final static float REGULAR_SCALE = 0.9f;

    private FpsWatcher(float baseFps, float scale){
        // Example: baseFps 30 and scale 0.9 give 27, so an average of 25 fps is reported as not
        // regular.
        futureFps = baseFps * scale;
        thread = new Thread(this);
        thread.start();
    }

    public static FpsWatcher build(float baseFps, float scale){
        return new FpsWatcher(baseFps, scale);
    }

    /**
     * Runs inside the sampling loop's lock, so the detach call here re-enters that lock on the
     * same thread.
     */
    private void handleResult(float fps){
        boolean result = fps > futureFps;
        if(listener != null) {
            listener.onWatcher(result, fps);
        }
        if(beautyFilter != null){
            ZLog.i("onWatcher " + result + ", " + fps);
            if(!BeautyFilterProxy.isLowestEffect(beautyFilter.getEffectLevel())) {
                if(!result) {
                    beautyFilter.active(1);
                    ZLog.e("onWatcher active " + beautyFilter.getEffectLevel());
                }
            } else {
                detach();
                stop();
            }
        }
    }

    public void attach(FilterEditable editable, BeautyFilterProxy beautyFilter) {
        attach(editable, beautyFilter, null);
    }

    public void detach(){
        if(!running){
            return;
        }
        synchronized (lock) {
            editable = null;
            listener = null;
            beautyFilter = null;
        }
    }

    @Override
    public void run() {
        int count = 0;
        float fps = 0f;
        // Seconds spent with no editable attached add no sample, so one result can span more than
        // 20 seconds.
        while (running){
            try {
                Thread.sleep(SAMPLE_TIME_INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
            synchronized (lock) {
                if (editable != null) {
                    fps += editable.getDrawFrameRate();
                    if (MAX_SAMPLE_COUNT == ++count) {
                        handleResult(fps / count);
                        fps = 0f;
                        count = 0;
                    }
                }
            }
        }
    }

    /**
     * The interrupt wakes the one-second sleep, and the loop exits through the catch branch.
     */
    public void stop() {
        running = false;
        if(thread != null){
            thread.interrupt();
            thread = null;
        }
    }

    public void attach(FilterEditable editable, BeautyFilterProxy beautyFilter,
                       OnWatcherListener listener) {
        // After stop, attaching is ignored, so a stopped watcher cannot be reused.
        if(!running){
            return;
        }
        synchronized (lock) {
            this.editable = editable;
            this.listener = listener;
            this.beautyFilter = beautyFilter;
        }
    }

    public interface OnWatcherListener{
        void onWatcher(boolean regular, float fps);
    }


}
