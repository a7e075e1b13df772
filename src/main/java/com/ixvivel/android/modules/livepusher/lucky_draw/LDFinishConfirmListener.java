/*
 * On click, asks the dialog's delegate to stop the draw; with no delegate the click does nothing,
 * and no dismissal happens here.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDFinishConfirmListener implements View.OnClickListener {

  final LDFinishDialog dialog;

  LDFinishConfirmListener(LDFinishDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog.delegate != null) {
      dialog.delegate.stopDraw();
    }
  }
}
