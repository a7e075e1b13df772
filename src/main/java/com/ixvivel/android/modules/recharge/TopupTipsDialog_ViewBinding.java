/*
 * Binds the tips dialog's checkbox field and routes both button clicks to onViewClicked with the
 * clicked view, so the dialog can tell the buttons apart by id. unbind nulls the field, removes
 * both listeners, and throws if it is called twice.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupTipsDialog_ViewBinding implements Unbinder {
  private TopupTipsDialog target;

  private View cancelBtnView;

  private View okBtnView;

  public TopupTipsDialog_ViewBinding(final TopupTipsDialog target, View source) {
    this.target = target;

    View view;
    target.notShowAnymoreCheckbox = Utils.findRequiredViewAsType(source, R.id.not_show_anymore_checkbox, "field 'notShowAnymoreCheckbox'", CheckBox.class);
    // The same local is reused for each button, while the fields keep each view for unbind.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopupTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notShowAnymoreCheckbox = null;

    // The listeners are removed so the buttons no longer refer to the dialog after unbinding.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
