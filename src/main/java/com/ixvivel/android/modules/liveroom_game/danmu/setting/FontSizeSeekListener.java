/*
 * Writes user drags on the font size bar into the shared danmu setting, keeping the raw position
 * and the derived size, and shows the size on the dialog label.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DanmuSettingDialog dialog;

    FontSizeSeekListener(DanmuSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Programmatic moves, such as restoring the saved position, are ignored.
        if (!fromUser) return;


        // Offset of 10: position 4 gives size 14.
        DanmuSettingStore.getInstance().getParam().fontSize = progress + 10;
        DanmuSettingStore.getInstance().getParam().fontSizeProgress = progress;
        dialog.tvFontSize.setText(String.valueOf(DanmuSettingStore.getInstance().getParam().fontSize));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
