/*
 * Binds the submit button of LDGiftDialog by id as a TextView and nulls it in unbind, which throws
 * if it is called a second time.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDGiftDialog_ViewBinding implements Unbinder {
  private LDGiftDialog target;

  @UiThread
  public LDGiftDialog_ViewBinding(LDGiftDialog target, View source) {
    this.target = target;

    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LDGiftDialog target = this.target;
    // The target field also serves as the flag that unbinding has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
  }
}
