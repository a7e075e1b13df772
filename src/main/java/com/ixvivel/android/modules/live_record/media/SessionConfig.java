package com.ixvivel.android.modules.live_record.media;

import android.content.Context;
import android.media.projection.MediaProjectionManager;

/**
 * One screen-recording session: the captured size and density, the folder the file goes to, the
 * orientation, and once started the file's path.
 */
public class SessionConfig {
    public int width;
    public int height;
    public int densityDpi;
    public String directory;
    public boolean landscape;
    public String outputPath;
    public Context context;
    public MediaProjectionManager projectionManager;

    public SessionConfig(int width, int height, int densityDpi, String directory, boolean landscape) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.directory = directory;
        this.landscape = landscape;
    }
}
