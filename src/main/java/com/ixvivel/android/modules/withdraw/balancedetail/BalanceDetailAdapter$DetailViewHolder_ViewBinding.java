/*
 * Looks up the four TextViews of an account row (category, time, amount and withdraw state) in the
 * row view and stores them in the detail holder's fields. unbind() nulls those fields and may run
 * only once.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BalanceDetailAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  private BalanceDetailAdapter.DetailViewHolder target;

  public BalanceDetailAdapter$DetailViewHolder_ViewBinding(BalanceDetailAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a TextView, so the inflated layout must
    // contain all four ids.
    target.categoryText = Utils.findRequiredViewAsType(source, R.id.category_text, "field 'categoryText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.amountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'amountText'", TextView.class);
    target.withdrawStateText = Utils.findRequiredViewAsType(source, R.id.withdraw_state_text, "field 'withdrawStateText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceDetailAdapter.DetailViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a repeat call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryText = null;
    target.timeText = null;
    target.amountText = null;
    target.withdrawStateText = null;
  }
}
