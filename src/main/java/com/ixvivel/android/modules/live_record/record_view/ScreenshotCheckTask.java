/*
 * Finishes a recorded video for a RecordProgressDialog: runs CommonUtils.faststartVideo on it,
 * extracts a frame to the screenshot path, then flags the video generated.
 */
package com.ixvivel.android.modules.live_record.record_view;

import app.log.Logger;
import app.util.CommonUtils;
import com.ixvivel.android.modules.live_record.media.VideoFrameSaver;

class ScreenshotCheckTask implements Runnable {

  final RecordProgressDialog dialog;

  ScreenshotCheckTask(RecordProgressDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    boolean result2 = CommonUtils.faststartVideo(dialog.videoPath);
    String screenshot = dialog.fileHelper.getScreenshotPath();
    boolean result = VideoFrameSaver.extractFrameToJpeg(
      dialog.videoPath, screenshot);
    // Both result flags are only logged, so the video is marked generated and progress set to 100
    // even if either step returned false.
    dialog.videoGenerated = true;
    if (dialog.handler != null) {
      dialog.progress = 100;
      dialog.handler.sendEmptyMessageDelayed(1, 1000);
    }
    Logger.debug(" dq isGetScreenshot=" + result + ",moov2Head=" + result2);
  }
}
