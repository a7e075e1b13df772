/*
 * Turns the atlas's loaded entries into its packed texture on a separate thread. Entries without a
 * usable bitmap are skipped, the rest are numbered in order in indexMap, and combinedBitmap is
 * built, then recycled at once if a recycle was requested in the meantime.
 */
package com.ixvivel.android.common.view.glbubble;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

class BubbleCombineThread extends Thread {

    final BubbleAtlas atlas;

    BubbleCombineThread(BubbleAtlas atlas, String name) {
        super(name);
        this.atlas = atlas;
    }

    @Override
    public void run() {
        if (atlas.entries.size() == atlas.expectedCount) {
            List<Bitmap> bitmaps = new ArrayList<>();
            int index = 0;
            atlas.indexMap.clear();

            for (BubbleAtlas.BubbleEntry entry : atlas.entries) {
                if (entry == null || entry.bitmap == null || entry.bitmap.isRecycled()) continue;
                bitmaps.add(entry.bitmap);
                // Indices count only the kept bitmaps: entries A (failed), B and C map B to 0 and
                // C to 1.
                atlas.indexMap.put(entry.key, index);
                index ++;
            }

            atlas.combinedBitmap = atlas.combineBitmaps(bitmaps);
            if (atlas.recycleRequested && atlas.combinedBitmap != null)
                atlas.combinedBitmap.recycle();
        }
    }
}
