/*
 * Decodes image streams into a mutable Bitmap and caches its width and height. After the first
 * successful decode, that bitmap is set as the decode target for later calls. release recycles the
 * bitmap and clears the decode target.
 */
package com.ixvivel.android.gesturerecognition.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTexture {

    private Bitmap buffer;
    private BitmapFactory.Options options;

    private int width, height;

    public static BitmapTexture create() {
        BitmapTexture texture = new BitmapTexture();
        // A bitmap must be mutable to serve as inBitmap. A sample size of 1 decodes at full
        // resolution.
        texture.options = new BitmapFactory.Options();
        texture.options.inMutable = true;
        texture.options.inSampleSize = 1;

        return texture;
    }

    public void decodeStream(InputStream is) throws IOException {
        buffer = BitmapFactory.decodeStream(is, null, options);
        // A failed decode leaves buffer null and throws, while width and height keep their earlier
        // values.
        if(buffer == null) {
            throw new IOException("Can not decode bitmap stream");
        } else if(!buffer.isRecycled() && options.inBitmap == null) {
            options.inBitmap = buffer;
        }

        width = buffer.getWidth();
        height = buffer.getHeight();
    }

    public Bitmap getBuffer() {
        return buffer;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Afterwards getBuffer returns null, but getWidth and getHeight still report the last decode.
     */
    public void release() {
        if(buffer != null &&!buffer.isRecycled()) {
            buffer.recycle();
            buffer = null;
        }

        if(options !=  null) {
            options.inBitmap = null;
        }
    }
}
