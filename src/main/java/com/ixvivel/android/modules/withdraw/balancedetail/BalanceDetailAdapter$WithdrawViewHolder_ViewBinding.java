/*
 * Stores the four TextViews of a withdraw row in the withdraw holder's fields, and unbind()
 * releases them. It uses the same ids as the detail holder, because the adapter inflates one
 * shared row layout for both kinds of row.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BalanceDetailAdapter$WithdrawViewHolder_ViewBinding implements Unbinder {
  private BalanceDetailAdapter.WithdrawViewHolder target;

  public BalanceDetailAdapter$WithdrawViewHolder_ViewBinding(BalanceDetailAdapter.WithdrawViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is the wrong view type, so a layout change that
    // drops one of these ids breaks withdraw rows when they are created.
    target.categoryText = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
    target.withdrawStateText = Utils.findRequiredViewAsType(source, R.id.withdraw_state_text, "field 'withdrawStateText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceDetailAdapter.WithdrawViewHolder target = this.target;
    // The first unbind() nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryText = null;
    target.timeText = null;
    target.amountText = null;
    target.withdrawStateText = null;
  }
}
