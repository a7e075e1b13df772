/*
 * Click handler for the interval row of ChatSettingDialog. It forwards TIME_CHOOSE to the dialog's
 * listener, and the tap is ignored while no listener is set.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class TimeChooseClickListener extends OnViewClickListener {
  final ChatSettingDialog dialog;

  TimeChooseClickListener(ChatSettingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    if (dialog.listener != null) {
      dialog.listener.onOptionSelected(ChatSettingDialog.ChatSettingListener.TIME_CHOOSE);
    }
  }
}
