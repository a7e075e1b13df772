/*
 * Overlays an animation frame on the video. A subclass marks itself ready through start and
 * supplies each frame by binding it in bindTexture. play records the target rect and sets the
 * playing flag, stop clears it, and these flags may be changed from another thread while onDraw
 * renders on the GL thread. onInit must run before the first draw, because it builds the program
 * and texture that onDraw uses. onDestroy releases them. The frame is drawn as a textured quad
 * with alpha blending, restricted to the rect through the viewport, on top of whatever the target
 * frame buffer already holds.
 */
package com.ixvivel.android.gesturerecognition.animfilter;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;

import java.nio.FloatBuffer;

/**
 * Draws an animation frame (the texture a subclass binds) over the video inside a rect of the
 * view, while one plays. It draws over the output so far rather than reading its input.
 */
public abstract class AnimationFilter extends BaseHardVideoFilter {

    /**
     * Passes positions through unchanged and forwards texture coordinates to the fragment stage.
     */
    private static final String VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = aTextureCoord;\n"
            + "}\n";
    /**
     * Outputs the texel unchanged, alpha included, so the blending set in onDraw controls how much
     * video shows through.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    /** Set by a subclass once it can draw; play() refuses until then. */
    protected volatile boolean start;
    /**
     * Recorded in onInit; viewHeight turns the rect's top-down y into GL's bottom-up viewport
     * origin.
     */
    protected int viewWidth;
    protected int viewHeight;

    /**
     * Volatile so that play and stop called off the GL thread are seen by the next onDraw.
     */
    private volatile boolean playing;
    private volatile RectF rect;
    private int program;
    private int positionLoc;
    private int textureCoordLoc;
    private int textureLoc;
    /**
     * Name generated in onInit; bindTexture runs while it is bound on unit 0, so a subclass can
     * fill it with the current frame.
     */
    private final int[] texture = new int[1];
    private FloatBuffer shapeBuffer;
    private FloatBuffer textureBuffer;

    public abstract void bindTexture();

    public abstract int getAnimationWidth();

    public abstract int getAnimationHeight();

    /** Starts playing key inside rect; false when not ready or one is already playing. */
    public boolean play(String key, RectF rect) {
        // A second play while one is running returns false and keeps the first rect; stop must
        // come first.
        if (!start || playing) {
            return false;
        }
        this.rect = rect;
        playing = true;
        return true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.NO_INPUT_TEXTURE;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        viewWidth = width;
        viewHeight = height;
        // The program and attribute locations are looked up once here and reused on every draw.
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        GLES20.glGenTextures(1, texture, 0);
        // onDraw draws with these quad and texture-coordinate buffers, not with the buffers passed
        // to the four-argument onDraw.
        shapeBuffer = GLHelper.getShapeVerticesBuffer();
        textureBuffer = GLHelper.getCameraTextureVerticesBuffer();
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        // The animation is drawn into the target buffer on top of its contents; the default frame
        // buffer is bound again afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        onDraw(cameraTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws the current animation frame into its rect of the bound frame buffer. */
    public void onDraw(int textureId) {
        // Read once into a local, so a concurrent play cannot swap the rect partway through the
        // draw.
        RectF area = rect;
        if (!playing || area == null) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        bindTexture();
        GLES20.glUniform1i(textureLoc, 0);
        // Source-over blending: transparent pixels of the frame leave the video beneath visible.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Example: viewHeight 1280 and rect left 50, top 100, right 250, bottom 300 give viewport
        // x 50, y 980, size 200 by 200.
        GLES20.glViewport((int) area.left, (int) (viewHeight - area.bottom), (int) area.width(), (int) area.height());
        GLHelper.enableVertex(positionLoc, textureCoordLoc, shapeBuffer, textureBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        GLHelper.disableVertex(positionLoc, textureCoordLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Restores the full-frame viewport so that later filters are not clipped to the rect.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void onDestroy() {
        // Clearing playing first makes any later onDraw return before it touches the deleted
        // texture and program.
        stop();
        GLES20.glDeleteTextures(1, texture, 0);
        GLES20.glDeleteProgram(program);
        super.onDestroy();
    }
}
