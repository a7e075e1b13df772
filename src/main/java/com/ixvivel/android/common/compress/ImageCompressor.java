/*
 * Re-encodes a list of image paths as JPEG files. It is configured through chained setters, and
 * then start runs one background thread over the sources in order. For each source the listener
 * gets onStart and then either onSuccess or onError, all posted to the main thread. If no listener
 * is set, the work still runs but nothing is posted.
 */
package com.ixvivel.android.common.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Re-encodes pictures as JPEG files in an output folder, off the main thread. Sources the filter
 * refuses come back unchanged; each result or error reaches the listener on the main thread.
 */
public class ImageCompressor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * setSources appends, so calling it twice adds both lists.
     */
    private final List<String> sources = new ArrayList<>();
    private String outputDir;
    /**
     * JPEG quality on Bitmap.compress's 0–100 scale.
     */
    private int quality = 80;
    private CompressFilter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.outputDir = context.getCacheDir().getAbsolutePath();
    }

    public static ImageCompressor create(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor setSources(List<String> paths) {
        sources.addAll(paths);
        return this;
    }

    public ImageCompressor setOutputDir(String dir) {
        this.outputDir = dir;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setFilter(CompressFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        new Thread(() -> {
            for (String source : sources) {
                // onStart is posted once per source, not once for the whole run.
                post(() -> listener.onStart());
                try {
                    // With no filter every source is compressed; a refused source comes back as a
                    // File of its own path, with no copy made.
                    File result = filter != null && !filter.accept(source) ? new File(source) : compress(source);
                    post(() -> listener.onSuccess(result, source));
                } catch (Exception e) {
                    post(() -> listener.onError(e));
                }
            }
        }, "image-compress").start();
    }

    private File compress(String source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(outputDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + outputDir);
        }
        // Only the last extension is stripped: /x/a.b.png becomes <millis>_a.b.jpg, and a name
        // without a dot is kept whole.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(source).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            // Recycling in finally frees the pixels whether or not the write succeeded.
            bitmap.recycle();
        }
        return out;
    }

    private void post(Runnable callback) {
        // The listener is checked when posting, and the callback reads it again when it runs.
        if (listener != null) {
            mainHandler.post(callback);
        }
    }
}
