package com.ixvivel.android.common.compress;

import java.io.File;

/** One call per source, on the main thread. */
public interface CompressListener {
    void onStart();

    void onSuccess(File file, String source);

    void onError(Throwable e);
}
