/*
 * Click handler that closes the name-list dialog, using the state-loss-tolerant dismiss so it is
 * usable after state is saved.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDNameListCloseListener implements View.OnClickListener {

  final LDNameListDialog dialog;

  LDNameListCloseListener(LDNameListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
