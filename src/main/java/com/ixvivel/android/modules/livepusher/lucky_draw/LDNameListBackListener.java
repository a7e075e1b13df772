/*
 * Dismisses the name-list dialog on click, allowing state loss so a click after state saving
 * cannot throw.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDNameListBackListener implements View.OnClickListener {

  final LDNameListDialog dialog;

  LDNameListBackListener(LDNameListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismissAllowingStateLoss();
  }
}
