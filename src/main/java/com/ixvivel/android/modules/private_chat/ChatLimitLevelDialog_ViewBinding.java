/*
 * Looks up the required cancel view by id in the given root and stores it in the dialog's
 * reportCancel field; unbind clears that field again.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatLimitLevelDialog_ViewBinding implements Unbinder {
  private ChatLimitLevelDialog target;

  public ChatLimitLevelDialog_ViewBinding(ChatLimitLevelDialog target, View source) {
    this.target = target;

    target.reportCancel = Utils.findRequiredView(source, R.id.tv_report_cancel, "field 'reportCancel'");
  }

  @Override
  public void unbind() {
    ChatLimitLevelDialog target = this.target;
    // The target is dropped on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportCancel = null;
  }
}
