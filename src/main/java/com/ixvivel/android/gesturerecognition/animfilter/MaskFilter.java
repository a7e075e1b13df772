/*
 * Draws a decoded bitmap as an animation and starts animations from gesture-recognition results.
 * The constructor decodes one bundled image asset into a BitmapTexture, and onInit registers the
 * animation map and this filter as the detection listener. Each onResult call mirrors the first
 * detection box across the view width, looks up an animation path for its label and passes both to
 * play. A successful play opens the path in the reader and pauses detection. onEnd restarts
 * detection and stops the filter, and onDestroy closes the reader and stops detection.
 */
package com.ixvivel.android.gesturerecognition.animfilter;

import android.content.res.Resources;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.android.gesturerecognition.DetectionResult;
import com.ixvivel.android.gesturerecognition.DetectionResultsController;
import com.ixvivel.android.gesturerecognition.GestureRecognitionTask;
import com.ixvivel.android.gesturerecognition.entity.AnimationInfo;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.gesturerecognition.entity.BitmapTexture;
import com.ixvivel.android.gesturerecognition.helper.BitmapTextureReader;
import com.ixvivel.android.gesturerecognition.proxy.GestureRecognitionProxy;
import com.ixvivel.android.medialib.gles.PixelsReader;

import java.io.IOException;
import java.io.InputStream;

public class MaskFilter extends AnimationFilter
        implements BitmapTextureReader.Callback, GestureRecognitionTask.OnDetectListener {

    private BitmapTextureReader mReader;
    private AnimationMap        animationMap;

    private BitmapTexture texture;


    /**
     * The reader uses the asset manager and calls back into this filter. start is set only when
     * the asset decodes; on IOException the trace is printed and start keeps its earlier value.
     */
    private MaskFilter(Resources resources, AnimationMap animationMap) {
        this.animationMap = animationMap;

        mReader = new BitmapTextureReader(resources.getAssets());
        mReader.setCallback(this);

        try {
            texture = BitmapTexture.create();
            try (InputStream in = resources.getAssets().open("Rhythm Heart_048.png")) {
                texture.decodeStream(in);
            }
            start = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AnimationFilter create(Resources resources, AnimationMap map) {
        return new MaskFilter(resources, map);
    }

    /**
     * Wraps the path and rect, then the private overload unpacks them into play. The log line is
     * written after play has been attempted.
     */
    private void playAnimation(String path, RectF rect) {
        AnimationInfo info = AnimationInfo.wrap(path, rect);
        playAnimation(info);
        Log.e("GestureRecognitionTask", "play: " + info);
    }


    @Override
    public void bindTexture() {
        // Uploads the bitmap as level 0 of whichever 2D texture is currently bound, so the caller
        // must bind the target texture first.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texture.getBuffer(), 0);
    }

    @Override
    public int getAnimationHeight() {
        return texture.getHeight();
    }

    @Override
    public int getAnimationWidth() {
        return texture.getWidth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mReader != null) {
            mReader.close();
        }
        GestureRecognitionProxy.stop();
    }

    @Override
    public void onDraw(int textureId) {
        // Skips drawing when no texture object exists.
        if(texture == null) {
            return;
        }
        super.onDraw(textureId);
    }

    @Override
    public void onDrawBefore(int id, PixelsReader reader) {

    }

    @Override
    public void onEnd() {
        // Calls start on the proxy, the counterpart of the pause issued by a successful play, and
        // only then stops this filter.
        GestureRecognitionProxy.start();
        stop();
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        // Registers the map and this listener after the base class has been initialised with the
        // size.
        GestureRecognitionProxy.proxy(animationMap, this);
    }

    @Override
    public void onResult(DetectionResultsController results) {
        // Uses only the first detection. The box is mirrored horizontally: with viewWidth 1080,
        // left 100 and right 300, the rect spans 780 to 980.
        DetectionResult result = results.elementAt(0);

        RectF rect = new RectF(viewWidth - result.mRight, result.mTop, viewWidth - result.mLeft, result.mBottom);
        String animationPath = GestureRecognitionProxy.getAnimation(animationMap, result.mLabel);
        // A null or empty path means the label has no animation, so nothing is played.
        if(!TextUtils.isEmpty(animationPath)) {
            playAnimation(animationPath, rect);
        }
    }

    @Override
    public boolean play(String key, RectF rect) {
        // Returns true only when the base class accepts the request and the reader opens the key.
        // If the open fails, the filter stops and returns false. On success, detection is paused
        // while the animation runs.
        if (super.play(key, rect)) {
            if (!mReader.open(key)) {
                stop();
                return false;
            } else {
                GestureRecognitionProxy.pause();
                return true;
            }
        }
        return false;
    }

    public void setDestSize(float size) {
        GestureRecognitionProxy.setDestSize(size);
    }

    public void setInterval(int interval) {
        GestureRecognitionProxy.setInterval(interval);
    }

    public void stopDetect() {
        // Pauses detection, then stops it.
        GestureRecognitionProxy.pause();
        GestureRecognitionProxy.stop();
    }

    /**
     * Pauses detection and registers the new map. The animationMap field is left unchanged, so
     * onInit still registers the map given at construction.
     */
    public void updateDetect(AnimationMap animationMap) {
        GestureRecognitionProxy.pause();
        GestureRecognitionProxy.proxy(animationMap, this);
    }

    private void playAnimation(AnimationInfo info) {
        String path = info.getPath();
        RectF    rect = info.getRect();
        play(path, rect);
    }
}
