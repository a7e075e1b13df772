/*
 * On click, records a liveroom/pay/confirm analytics event tagged with HostLuckyDrawDelegate's
 * static activityType and sourceType. It then calls the dialog's listener if one is set, and
 * dismisses the dialog even when there is no listener.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

import app.analytics.AppLogger;

class LDPayConfirmListener implements View.OnClickListener {

  final LDPayDialog dialog;

  LDPayConfirmListener(LDPayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AppLogger.logEvent2(dialog.getActivity(), null, "liveroom", "pay", "confirm", null, null, String.valueOf(HostLuckyDrawDelegate.activityType), String.valueOf(HostLuckyDrawDelegate.sourceType));
    if (dialog.listener != null) dialog.listener.onConfirm();
    dialog.dismissAllowingStateLoss();
  }
}
