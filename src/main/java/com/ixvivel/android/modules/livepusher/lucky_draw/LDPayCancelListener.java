/*
 * On click, records a liveroom/pay/cancel analytics event tagged with HostLuckyDrawDelegate's
 * static activityType and sourceType, then dismisses the pay dialog.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

import app.analytics.AppLogger;

class LDPayCancelListener implements View.OnClickListener {

  final LDPayDialog dialog;

  LDPayCancelListener(LDPayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AppLogger.logEvent2(dialog.getActivity(), null, "liveroom", "pay", "cancel", null, null, String.valueOf(HostLuckyDrawDelegate.activityType), String.valueOf(HostLuckyDrawDelegate.sourceType));
    dialog.dismissAllowingStateLoss();
  }
}
