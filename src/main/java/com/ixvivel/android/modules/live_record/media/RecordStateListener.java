/*
 * Callbacks for the start and end of screen recording; onError receives null when recording
 * stopped without an exception.
 */
package com.ixvivel.android.modules.live_record.media;

public interface RecordStateListener {

    void onStart();

    void onError(Throwable e);

}
