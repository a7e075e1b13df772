/*
 * Connects ValidateMobileActivity's annotated fields to views found in a root view, and routes
 * clicks on the resend label and the verify button to onViewClicked. The constructor looks up each
 * required view by id and casts it to the field's type. unbind clears those fields and both click
 * listeners, and it can run only once, because a second call throws.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FButton;

public class ValidateMobileActivity_ViewBinding implements Unbinder {
  private ValidateMobileActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View resendTextView;

  private View verifyDoneBtnView;

  public ValidateMobileActivity_ViewBinding(final ValidateMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobileText'", TextView.class);
    target.codeEdittext = Utils.findRequiredViewAsType(source, R.id.code_edittext, "field 'codeEdittext'", EditText.class);
    // A single lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.resend_text, "field 'resendText' and method 'onViewClicked'");
    target.resendText = Utils.castView(view, R.id.resend_text, "field 'resendText'", TextView.class);
    resendTextView = view;
    // Clicks pass through ButterKnife's debouncing listener, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_done_btn, "field 'verifyDoneBtn' and method 'onViewClicked'");
    target.verifyDoneBtn = Utils.castView(view, R.id.verify_done_btn, "field 'verifyDoneBtn'", FButton.class);
    verifyDoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mValidateLayout = Utils.findRequiredViewAsType(source, R.id.ll_validate_layout, "field 'mValidateLayout'", LinearLayout.class);
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'mSuccessLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ValidateMobileActivity target = this.target;
    // A null target means unbind has already run, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileText = null;
    target.codeEdittext = null;
    target.resendText = null;
    target.verifyDoneBtn = null;
    target.mValidateLayout = null;
    target.mSuccessLayout = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    resendTextView.setOnClickListener(null);
    resendTextView = null;
    verifyDoneBtnView.setOnClickListener(null);
    verifyDoneBtnView = null;
  }
}
