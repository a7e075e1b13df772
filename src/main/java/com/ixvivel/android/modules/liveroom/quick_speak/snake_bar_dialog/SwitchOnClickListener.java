package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

class SwitchOnClickListener implements View.OnClickListener {
  final LandscapeGameThreatSnackBarChildView owner;

  SwitchOnClickListener(LandscapeGameThreatSnackBarChildView owner) {
    this.owner = owner;
  }

    @Override
    public void onClick(View v) {
        // Always requests the animated close; settingListener must be assigned before any click.
        owner.settingListener.scheduleDismiss(true);
    }
}
