/*
 * Marker interface with no methods; ScreenRecordDelegate casts its instance to
 * ScreenRecordController.
 */
package com.ixvivel.android.modules.live_record.media;

public interface RecordController {

}
