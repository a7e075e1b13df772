/*
 * When the post dialog closes, sets the activity window back to resize mode with the keyboard
 * hidden, undoing the adjust-nothing mode set before the dialog was shown.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.content.DialogInterface;
import android.view.WindowManager;

class SocialPostDismissListener implements DialogInterface.OnDismissListener {

  final SocialPostDelegate delegate;

  SocialPostDismissListener(SocialPostDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    delegate.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }
}
