/*
 * Butter Knife binding that looks up the swipe layout and the history list in the given view and
 * stores them on the activity; unbind clears both fields and releases the target.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import android.view.View;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LuckyDrawHistoryActivity_ViewBinding implements Unbinder {
  private LuckyDrawHistoryActivity target;

  public LuckyDrawHistoryActivity_ViewBinding(LuckyDrawHistoryActivity target, View source) {
    this.target = target;

    target.mMySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mMySwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LuckyDrawHistoryActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMySwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
