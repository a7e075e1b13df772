/*
 * Connects WithdrawActivity's view fields and click handler to the inflated layout, and undoes
 * that in unbind. The constructor looks each id up in source as a required view, casts it where
 * the field has a narrower type, and routes four ids through DebouncingOnClickListener to
 * onViewClicked. Two of those four, the payment row and the success confirm button, have no field
 * and are kept only so their listeners can be removed. unbind may run once: it nulls every bound
 * field, clears the four listeners and drops the stored views.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.FButton;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value marks the bindings as already released.
   */
  private WithdrawActivity target;

  /**
   * These views are stored only to detach their click listeners in unbind.
   */
  private View viewWithdrawBtn;
  private View viewSuccessConfirm;
  private View viewPaymentAccountInfo;
    private View viewNotActive;

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.withdrawSucessLayout = Utils.findRequiredView(source, R.id.withdraw_sucess_layout, "field 'withdrawSucessLayout'");
    target.withdrawLayout = Utils.findRequiredView(source, R.id.layout_withdraw, "field 'withdrawLayout'");
    target.mPayMentPicIV = Utils.findRequiredViewAsType(source, R.id.iv_payment_img, "field 'mPayMentPicIV'", ImageView.class);
    target.mBindTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'mBindTipsTV'", TextView.class);
    target.mPaymentAccountTV = Utils.findRequiredViewAsType(source, R.id.tv_payment_account, "field 'mPaymentAccountTV'", TextView.class);
    // The description names both the field and the handler, so the error for a missing view says
    // what needed it; findRequiredView throws when the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_withdraw_not_activity, "field 'mNotActiveIV' and method 'onViewClicked'");
    target.mNotActiveIV = Utils.castView(view, R.id.iv_withdraw_not_activity, "field 'mNotActiveIV'", ImageView.class);
    viewNotActive = view;
    // Each listener forwards to the same onViewClicked, which dispatches by view id. The
    // debouncing base class drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mPlaceHolder = Utils.findRequiredViewAsType(source, R.id.space_withdraw_placeholder, "field 'mPlaceHolder'", Space.class);
    target.withdrawAmountEdit = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_edit, "field 'withdrawAmountEdit'", EditText.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'balanceText'", TextView.class);
    target.serviceFeeText = Utils.findRequiredViewAsType(source, R.id.service_fee_text, "field 'serviceFeeText'", TextView.class);
    target.withdrawAmountHintText = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_hint_text, "field 'withdrawAmountHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_btn, "field 'withdrawBtn' and method 'onViewClicked'");
    target.withdrawBtn = Utils.castView(view, R.id.withdraw_btn, "field 'withdrawBtn'", FButton.class);
    viewWithdrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.resultReceivingAccountText = Utils.findRequiredViewAsType(source, R.id.result_receiving_account_text, "field 'resultReceivingAccountText'", TextView.class);
    target.resultPaymentMethodText = Utils.findRequiredViewAsType(source, R.id.result_payment_method_text, "field 'resultPaymentMethodText'", TextView.class);
    target.resultCashOutAmountText = Utils.findRequiredViewAsType(source, R.id.result_cash_out_amount_text, "field 'resultCashOutAmountText'", TextView.class);
    target.resultServiceFeeText = Utils.findRequiredViewAsType(source, R.id.result_service_fee_text, "field 'resultServiceFeeText'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    // Only a listener is bound here; the activity has no field for this row.
    view = Utils.findRequiredView(source, R.id.cl_payment_account_info, "method 'onViewClicked'");
    viewPaymentAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same as the payment row, this button has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.withdraw_success_confirm_btn, "method 'onViewClicked'");
    viewSuccessConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawSucessLayout = null;
    target.withdrawLayout = null;
    target.mPayMentPicIV = null;
    target.mBindTipsTV = null;
    target.mPaymentAccountTV = null;
    target.mNotActiveIV = null;
    target.mPlaceHolder = null;
    target.withdrawAmountEdit = null;
    target.balanceText = null;
    target.serviceFeeText = null;
    target.withdrawAmountHintText = null;
    target.withdrawBtn = null;
    target.resultReceivingAccountText = null;
    target.resultPaymentMethodText = null;
    target.resultCashOutAmountText = null;
    target.resultServiceFeeText = null;
    target.mTitleBar = null;

    // Removes the listeners so these views no longer refer back to the activity after unbind.
    viewNotActive.setOnClickListener(null);
    viewNotActive = null;
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
    viewPaymentAccountInfo.setOnClickListener(null);
    viewPaymentAccountInfo = null;
    viewSuccessConfirm.setOnClickListener(null);
    viewSuccessConfirm = null;
  }
}
