/*
 * Runs gesture detection on its own thread, fed with RGBA frames. Producers call one of the offer
 * methods: these size a recycling queue from the first frame, take a spare Frame from its cache,
 * copy the pixels in and enqueue it. run takes each frame, detects with the current destSize and a
 * fixed rotation of 180, reports non-empty results to the listener and puts the frame back in the
 * cache. setRecognitionSvm must come before a listener is set and frames arrive, because run calls
 * recognition directly. stopDetect clears running and interrupts the thread, after which run
 * releases the detector and the queue and then runs endWith.
 */
package com.ixvivel.android.gesturerecognition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.medialib.entity.RecycleQueue;
import com.ixvivel.android.medialib.util.ZLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class GestureRecognitionTask extends Thread {

    /**
     * Cache size given to the queue; offer drops a frame whenever pollCache yields no spare Frame.
     */
    private static final int CACHE_SIZE = 2;

    /**
     * A pixel array plus its dimensions; create allocates a new array, while wrap keeps the
     * caller's array without copying it.
     */
    public static class Frame {
        byte[] data;
        int    width, height;

        public static Frame create(int width, int height, int bufferSize) {
            Frame frame = new Frame();
            frame.data = new byte[bufferSize];
            frame.width = width;
            frame.height = height;
            return frame;
        }

        public static Frame wrap(byte[] data, int width, int height) {
            Frame frame = new Frame();
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return frame;
        }

    }

    /**
     * Every cached Frame starts with a buffer of the first frame's byte size.
     */
    private static class Queue extends RecycleQueue<Frame> {
        private int width, height, bufferSize;

        private Queue(int width, int height, int bufferSize, int cacheSize) {
            super(cacheSize);
            this.width = width;
            this.height = height;
            this.bufferSize = bufferSize;
            ready();
        }

        @Override
        public Frame newCacheEntry() {
            return Frame.create(width, height, bufferSize);
        }
    }

    public interface OnDetectListener {
        void onResult(DetectionResultsController drc);
    }

    /**
     * Packs each four bytes into one int, first byte highest: bytes 0x01, 0x02, 0x03, 0xFF give
     * 0x010203FF. Returns null when the length is not a multiple of four.
     */
    private static int[] btoi(byte[] b) {
        if (b.length % 4 != 0)
            return null;
        int[] i = new int[b.length / 4];
        int n = 0;
        int m = 0;
        while (n < i.length) {
            int b0 = b[m];
            int b1 = b[m + 1];
            int b2 = b[m + 2];
            int b3 = b[m + 3];
            // Java bytes are signed, so adding 256 turns -1 into 255 before shifting and keeps
            // sign bits out of the sum.
            if (b0 < 0)
                b0 += 256;
            if (b1 < 0)
                b1 += 256;
            if (b2 < 0)
                b2 += 256;
            if (b3 < 0)
                b3 += 256;
            b0 <<= 24;
            b1 <<= 16;
            b2 <<= 8;
            b3 <<= 0;
            int num = 0 + b0 + b1 + b2 + b3;
            i[n] = num;
            n++;
            m += 4;
        }
        return i;
    }

    /**
     * Set when a detection starts and when a model is loaded, and read through getLastDetectTime.
     */
    private long mLastDetectTime = 0;

    private Queue queue;
    private OnDetectListener onDetectListener;
    private GestureRecognition recognition;
    /**
     * Cleared once by stopDetect, after which start does nothing.
     */
    private boolean running = true;
    private Runnable endWith;
    /**
     * Passed to native detection as fixhw; its 192 default matches GestureRecognition's shorter
     * overload.
     */
    private float destSize = 192;

    /**
     * Rotates every 4-byte pixel right by one byte in place, so R,G,B,A becomes A,R,G,B, the order
     * btoi packs into ARGB ints.
     */
    private void convertARGB(Frame frame) {
        int l = frame.width;
        int h = frame.height;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < l; j++) {
                // Row-major offset at 4 bytes per pixel: with width 640, pixel (2, 1) starts at 8
                // + 2560 = 2568.
                int at = j * 4 + l * 4 * i;
                byte a = frame.data[at + 3];
                frame.data[at + 3] = frame.data[at + 2];
                frame.data[at + 2] = frame.data[at + 1];
                frame.data[at + 1] = frame.data[at];
                frame.data[at] = a;
            }
        }
    }

    public static GestureRecognitionTask newTask() {
        return new GestureRecognitionTask();
    }

    /**
     * Writes the frame as a JPEG at quality 80 into external storage, and leaves the frame's own
     * bytes in ARGB order afterwards.
     */
    private void save(Frame frame) {
        convertARGB(frame);
        Bitmap bitmap = Bitmap.createBitmap(btoi(frame.data), frame.width, frame.height,
                                            Bitmap.Config.ARGB_8888);
        try {
            FileOutputStream fos = new FileOutputStream(new File(
                    Environment.getExternalStorageDirectory().getPath() + "/temp.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private BitmapFactory.Options opts = new BitmapFactory.Options();

    private GestureRecognitionTask() {
        super();
        setName("GestureTask");
    }

    public long getLastDetectTime() {
        return mLastDetectTime;
    }

    /**
     * Drops the frame when its capacity does not match 4 bytes per pixel or no cached Frame is
     * free. Being synchronized keeps queue creation and cache polling from racing between
     * producers.
     */
    public synchronized void offer(ByteBuffer buffer, int width, int height) {
        if (buffer == null)
            return;
        if (buffer.capacity() != width * height * 4) {
            ZLog.e("ByteBuffer`s capacity is too big or small");
            return;
        }
        // The queue is created from the first valid frame, so its cache entries take that frame's
        // size.
        if (queue == null) {
            queue = new Queue(width, height, buffer.capacity(), CACHE_SIZE);
        }
        Frame f;
        try {
            f = queue.pollCache();
            if (f == null) {
                Log.e(GestureRecognitionTask.class.getSimpleName(),
                      "Lack of caching: " + queue.getCacheSize());
                return;
            }
            // A frame of a new size replaces the cached array instead of overrunning it.
            if (f.data.length != buffer.capacity()) {
                f.data = new byte[buffer.capacity()];
            }
            f.width = width;
            f.height = height;
            // Rewinds so that the bulk get reads from the start, whatever position the caller
            // left.
            buffer.position(0);
            // An array-backed buffer is copied from its backing array into the frame's own buffer.
            if (buffer.hasArray()) {
                // Copies capacity bytes starting at arrayOffset, whatever the buffer's position.
                System.arraycopy(buffer.array(), buffer.arrayOffset(), f.data, 0, f.data.length);
            }
            else {
                buffer.get(f.data);
            }
            queue.offer(f);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops while running is set; an InterruptedException, as raised by the interrupt from
     * stopDetect, leaves the loop.
     */
    @Override
    public void run() {
        super.run();
        Frame f = null;
        while (running) {
            try {
                // Until the first offer there is no queue, so the loop repeats without blocking
                // until one exists.
                if (queue != null) {
                    f = queue.take();
                    // Without a listener the frame is recycled without detection.
                    if (onDetectListener != null) {
                        mLastDetectTime = System.currentTimeMillis();
                        DetectionResultsController drc =
                                recognition.gestureDetect(f.data, f.width, f.height, destSize, 180);
                        // Null or empty results are not reported, so the listener sees only frames
                        // with at least one detection.
                        if (drc != null && drc.size() > 0) {
                            Log.e(GestureRecognitionTask.class.getSimpleName(),
                                  "Detect cost: " + (System.currentTimeMillis() - mLastDetectTime));
                            onDetectListener.onResult(drc);
                        }
                    }
                    // Recycling keeps offer supplied, and clearing f stops the catch below from
                    // recycling the same frame twice.
                    if (f != null) {
                        queue.recycle(f);
                        f = null;
                    }
                }
            }
            catch (InterruptedException e) {
                break;
            }
            catch (Exception e) {
                e.printStackTrace();
                // keep detecting, with the taken frame back in the cache
                if (f != null && queue != null) {
                    queue.recycle(f);
                    f = null;
                }
            }
        }

        // release the detection memory
        if (recognition != null) {
            recognition.release();
        }
        Log.e(GestureRecognitionTask.class.getSimpleName(), "releaseSvm");
        if (queue != null) {
            queue.release();
            queue = null;
        }
        if (endWith != null)
            endWith.run();
        // Dropping the reference lets the callback be collected.
        endWith = null;
    }

    public void setDestSize(float destSize) {
        this.destSize = destSize;
        ZLog.e("destSize: " + destSize);
    }

    public void setOnDetectListener(OnDetectListener onDetectListener) {
        this.onDetectListener = onDetectListener;
    }

    /**
     * Creates a new native detector on every call and loads the given model, calling onSvmError on
     * failure when a callback is given. svm must not be null, since its toString is logged first.
     */
    public void setRecognitionSvm(RecognitionSvm svm, AnimationMap.OnSvmCallback callback) {
        Log.e(GestureRecognitionTask.class.getSimpleName(), svm.toString());
        recognition = new GestureRecognition();
        if (!recognition.setSvmFile(svm.getSvmFileNames(), svm.getLabels()) && callback != null) {
            callback.onSvmError();
        }
        Log.e(GestureRecognitionTask.class.getSimpleName(), "new GestureRecognition");
        mLastDetectTime = System.currentTimeMillis();
    }

    @Override
    public synchronized void start() {
        if (!running)
            return;
        super.start();
    }

    /**
     * Only the first call has an effect; endWith is kept for run to invoke after teardown.
     */
    public synchronized void stopDetect(Runnable endWith) {
        if (!running)
            return;
        running = false;
        this.endWith = endWith;
        interrupt();
    }

    /**
     * Same path as the ByteBuffer overload, copying the whole array into the cached frame.
     */
    public synchronized void offer(byte[] buffer, int width, int height) {
        if (buffer == null)
            return;
        if (buffer.length != width * height * 4) {
            ZLog.e("ByteBuffer`s capacity is too big or small");
            return;
        }
        if (queue == null) {
            queue = new Queue(width, height, buffer.length, CACHE_SIZE);
        }
        Frame f;
        try {
            f = queue.pollCache();
            if (f == null) {
                ZLog.e("GestureRecognitionTask Lack of caching: " + queue.getCacheSize());
                return;
            }
            if (f.data.length != buffer.length) {
                f.data = new byte[buffer.length];
            }
            f.width = width;
            f.height = height;
            System.arraycopy(buffer, 0, f.data, 0, buffer.length);
            queue.offer(f);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
