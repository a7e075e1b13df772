/*
 * On dismissal, sets state 2 for the "ACTIVITY_DIALOG" key in the shared TabStateManager. The
 * dialog argument is never read, so a null dialog is accepted.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.content.DialogInterface;

import com.ixvivel.android.modules.main.TabStateManager;

class ActivityEventDismissListener implements DialogInterface.OnDismissListener {

  ActivityEventDismissListener(HomeActivityDelegate delegate) {
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    TabStateManager.getInstance().setTabState("ACTIVITY_DIALOG", 2);
  }
}
