/*
 * Dismisses the name-list dialog when clicked; state loss is allowed, so dismissal after the state
 * is saved does not throw.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDNameListDismissListener implements View.OnClickListener {

  final LDNameListDialog dialog;

  LDNameListDismissListener(LDNameListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
