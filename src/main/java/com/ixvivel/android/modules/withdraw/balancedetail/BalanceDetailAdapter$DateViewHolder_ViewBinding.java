/*
 * Binds a date row holder's dateText field to the date_text TextView of the row view, and unbind()
 * later releases that reference.
 */
package com.ixvivel.android.modules.withdraw.balancedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BalanceDetailAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private BalanceDetailAdapter.DateViewHolder target;

  public BalanceDetailAdapter$DateViewHolder_ViewBinding(BalanceDetailAdapter.DateViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no date_text view or if that view is not a TextView.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceDetailAdapter.DateViewHolder target = this.target;
    // target is cleared first, so a second unbind() fails with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
  }
}
