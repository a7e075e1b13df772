/*
 * ButterKnife binding that fills the base moment activity's swipe layout and recycler view from
 * the source view, and throws if either id is missing or holds a view of the wrong type. unbind
 * clears both fields, and a second call throws.
 */
package com.ixvivel.android.modules.me;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BaseMomentListActivity_ViewBinding implements Unbinder {
  private BaseMomentListActivity target;

  public BaseMomentListActivity_ViewBinding(BaseMomentListActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseMomentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeat call reaches the guard above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
