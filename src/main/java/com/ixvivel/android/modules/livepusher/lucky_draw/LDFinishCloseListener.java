/*
 * Dismisses the finish dialog on click, allowing state loss so a click after state saving cannot
 * throw.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDFinishCloseListener implements View.OnClickListener {

  final LDFinishDialog dialog;

  LDFinishCloseListener(LDFinishDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
