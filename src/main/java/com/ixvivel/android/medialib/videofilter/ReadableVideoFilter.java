package com.ixvivel.android.medialib.videofilter;

/**
 * A filter that reads the frame's pixels (onDrawBefore with a PixelsReader) before it draws.
 */
public class ReadableVideoFilter extends BaseHardVideoFilter {
}
