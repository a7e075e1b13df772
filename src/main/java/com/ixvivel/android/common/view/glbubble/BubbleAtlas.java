/*
 * Loads the bubble emoticon images, packs them side by side into one texture bitmap, and creates
 * particles that each point at one slice of it. loadBubbleImages asks the image loader for every
 * URL, and each success or failure adds an entry. When the entry count reaches the number of URLs,
 * a BubbleCombineThread fills indexMap and combinedBitmap. createBubble needs that map and a view
 * size from setSize, and returns null until both exist. entries, expectedCount, indexMap,
 * combinedBitmap and recycleRequested are shared with the combine thread.
 */
package com.ixvivel.android.common.view.glbubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.light_up_res.LightUpSelector;
import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BubbleAtlas {

    private int bitmapCount = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int baseSize;

    public BubbleAtlas(Context context) {
        // The bubble side is a tenth of the screen width: 1080 * 75 / 750 = 108 pixels.
        baseSize = ScreenUtils.getScreenWidth(context) * 75 / 750;
    }

    /**
     * Returns a value from min(a, b) inclusive to max(a, b) exclusive, so (-5, 5) gives -5 to 4;
     * equal bounds return that value.
     */
    private int randomBetween(int a, int b) {
        if (a == b) return a;
        int bottom = a <= b ? a : b;
        int top = a <= b ? b : a;
        Random random = new Random();
        return bottom + random.nextInt(Math.abs(top - bottom));
    }

    class BubbleEntry {
        public String key;
        public Bitmap bitmap;

        BubbleEntry(String key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }
    }

    List<BubbleEntry> entries = new ArrayList<>();
    int expectedCount = 0;

    public void loadBubbleImages() {
        List<String> imagePaths = LightUpSelector.getInstance().getAllUrls();
        if (imagePaths == null || imagePaths.size() == 0) return;
        // Every URL must report back once, by success or failure, before combining starts;
        // clearing the old entries makes the count start fresh.
        expectedCount = imagePaths.size();
        entries.clear();
        for (final String imagePath : imagePaths) {
            try {
                AppInitHelper.getImageLoader().loadImage(imagePath, new EmptyImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imagePath, View view, Bitmap loadedImage) {
                        addEntry(imagePath, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imagePath, View view, String failReason) {
                        // A failed load still adds an entry, with a null bitmap, so the expected
                        // count can be reached; the combine thread skips it.
                        addEntry(imagePath, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void recycle() {
        // Nulling the field after recycling stops getCombinedBitmap from handing out a recycled
        // bitmap.
        if (combinedBitmap != null && !combinedBitmap.isRecycled()) {
            combinedBitmap.recycle();
            combinedBitmap = null;
        }
    }

    public void release() {
    }

    Bitmap combinedBitmap = null;
    HashMap<String, Integer> indexMap = new HashMap<>();

    public Bitmap getCombinedBitmap() {
        return combinedBitmap;
    }

    public BubbleParticle createBubble(String emoticon) {
        RectF texRegion = null;
        if (indexMap.size() > 0) {
            Integer index = indexMap.get(emoticon);
            if (index != null && bitmapCount > 0) {
                // Horizontal slice of the combined texture, with flipped vertical coordinates
                float start = index * 1.0f / bitmapCount;
                // For index 2 of 4 images the slice runs from u 0.5 to 0.75.
                float end = (index + 1) * 1.0f / bitmapCount;
                texRegion = new RectF(start, 1f, end, 0f);
            }
        }
        if (texRegion == null || viewWidth <= 0 || viewHeight <= 0) return null;

        // With baseSize 108 and a 1080 by 1920 view, origin x falls in -27..26 and the offset's x
        // in -270..269. The offset's y falls in 1758..1865, since maxY is 1920 - 54 = 1866.
        int vX = baseSize / 4;
        int vY = viewWidth / 4;
        int maxY = viewHeight - baseSize / 2;
        int randomX = randomBetween(-vX, vX);
        int randomY = randomBetween(-vY, vY);
        int y = randomBetween(maxY - baseSize, maxY);

        BubbleParticle particle = new BubbleParticle(randomX, 0, baseSize, baseSize);
        particle.texLeft = texRegion.left;
        particle.texTop = texRegion.top;
        particle.texRight = texRegion.right;
        particle.texBottom = texRegion.bottom;
        particle.setOffset(randomY, y);
        return particle;
    }

    public void requestRecycle() {
        // Only raises a flag; the combine thread checks it after building the bitmap and then
        // recycles the result at once.
        recycleRequested = true;
    }

    boolean recycleRequested = false;

    private void addEntry(String key, Bitmap bitmap) {
        entries.add(new BubbleEntry(key, bitmap));
        // The test is equality, so the thread starts exactly when the last expected entry arrives.
        if (entries.size() == expectedCount) {
            BubbleCombineThread thread = new BubbleCombineThread(this, "Thread-BubbleCombineBitmap");
            thread.start();
        }
    }

    Bitmap combineBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.size() == 0) return null;

        try {
            // bitmapCount follows the list passed in, which leaves out failed loads, so
            // createBubble's slice width matches the packed image.
            bitmapCount = bitmaps.size();
            Bitmap firstBitmap = bitmaps.get(0);

            final int width = firstBitmap.getWidth();
            // Every cell is a square sized by the first bitmap's width; the destination rect in
            // drawBitmap scales each of the other bitmaps into its cell.
            final int height = width;
            Bitmap result = null;
            Bitmap.Config config = Bitmap.Config.ARGB_4444;
            try {
                // Three cells 100 pixels wide give a 300 by 100 atlas.
                result = Bitmap.createBitmap(bitmapCount * width, height, config);
            } catch (OutOfMemoryError e) {
                // retry once after asking for a GC
                System.gc();
                try {
                    result = Bitmap.createBitmap(bitmapCount * width, height, config);
                } catch (OutOfMemoryError e1) {
                    result = null;
                }
            } catch (Exception e) {
                result = null;
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            for (int index = 0; index < bitmapCount; index ++) {
                Bitmap bitmap = bitmaps.get(index);

                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(index * width, 0, (index + 1) * width, height), paint);
            }

            return result;

        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Both sizes must be positive before createBubble returns particles.
     */
    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
