/*
 * Click handler that dismisses the finish dialog, using the state-loss-tolerant dismiss so it
 * works after state is saved.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDFinishDismissListener implements View.OnClickListener {

  final LDFinishDialog dialog;

  LDFinishDismissListener(LDFinishDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
