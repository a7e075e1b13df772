/*
 * Fills the three view fields of TopupMainActivity from the given root view, each found by ID and
 * cast to its type, and unbind clears them again.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class TopupMainActivity_ViewBinding implements Unbinder {
  private TopupMainActivity target;

  public TopupMainActivity_ViewBinding(TopupMainActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the field when the view
    // is missing.
    target.topUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_up_recycler_view, "field 'topUpRecyclerView'", RecyclerView.class);
    target.topUpRetryStub = Utils.findRequiredViewAsType(source, R.id.top_up_retry_stub, "field 'topUpRetryStub'", ViewStub.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    TopupMainActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topUpRecyclerView = null;
    target.topUpRetryStub = null;
    target.mTitleBar = null;
  }
}
