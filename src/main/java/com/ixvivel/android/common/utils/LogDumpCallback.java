/*
 * Receives the outcome of a log dump: true with the written file path, or false with an empty
 * path.
 */
package com.ixvivel.android.common.utils;

public interface LogDumpCallback {
    void onResult(boolean isSuccess, String path);
}
