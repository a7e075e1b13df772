/*
 * Click listener whose constructor ignores the dialog and whose onClick does nothing.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

class LDNameListNoOpListener implements View.OnClickListener {

  LDNameListNoOpListener(LDNameListDialog dialog) { }

  @Override public void onClick(View v) { }
}
