package com.ixvivel.android.modules.playback.player_v2;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * A view that owns the surface playback renders into.
 */
public interface PlaybackPlayerMarker {
    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    void release();
}
