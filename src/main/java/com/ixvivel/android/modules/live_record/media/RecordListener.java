/*
 * Empty marker interface; RecordManager implements it.
 */
package com.ixvivel.android.modules.live_record.media;

public interface RecordListener {
}
