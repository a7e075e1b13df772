/*
 * Click handler that cancels recording on a RecordProgressDialog: it marks the dialog failed,
 * clears the shared recording flag, posts event 8257 and calls setupWindow.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.view.View;

import com.ixvivel.android.modules.live_record.LiveRecordState;

class RecordCancelListener implements View.OnClickListener {
  
  final RecordProgressDialog dialog;
  
  RecordCancelListener(RecordProgressDialog source) {
    this.dialog = source;
  }
  
  @Override
  public void onClick(View v) {
    dialog.failed = true;
    LiveRecordState.getInstance().setRecording(false);
    dialog.postEventId(8257);
    dialog.setupWindow();
  }
}
