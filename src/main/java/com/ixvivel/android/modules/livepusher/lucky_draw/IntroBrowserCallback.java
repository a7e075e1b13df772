/*
 * Closes the intro dialog when its embedded browser reports close, allowing state loss so a late
 * close does not throw.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import com.ixvivel.android.modules.webview.BrowserFragment;

class IntroBrowserCallback implements BrowserFragment.OnCloseListener {

  final LuckyDrawIntroDialog dialog;

  IntroBrowserCallback(LuckyDrawIntroDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClose() {
    dialog.dismissAllowingStateLoss();
  }
}
