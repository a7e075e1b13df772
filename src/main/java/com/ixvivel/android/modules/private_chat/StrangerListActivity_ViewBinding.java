/*
 * Binds the stranger list's three views into the activity's fields by id, failing with an error
 * naming the field when a view is missing or of the wrong type, and clears those fields again on
 * unbind.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;

public class StrangerListActivity_ViewBinding implements Unbinder {
  private StrangerListActivity target;

  public StrangerListActivity_ViewBinding(StrangerListActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", CustomRecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    StrangerListActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.titleBar = null;
  }
}
