/*
 * Mutable holder for an EGL context, display, surface and config, plus the surface size and
 * viewport origin; it has no behaviour of its own.
 */
package app.camera.model;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class EglSnapshot {
    public EGLContext context;
    public EGLDisplay display;
    public EGLSurface surface;
    public EGLConfig config;
    public int surfaceWidth;
    public int surfaceHeight;
    public int viewportX;
    public int viewportY;
}
