/*
 * View binding for IncomeActivity in the Butter Knife style. The constructor finds the swipe
 * layout, the list, the total text and the time-region text by ID and assigns them to the
 * activity's fields, and unbind sets them back to null. No click handlers are bound here.
 */
package com.ixvivel.android.modules.me.incomecoins;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'totalText'", TextView.class);
    target.timeRegionText = Utils.findRequiredViewAsType(source, R.id.time_region_text, "field 'timeRegionText'", TextView.class);
  }

  @Override
  public void unbind() {
    IncomeActivity target = this.target;
    // Only one unbind is allowed; a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.totalText = null;
    target.timeRegionText = null;
  }
}
