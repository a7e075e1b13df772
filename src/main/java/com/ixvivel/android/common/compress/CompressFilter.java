package com.ixvivel.android.common.compress;

/** Which sources are compressed; the others are handed back as they are. */
public interface CompressFilter {
    boolean accept(String path);
}
