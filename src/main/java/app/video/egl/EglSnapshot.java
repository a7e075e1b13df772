package app.video.egl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Holds an EGL display, config, context and surface information.
 */
public class EglSnapshot
{
    /**
     * Same fields as EglConfigHolder. The class only holds values and never creates or releases
     * the EGL objects.
     */
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public EGLConfig config;
    public int rotation;
    public int width;
    public int height;
    public int fps;
}
