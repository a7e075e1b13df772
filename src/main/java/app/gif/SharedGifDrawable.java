/*
 * A GIF drawable that several Drawable.Callback holders can share, each registered with a
 * reference count. The first addCallback installs an internal proxy as the drawable's own
 * callback, and every redraw request is then forwarded to each registered callback. removeCallback
 * lowers the count and drops a callback when its count reaches zero.
 */
package app.gif;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * <pre>
 *     desc   : gifDrawable 多个 Callback 按引用计数共享，重绘时通知全部 Callback
 * </pre>
 */
public class SharedGifDrawable extends GifDrawable implements SharedDrawableMarker, Drawable.Callback {

    /**
     * Keys are held weakly, so a callback that is garbage collected leaves the map without a
     * matching removeCallback.
     */
    private WeakHashMap<Callback, Integer> callbackCounts;
    private ProxyCallback proxyCallback;

    public SharedGifDrawable(String path) throws IOException {

        super(path);

        proxyCallback = new ProxyCallback();
    }

    /**
     * Set as the drawable's single callback, it fans each invalidation out to every key currently
     * in the map.
     */
    class ProxyCallback implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable who) {

            if (callbackCounts != null) {
                for (Callback callback : callbackCounts.keySet()) {
                    callback.invalidateDrawable(who);
                }
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    }

    public boolean canAnimate() {
        return true;
    }

    /**
     * Counts repeat registrations: adding the same callback twice stores 2, and it then takes two
     * removeCallback calls to unregister it.
     */
    public void addCallback(Callback callback) {

        if (callbackCounts == null) {
            callbackCounts = new WeakHashMap<>();
            setCallback(proxyCallback);
        }

        if (callbackCounts == null || !callbackCounts.containsKey(callback)) {
            callbackCounts.put(callback, 1);
        } else {
            int count = callbackCounts.get(callback);
            callbackCounts.put(callback, count + 1);
        }
    }

    /**
     * A count of 1 or less removes the entry, and an unknown callback is ignored; the map and
     * proxy stay in place after the last removal.
     */
    public void removeCallback(Callback callback) {

        if (callbackCounts == null) {
            return;
        }

        if (callbackCounts != null && callbackCounts.containsKey(callback)) {
            int count = callbackCounts.get(callback);
            if (count <= 1) {
                callbackCounts.remove(callback);
            } else {
                callbackCounts.put(callback, count - 1);
            }
        }
    }

    public int getFrameDuration() {
        // Integer division of total duration by frame count, for example 1000 over 10 frames gives
        // 100 and 1000 over 3 gives 333.
        return getDuration() / getNumberOfFrames();
    }

    @Override
    public void invalidateDrawable(Drawable who) {

        if (callbackCounts != null) {
            for (Callback callback : callbackCounts.keySet()) {
                callback.invalidateDrawable(who);
            }
        }
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }
}
