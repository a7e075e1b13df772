/*
 * Delivers upload results to a ShareUploadCallback on the main thread. When the caller is already
 * on the main looper the callback runs at once; otherwise the call is posted to a Handler bound to
 * the main looper and runs later. A null callback is silently dropped on both paths. Subclasses
 * share the ImageProcessor held here for loading and saving images.
 */
package com.ixvivel.android.modules.playback.share;

import android.os.Handler;
import android.os.Looper;

import com.ixvivel.android.modules.liveroom.topinfo.cover.ImageProcessor;

/**
 * 方法如果带有callback则使用 dispatchXXX 来调用，保证回调在主线程
 * */
public abstract class MainThreadDispatcher {

    /**
     * Shared with subclasses, which use it to load the cover and write the watermarked file.
     */
    protected ImageProcessor watermarker = new ImageProcessor();
    /**
     * Bound to the main looper in the constructor, so the dispatcher can be built on any thread.
     */
    private Handler mainHandler;

    public MainThreadDispatcher(WatermarkManager watermarkManager) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The callback must be a ShareUploadCallback or null, because it is cast before the error is
     * delivered.
     */
    protected void dispatchError(final WatermarkManager.ResultCallback callback, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                ((ShareUploadCallback) callback).onUploadError(message);
            }
        } else {
            // Posted work runs after the current main-thread task, so the callback is rechecked
            // for null inside the runnable.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        ((ShareUploadCallback) callback).onUploadError(message);
                    }
                }
            });
        }
    }

    /**
     * Same threading and casting rules as dispatchError, delivering the saved file path to
     * onUploadSuccess.
     */
    protected void dispatchSuccess(final WatermarkManager.ResultCallback callback, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                ((ShareUploadCallback) callback).onUploadSuccess(message);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        ((ShareUploadCallback) callback).onUploadSuccess(message);
                    }
                }
            });
        }
    }
}
