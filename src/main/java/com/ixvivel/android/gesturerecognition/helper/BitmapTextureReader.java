/*
 * Decodes the entries of a zip archive, one after another, into BitmapTexture objects on a
 * dedicated background HandlerThread. The archive is opened from app assets when the path starts
 * with "assets/", and from the file system otherwise. Decoded textures go into a two-slot
 * recycling Queue. Consumers take them with getNextTexture and hand them back with recycle, so
 * their cache entries can be reused. Each WHAT_READ message decodes one entry and posts the next
 * one, so reading continues until the archive ends or an interrupt is seen, and then
 * Callback.onEnd fires. open must come before any reading, and reset and close release the stream
 * and the queue.
 */
package com.ixvivel.android.gesturerecognition.helper;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ixvivel.android.gesturerecognition.entity.BitmapTexture;
import com.ixvivel.android.medialib.entity.RecycleQueue;
import com.ixvivel.android.medialib.util.ZLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 读取zip中的Bitmap
 */
public class BitmapTextureReader {

    /**
     * Message code for one decode step; next() keeps at most one of these pending at a time.
     */
    private static final int WHAT_READ = 1;
    private Handler mHandler;
    private ZipInputStream mZipStream;
    private ZipEntry mZipEntry;
    private Queue queue;
    private AssetManager mManager;
    /**
     * Number of entries decoded and their summed decode time in milliseconds; reset() does not
     * clear either one.
     */
    private int count;
    private int totalCost;
    private HandlerThread mHandlerThread;
    /**
     * Set by interrupt() on the caller's thread and consumed by the handler thread at its next
     * message.
     */
    private boolean interrupt = false;
    private Callback callback;

    public BitmapTextureReader(AssetManager mAssetManager) {
        mManager = mAssetManager;
        initThread();
    }

    /**
     * Recycling queue of textures. newCacheEntry supplies empty textures, and release frees every
     * texture in both the cache and the filled queue before the base release.
     */
    private static class Queue extends RecycleQueue<BitmapTexture> {

        public Queue() {
            super(2);
            ready();
        }

        @Override
        public BitmapTexture newCacheEntry() {
            return BitmapTexture.create();
        }

        @Override
        public void release() {
            BitmapTexture texture;
            while ((texture = pollCache()) != null) {
                texture.release();
            }
            while ((texture = poll()) != null) {
                texture.release();
            }
            super.release();
        }
    }

    private InputStream getNextStream() {
        if (hasElements()) {
            return mZipStream;
        }
        return null;
    }

    /**
     * Each call advances mZipEntry to the following entry, so calling it twice skips an entry. It
     * returns false for a null stream, for the end of the archive and for a read error, which is
     * logged.
     */
    private boolean hasElements() {
        try {
            if (mZipStream != null) {
                mZipEntry = mZipStream.getNextEntry();
                if (mZipEntry != null) {
                    return true;
                } else {
                    ZLog.e("mZip entry null");
                }
            }
        } catch (Exception e) {
            Log.e("BitmapTextureReader", "无法解压Zip文件");
            e.printStackTrace();
        }
        return false;
    }

    private void initThread() {
        mHandlerThread = new HandlerThread("TextureReader");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The interrupt is checked before reading: the flag is cleared, onEnd is reported,
                // and no further message is posted, which ends the read chain.
                if (interrupt) {
                    interrupt = false;
                    if (callback != null) {
                        callback.onEnd();
                    }
                    return;
                }
                if (msg.what == WHAT_READ) {
                    try {
                        long t = System.currentTimeMillis();
                        // The cache entry is obtained first, then the stream is advanced, so
                        // decodeStream reads the data of the entry just reached.
                        BitmapTexture cache = queue.takeCache();
                        if (hasElements()) {
                            cache.decodeStream(mZipStream);
                            queue.offer(cache);
                            // Example: a 15 ms decode adds 1 to count and 15 to totalCost.
                            t = System.currentTimeMillis() - t;
                            count += 1;
                            totalCost += (int) t;
                        } else {
                            if (callback != null) {
                                callback.onEnd();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a successful decode and after a caught exception, so one
                    // failing entry does not stop the reads that follow.
                    next();
                }
            }
        };
    }

    /**
     * The pending read is removed before a new one is sent, so repeated calls never queue two
     * reads at once.
     */
    private void next() {
        mHandler.removeMessages(WHAT_READ);
        mHandler.sendEmptyMessage(WHAT_READ);
    }

    public void close() {
        reset();
        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            mHandlerThread.quitSafely();
        }
    }

    /**
     * Returns null before open, after reset, or when no decoded texture is waiting.
     */
    public BitmapTexture getNextTexture() {
        if (queue == null) return null;
        return queue.poll();
    }

    public void interrupt() {
        interrupt = true;
    }

    /**
     * A null path returns false. Example: "assets/gesture/a.zip" is opened through the
     * AssetManager as "gesture/a.zip". True means only that the first read was posted; later
     * decode failures do not show up here.
     */
    public boolean open(String path) {
        ZLog.e(path + " open");
        if (path == null) return false;
        reset();
        try {
            queue = new Queue();
            if (path.startsWith("assets/")) {
                InputStream inputStream = mManager.open(path.substring("assets/".length()));
                mZipStream = new ZipInputStream(inputStream);
            } else {
                ZLog.e(path + " is File exists->" + new File(path).exists());
                mZipStream = new ZipInputStream(new FileInputStream(path));
            }
            next();
            return true;
        } catch (Exception e) {
            Log.e("BitmapTextureReader", "无法解压Zip文件");
            e.printStackTrace();
        }
        return false;
    }

    public void recycle(BitmapTexture texture) {
        if (queue != null) {
            queue.recycle(texture);
        }
    }

    /**
     * The entry and the stream are closed in separate try blocks, so a failure closing the entry
     * still lets the stream close. The queue then frees all of its textures.
     */
    public void reset() {
        interrupt = false;
        if (mZipStream != null) {
            try {
                mZipStream.closeEntry();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mZipStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mZipStream = null;
        }
        if (queue != null) {
            queue.release();
            queue = null;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onEnd runs on the reader thread, either at the end of the archive or when an interrupt is
     * observed.
     */
    public interface Callback {
        void onEnd();
    }
}
