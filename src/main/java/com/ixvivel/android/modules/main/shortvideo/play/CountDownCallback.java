package com.ixvivel.android.modules.main.shortvideo.play;

/**
 * Marker interface with no methods, so implementers have nothing to provide.
 */
public interface CountDownCallback {
}
