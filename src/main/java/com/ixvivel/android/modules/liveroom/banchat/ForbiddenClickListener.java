/*
 * Click handler for the forbidden row of ChatSettingDialog. It forwards FORBIDDEN_CHAT to the
 * dialog's listener, and a tap does nothing while no listener is set.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class ForbiddenClickListener extends OnViewClickListener {
  final ChatSettingDialog dialog;

  ForbiddenClickListener(ChatSettingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    if (dialog.listener != null) {
      dialog.listener.onOptionSelected(ChatSettingDialog.ChatSettingListener.FORBIDDEN_CHAT);
    }
  }
}
