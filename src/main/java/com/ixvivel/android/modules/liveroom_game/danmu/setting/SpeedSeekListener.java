/*
 * Writes user drags on the speed bar into the shared danmu setting, keeping the raw position and
 * the derived percentage, and updates the dialog's speed label.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import android.widget.SeekBar;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
  final DanmuSettingDialog dialog;

  SpeedSeekListener(DanmuSettingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onProgressChanged(
      SeekBar seekBar, int progress, boolean fromUser) {

    // Programmatic moves, such as restoring the saved position, are ignored.
    if (!fromUser) return;


    // Offset of 50: position 50 gives 100%, and position 0 gives 50%.
    DanmuSettingStore.getInstance().getParam().speed = progress + 50;
    DanmuSettingStore.getInstance().getParam().speedProgress = progress;
    dialog.tvSpeed.setText(String.valueOf(DanmuSettingStore.getInstance().getParam().speed + "%"));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
