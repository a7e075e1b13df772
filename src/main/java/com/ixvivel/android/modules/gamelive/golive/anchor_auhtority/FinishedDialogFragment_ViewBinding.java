/*
 * Binds FinishedDialogFragment's message text, OK button and tips text by id when constructed, and
 * unbind sets them back to null. findRequiredViewAsType fails on a missing or mistyped view. A
 * second unbind throws IllegalStateException because the first cleared the target.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FinishedDialogFragment_ViewBinding implements Unbinder {
  private FinishedDialogFragment target;

  public FinishedDialogFragment_ViewBinding(FinishedDialogFragment target, View source) {
    this.target = target;

    target.mMsg = Utils.findRequiredViewAsType(source, R.id.anchor_authority_finished_msg, "field 'mMsg'", TextView.class);
    target.mOkkBtn = Utils.findRequiredViewAsType(source, R.id.anchor_authority_feature_ok_btn, "field 'mOkkBtn'", Button.class);
    target.mFinishedTips = Utils.findRequiredViewAsType(source, R.id.anchor_authority_finished_tips, "field 'mFinishedTips'", TextView.class);
  }

  @Override
  public void unbind() {
    FinishedDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsg = null;
    target.mOkkBtn = null;
    target.mFinishedTips = null;
  }
}
