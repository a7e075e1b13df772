/*
 * Binds the swipe-refresh layout and the recycler view of a HostSocialPostCommentView from its
 * inflated source view by id, and sets both fields back to null on unbind.
 */
package com.ixvivel.android.modules.social_post.view;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostSocialPostCommentView_ViewBinding implements Unbinder {
  private HostSocialPostCommentView target;

  /**
   * findRequiredViewAsType throws when an id is missing or the found view has another type, so a
   * layout without these views fails at bind time.
   */
  public HostSocialPostCommentView_ViewBinding(HostSocialPostCommentView target, View source) {
    this.target = target;

    target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HostSocialPostCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMySwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
