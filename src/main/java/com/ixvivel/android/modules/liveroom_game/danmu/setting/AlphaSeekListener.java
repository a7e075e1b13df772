/*
 * Turns user drags on the opacity seek bar into the shared danmu setting, keeping both the raw bar
 * position and the derived percentage, and refreshes the dialog's percentage label.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
  final DanmuSettingDialog dialog;

  AlphaSeekListener(DanmuSettingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onProgressChanged(
      SeekBar seekBar, int progress, boolean fromUser) {
    // Programmatic moves, such as the dialog restoring a saved position, change nothing here.
    if (!fromUser) return;


    // Offset of 20: position 70 gives 90%.
    DanmuSettingStore.getInstance().getParam().alpha = progress + 20;
    DanmuSettingStore.getInstance().getParam().alphaProgress = progress;
    dialog.tvAlpha.setText(String.valueOf(DanmuSettingStore.getInstance().getParam().alpha + "%"));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
