/*
 * Mutable holder that groups EGL display, context, surface and config handles with rotation, size
 * and frame rate; it has no behavior.
 */
package app.video.egl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class EglConfigHolder {
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public EGLConfig config;
    public int rotation;
    public int width;
    public int height;
    public int fps;
}
