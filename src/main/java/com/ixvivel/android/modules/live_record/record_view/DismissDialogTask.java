/*
 * Runnable that dismisses the LiveRecordModeDialog passed to its constructor each time it runs.
 */
package com.ixvivel.android.modules.live_record.record_view;

class DismissDialogTask implements Runnable {
  
  final LiveRecordModeDialog dialog;
  
  DismissDialogTask(LiveRecordModeDialog source) {
    this.dialog = source;
  }
  
  @Override
  public void run() {
    dialog.dismiss();
  }
}
