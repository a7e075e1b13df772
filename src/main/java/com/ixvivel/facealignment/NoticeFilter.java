/*
 * Draws a gift-sender banner into the video stream. show() paints the banner on a CPU bitmap and
 * publishes it through a volatile field. onDraw, on the GL thread, reads that field once per
 * frame, uploads the bitmap to its own texture only when it has changed, and blends it into a box
 * high in the target framebuffer. dismiss() and onDestroy() clear the field, after which onDraw
 * draws nothing. onInit has to run before onDraw, since it builds the program, texture and vertex
 * buffers.
 */
package com.ixvivel.facealignment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.facealignment.entity.Gift;

import java.io.File;
import java.nio.FloatBuffer;

/**
 * Shows who sent the playing face gift: a banner (sender's avatar, "nick -> host", gift cover)
 * drawn over the top of the video from show() until dismiss().
 */
public class NoticeFilter extends BaseHardVideoFilter {

    /**
     * Pass-through shaders: positions go straight to clip space, and each fragment samples the
     * banner texture unchanged.
     */
    private static final String VERTEX = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = aTextureCoord;\n"
            + "}\n";
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * Written by show and dismiss on any thread and read by onDraw. Volatile makes a newly
     * assigned bitmap visible to the GL thread, and onDraw copies it to a local so that one frame
     * uses one bitmap.
     */
    private volatile Bitmap banner;
    private int program;
    private int positionLoc;
    private int textureCoordLoc;
    private final int[] texture = new int[1];
    /**
     * The bitmap now held in texture[0]. onDraw compares by reference to decide whether a new
     * upload is needed.
     */
    private Bitmap uploadedBitmap;
    private FloatBuffer shape;
    private FloatBuffer textureCoords;

    /** Builds the banner of the gift; it shows from the next frame on. */
    public void show(Gift gift) {
        // Fixed 480x96 layout: avatar square at the left, cover square at the right, text between
        // them. onDraw rescales the result to the frame.
        int height = 96;
        int width = 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        // A corner radius of half the height (48) makes the ends fully round; the 0x99 alpha gives
        // a translucent black pill.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
        // Images are inset by 8 pixels: the avatar fills (8,8)-(88,88) and the cover fills
        // (392,8)-(472,88).
        drawImage(canvas, gift.getAvatar(), new RectF(8, 8, height - 8, height - 8));
        drawImage(canvas, gift.getGiftCover(), new RectF(width - height + 8, 8, width - 8, height - 8));
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        // Text starts at x=100, just right of the avatar square, with its baseline at y=58, ten
        // pixels below the middle.
        canvas.drawText(gift.getNick() + " -> " + gift.getTargetNick(), height + 4, height / 2f + 10, paint);
        // Assigned only after all drawing, so onDraw never uploads a half-painted bitmap.
        banner = bitmap;
    }

    /** Hides the banner, then runs after. */
    public void dismiss(Runnable after) {
        // after runs at once on the calling thread, which may be before the GL thread has drawn a
        // frame without the banner.
        banner = null;
        if (after != null) {
            after.run();
        }
    }

    private static void drawImage(Canvas canvas, File file, RectF where) {
        // A missing file, or one that does not decode, leaves its slot empty instead of failing
        // the whole banner.
        if (file == null || !file.exists()) {
            return;
        }
        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (image != null) {
            // A null source rectangle scales the whole image into the square, whatever the image's
            // size.
            canvas.drawBitmap(image, null, where, null);
        }
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.NO_INPUT_TEXTURE;
    }

    @Override
    public void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // One texture name is reused for every banner; it gets its parameters and pixels on the
        // first onDraw that sees a bitmap.
        GLES20.glGenTextures(1, texture, 0);
        shape = GLHelper.getShapeVerticesBuffer();
        textureCoords = GLHelper.getCameraTextureVerticesBuffer();
    }

    @Override
    public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        Bitmap bitmap = banner;
        if (bitmap == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Uploads only for a new banner; later frames showing the same bitmap reuse the texture as
        // it is.
        if (bitmap != uploadedBitmap) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploadedBitmap = bitmap;
        }
        // The banner is two thirds of the frame wide and keeps the 480:96 ratio. For a 720x1280
        // frame this gives 480x96, placed at x=36 and y=1280-96-160=1024, counted from the bottom.
        int width = SIZE_WIDTH * 2 / 3;
        int height = width * bitmap.getHeight() / bitmap.getWidth();
        // Blending lets the translucent pill and its transparent corners show the video beneath.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(SIZE_WIDTH / 20, SIZE_HEIGHT - height - SIZE_HEIGHT / 8, width, height);
        GLHelper.enableVertex(positionLoc, textureCoordLoc, shape, textureCoords);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawIndecesBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, drawIndecesBuffer);
        GLHelper.disableVertex(positionLoc, textureCoordLoc);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Restores the full viewport and unbinds the texture, program and framebuffer, so the next
        // filter starts without this filter's bindings.
        GLES20.glViewport(0, 0, SIZE_WIDTH, SIZE_HEIGHT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDestroy() {
        banner = null;
        // Frees the texture and program that onInit created.
        GLES20.glDeleteTextures(1, texture, 0);
        GLES20.glDeleteProgram(program);
        super.onDestroy();
    }
}
