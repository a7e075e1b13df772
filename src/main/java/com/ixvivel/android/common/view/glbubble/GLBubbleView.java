/*
 * A TextureView that hosts the bubble renderer and its render thread, and stays hidden on devices
 * that fail the performance check or lack OpenGL ES 2.0. When the surface texture becomes
 * available, it passes the view size to the renderer, has it build its atlas, and starts a
 * BubbleRenderThread on that surface. When the surface is destroyed, the thread is asked to stop
 * and is dropped. Emoticons and text reach the renderer only while it has a texture and the thread
 * is running; otherwise they are ignored. pause and resume release and reload the atlas images.
 */
package com.ixvivel.android.common.view.glbubble;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.ixvivel.android.common.helper.device.DevicePerformance;

public class GLBubbleView extends TextureView implements TextureView.SurfaceTextureListener {

    private BubbleRenderer bubbleRenderer;
    private BubbleRenderThread renderThread = null;
    private boolean enabled;

    public GLBubbleView(Context context) {
        super(context);
        initBubble(context);
    }

    public GLBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBubble(context);
    }

    public GLBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBubble(context);
    }

    private void initBubble(Context context) {
        if (isInEditMode()) return;
        boolean deviceSupport = DevicePerformance.isDeviceSupported(this.getContext());
        boolean isSupportES2 = deviceSupport && detectOpenGLES20(context);
        // isSupportES2 already includes deviceSupport, so enabled equals isSupportES2; when it is
        // false no renderer is created and the renderer-dependent calls do nothing.
        enabled = deviceSupport && isSupportES2;
        setVisibility(enabled ? VISIBLE : View.GONE);
        if (enabled) {
            // Non-opaque so the content behind shows through wherever no bubble is drawn.
            setOpaque(false);
            setSurfaceTextureListener(this);
            bubbleRenderer = new BubbleRenderer(context);
        }
    }

    private boolean detectOpenGLES20(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0
        return info.reqGlEsVersion >= 0x20000;
    }

    public void pause() {
        if (bubbleRenderer != null) {
            bubbleRenderer.releaseAtlas();
        }
    }

    public void resume() {
        if (bubbleRenderer != null) {
            bubbleRenderer.loadBubbleImages();
        }
    }

    public void addEmoticon(String emoticon) {
        if (isReady() && bubbleRenderer != null &&
                renderThread != null && renderThread.isRunning()) {
            bubbleRenderer.addSprite(emoticon);
        }
    }

    public void addText(String title) {
        if (isReady() && bubbleRenderer != null &&
                renderThread != null && renderThread.isRunning()) {
            bubbleRenderer.queueSprite(title);
        }
    }

    public boolean isReady() {
        return enabled && bubbleRenderer != null && bubbleRenderer.hasTexture();
    }

    public void reset() {
        if (bubbleRenderer != null) {
            bubbleRenderer.clearSprites();
        }
    }

    public void clear() {
        reset();
        if (bubbleRenderer != null) {
            bubbleRenderer.pauseRendering();
        }
    }

    /**
     * Only reaches a running thread; a rate set before the surface exists is not kept.
     */
    public void setSpawnRate(int spawnRate) {
        if (renderThread != null) {
            renderThread.setFrameRate(spawnRate);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (enabled) {
            // Alpha goes to 1 here and back to 0 when the surface is destroyed.
            setAlpha(1f);
            if (bubbleRenderer != null) {
                bubbleRenderer.setViewSize(width, height);
                bubbleRenderer.createAtlas();
            }

            renderThread = new BubbleRenderThread(surface, bubbleRenderer);
            renderThread.setCallback(new BubbleRenderThread.BubbleViewCallback() {
            });
            renderThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (enabled && bubbleRenderer != null) {
            bubbleRenderer.setViewSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (enabled) {
            setAlpha(0f);
            if (renderThread != null) {
                renderThread.requestStop();
                renderThread = null;
            }
        }
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A render thread exists only between surface availability and destruction; becoming
        // visible again wakes it.
        if (getVisibility() == View.VISIBLE && renderThread != null) {
            renderThread.wakeUp();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
