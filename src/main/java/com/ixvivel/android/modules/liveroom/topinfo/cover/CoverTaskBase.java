/*
 * Shared base for the cover loaders, holding the source, one ImageProcessor per instance and a
 * main-looper Handler. Each of the three notify methods runs the callback immediately when already
 * on the main thread. From any other thread it posts a Runnable instead, so delivery there is
 * asynchronous and comes after the caller returns. A null callback is ignored in both paths.
 */
package com.ixvivel.android.modules.liveroom.topinfo.cover;

import android.os.Handler;
import android.os.Looper;

abstract class CoverTaskBase {
    protected CoverSource coverSource;
    protected ImageProcessor imageProcessor = new ImageProcessor();
    /**
     * The handler is bound to the main looper explicitly, so a loader can be constructed on any
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CoverTaskBase(CoverSource coverSource) {
        this.coverSource = coverSource;
    }

    // callbacks are always delivered on the main thread
    protected void notifyEmpty(final CoverSource.CoverCallback coverCallback) {
        // Comparing loopers tests the current thread; on the main thread the callback runs before
        // notifyEmpty returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (coverCallback != null) {
                coverCallback.onEmpty();
            }
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CoverSource.CoverCallback callback = coverCallback;
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }
            });
        }
    }

    /**
     * The path is passed through unchanged, so callers decide which path counts as the saved file.
     */
    protected void notifySaved(final CoverSource.CoverCallback coverCallback, final String path) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (coverCallback != null) {
                coverCallback.onSaved(path);
            }
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CoverSource.CoverCallback callback = coverCallback;
                    if (callback != null) {
                        callback.onSaved(path);
                    }
                }
            });
        }
    }

    /**
     * The message is passed as given; the save callbacks add their own prefix before calling this.
     */
    protected void notifyError(final CoverSource.CoverCallback coverCallback, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (coverCallback != null) {
                coverCallback.onError(message);
            }
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CoverSource.CoverCallback callback = coverCallback;
                    if (callback != null) {
                        callback.onError(message);
                    }
                }
            });
        }
    }
}
