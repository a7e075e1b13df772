package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class SwitchOnClickAdapter extends OnViewClickListener {

  final LandscapeGameThreatSnackBarChildView owner;

  SwitchOnClickAdapter(LandscapeGameThreatSnackBarChildView owner) {
    this.owner = owner;
  }

    @Override
    public void onViewClick(View view) {
        // Always requests the animated close; settingListener must be set before the first click.
        owner.settingListener.scheduleDismiss(true);
    }
}
