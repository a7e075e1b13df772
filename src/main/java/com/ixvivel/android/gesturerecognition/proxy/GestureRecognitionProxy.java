/*
 * Keeps one shared GestureRecognitionTask behind a set of static methods and feeds it frame pixels
 * read through a PixelsReader. proxy stops any running task, and in the stop callback it builds a
 * new task from the AnimationMap's SVM and callback, applies destSize, attaches the listener and
 * sets start. detect runs once per frame. It gives up early when no task exists, when start is off
 * or when the frame size is invalid, and it throttles by interval against the task's last detect
 * time before offering pixels. Writes to this shared static state go through animSyncOp.
 */
package com.ixvivel.android.gesturerecognition.proxy;

import android.text.TextUtils;

import com.ixvivel.android.gesturerecognition.GestureRecognitionTask;
import com.ixvivel.android.gesturerecognition.RecognitionSvm;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.medialib.gles.PixelsReader;
import com.ixvivel.android.medialib.util.ZLog;

public class GestureRecognitionProxy {


    /**
     * Defaults restored by reset(); the interval is compared against millisecond timestamps in
     * detect.
     */
    private static final int DEFAULT_DEST_SIZE = 192;
    private static final int DEFAULT_INTERVAL = 1000;
    private static int interval = DEFAULT_INTERVAL;
    private static float destSize = DEFAULT_DEST_SIZE;
    /**
     * Together with a non-null task, this flag gates detect; pause clears it and start sets it.
     */
    private static boolean start = true;
    private static boolean stopping;
    private static GestureRecognitionTask mGestureTask;
    private static final Object animSyncOp = new Object();

    public static void start() {
        android.util.Log.e("GestureRecognitionTask", "START");
        synchronized (animSyncOp) {
            stopping = false;
            start = true;
        }
    }

    public static void pause() {
        synchronized (animSyncOp) {
            start = false;
        }
    }

    /**
     * The runnable runs at once when no task exists, or when stopDetect invokes it. A null
     * listener or a map that fails check leaves no task behind.
     */
    public static void proxy(final AnimationMap map, final GestureRecognitionTask.OnDetectListener listener) {
        stop(new Runnable() {
            @Override
            public void run() {
                stopping = false;
                if (listener == null) {
                    return;
                }
                if (!check(map)) {
                    return;
                }
                synchronized (animSyncOp) {
                    mGestureTask = GestureRecognitionTask.newTask();
                    mGestureTask.setRecognitionSvm(map.getRecognitionSvm(), map.getSvmCallback());
                    mGestureTask.setDestSize(destSize);
                    mGestureTask.start();
                    mGestureTask.setOnDetectListener(listener);
                    start();
                }
            }
        });
    }

    /**
     * A value of 0 or less turns off throttling in detect.
     */
    public static void setInterval(int interval) {
        synchronized (animSyncOp) {
            GestureRecognitionProxy.interval = interval;
            ZLog.e("interval: " + interval);
        }
    }

    /**
     * Stored for tasks created later and pushed to the current task if one exists.
     */
    public static void setDestSize(float size) {
        synchronized (animSyncOp) {
            destSize = size;
            if (mGestureTask == null) return;
            mGestureTask.setDestSize(destSize);
        }
    }

    public static void reset() {
        setInterval(DEFAULT_INTERVAL);
        setDestSize(DEFAULT_DEST_SIZE);
    }

    /**
     * pause runs first so detect stops offering frames. The task reference is cleared straight
     * away while stopDetect finishes and runs the listener.
     */
    private static void stop(Runnable listener) {
        stopping = true;
        pause();
        synchronized (animSyncOp) {
            if (mGestureTask != null) {
                mGestureTask.stopDetect(listener);
                mGestureTask = null;
            } else if (listener != null) {
                listener.run();
            }
        }
    }

    public static void stop() {
        stop(null);
        stopping = false;
    }

    /**
     * Fails on a null or empty map, or on any empty SVM file name or label. Example: labels {"ok",
     * ""} fail on the second label.
     */
    public static boolean check(AnimationMap map) {
        if (map == null || map.isEmpty()) {
            ZLog.e("AnimationMap can not be null!");
            return false;
        }
        RecognitionSvm svm = map.getRecognitionSvm();
        String[] paths = svm.getSvmFileNames();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                ZLog.e("Svm path can not be null!");
                return false;
            }
        }
        String[] labels = svm.getLabels();
        for (String label : labels) {
            if (TextUtils.isEmpty(label)) {
                ZLog.e("Label can not be null!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the label has no entry.
     */
    public static String getAnimation(AnimationMap map, String label) {
        AnimationMap.Entry entry = map.get(label);
        if (entry == null) {
            return null;
        }
        return entry.getAnimation();
    }

    /**
     * The first checks run without the lock for a cheap early exit and are repeated under it,
     * because the task may be stopped in between. Example: with an interval of 1000, last 5000 and
     * now 5600, the frame is skipped; at now 6100 it proceeds.
     */
    public static void detect(int width, PixelsReader reader, int cw, int ch) {
        GestureRecognitionTask task = mGestureTask;
        if (task == null || !start) {
            return;
        }
        if (cw < 1 || ch < 1) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = task.getLastDetectTime();
        if (interval > 0 && now - last < interval) {
            return;
        }
        synchronized (animSyncOp) {
            if (mGestureTask == null || !start) {
                return;
            }
            reader.readPixels(width);
            if (reader.getPixelsBuffer() == null) {
                ZLog.e("PixelsBuffer is null!");
                return;
            }
            // Equivalent to !enablePBO() || currentIndex() == 0, so with PBO on, only frames read
            // at index 0 are offered.
            if (!reader.enablePBO() || (reader.enablePBO() && reader.currentIndex() == 0)) {
                mGestureTask.offer(reader.get(), cw, ch);
            }
        }
    }
}
