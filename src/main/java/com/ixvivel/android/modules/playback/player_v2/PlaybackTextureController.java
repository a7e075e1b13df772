/*
 * FrameLayout that builds one centered VideoTextureView and forwards video size, offsets and
 * rotation to it. A styled colour attribute picks the texture view's orientation type. Surface
 * callbacks go into a list that every method here locks on; snapshotListeners copies it to an
 * array so callers can iterate without holding the lock. The texture view's listener is a
 * SurfaceTextureDispatcher given this controller, and the package-visible surfaceTexture and
 * surface fields are what getSurfaceTexture, getSurface and release use.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.widget.FrameLayout;

import com.ixvivel.android.modules.playback.player.VideoTextureView;

import app.res.attrs.StyleableAttrs;

import java.util.ArrayList;

public class PlaybackTextureController extends FrameLayout implements PlaybackPlayerMarker {

    private Context context;
    private VideoTextureView textureView;
    private int color = 0;
    /**
     * Every access in this class synchronizes on the list itself.
     */
    private final ArrayList<SurfaceTextureCallback> listeners;
    SurfaceTexture surfaceTexture = null;
    Surface surface;


    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SurfaceTextureCallback {
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

        void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

        void onSurfaceTextureDestroyed(SurfaceTexture surface);
    }

    final SurfaceTextureCallback[] snapshotListeners() {
        synchronized(this.listeners) {
            // Copying under the lock gives an array that later add or remove calls cannot change;
            // an empty list yields a zero-length array.
            SurfaceTextureCallback[] callbackArray = new SurfaceTextureCallback[this.listeners.size()];
            this.listeners.toArray(callbackArray);
            return callbackArray;
        }
    }

    public PlaybackTextureController(Context context) {
        this(context, null);
    }

    public PlaybackTextureController(Context context, AttributeSet attrs) {
        super(context, attrs);


        listeners = new ArrayList<>();
        if (attrs != null) {
            // Only index 0 of the styled attributes is read, defaulting to 0 when absent; without
            // attrs color stays 0.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.PlaybackTextureController);
            this.color = a.getColor(0, 0);
            a.recycle();
        }

        this.context = context;

        // A colour value of exactly 1 selects VideoTextureView type 1; 0 or any other value
        // selects type 0.
        int type = color == 1 ? 1 : 0;
        textureView = new VideoTextureView(this.context, type);
        // WRAP_CONTENT with CENTER lets the texture view take the size it measures from the video
        // and sit in the middle of this layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        textureView.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(new SurfaceTextureDispatcher(this));
        addView(textureView, layoutParams);

    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void release() {
        // The Surface is released before the SurfaceTexture; a null field is skipped.
        if(surface != null) surface.release();
        if(surfaceTexture != null) surfaceTexture.release();
    }

    public void removeListener(SurfaceTextureCallback listener) {
        synchronized(this.listeners) {
            // Null is ignored, and removing a listener that was never added changes nothing.
            if(listener != null) {
                this.listeners.remove(listener);
            }

        }
    }
    public void setVideoSizeAndOffset(int width, int height, int offsetX, int offsetY) {
        if (textureView != null) {
            // VideoTextureView ignores values equal to its current ones, so repeated calls cause
            // no extra layout.
            textureView.setVideoSizeAndOffset(width, height, offsetX, offsetY);
        }
    }

    public void setVideoRotation(float rotation) {
        if (textureView != null) {
            // Goes through VideoTextureView's setRotation override, which also passes the angle to
            // its measure helper.
            textureView.setRotation(rotation);
        }
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    public void addListener(SurfaceTextureCallback listener) {
        synchronized (this.listeners) {
            // Null and duplicate callbacks are skipped, so each is held once.
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }

        }
    }
}
