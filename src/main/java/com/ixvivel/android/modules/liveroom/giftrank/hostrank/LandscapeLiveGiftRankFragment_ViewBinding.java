/*
 * Fills the fragment's RecyclerView and MySwipeRefreshLayout fields from the inflated view by id
 * through Butter Knife's findRequiredViewAsType, which throws when a view is missing or of another
 * type; unbind sets both fields back to null.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LandscapeLiveGiftRankFragment_ViewBinding implements Unbinder {
  private LandscapeLiveGiftRankFragment target;

  public LandscapeLiveGiftRankFragment_ViewBinding(LandscapeLiveGiftRankFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LandscapeLiveGiftRankFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
