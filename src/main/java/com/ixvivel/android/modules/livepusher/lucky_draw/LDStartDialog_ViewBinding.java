/*
 * Butter Knife binder for LDStartDialog; its constructor requires a tv_submit view in source, and
 * unbind throws IllegalStateException on every call without clearing anything.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDStartDialog_ViewBinding implements Unbinder {
  public LDStartDialog_ViewBinding(LDStartDialog target, View source) {
    Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
	}
}
