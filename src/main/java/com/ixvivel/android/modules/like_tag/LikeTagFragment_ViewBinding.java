/*
 * Binds LikeTagFragment's recyclerView from the inflated layout by id and clears it again on
 * unbind; a second unbind call throws.
 */
package com.ixvivel.android.modules.like_tag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LikeTagFragment_ViewBinding implements Unbinder {
  private LikeTagFragment target;

  public LikeTagFragment_ViewBinding(LikeTagFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_recent_game_list or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recent_game_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeTagFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
