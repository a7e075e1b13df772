/*
 * View binding for CoinsActivity in the Butter Knife style. The constructor finds the swipe
 * layout, the list and the total text by ID and writes them into the activity's fields. It also
 * routes clicks on the question-mark button to onViewClicked. unbind clears those fields and the
 * click listener, and it may be called only once.
 */
package com.ixvivel.android.modules.me.incomecoins;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CoinsActivity_ViewBinding implements Unbinder {
  private CoinsActivity target;

  private View questionMarkButton;

  public CoinsActivity_ViewBinding(final CoinsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has another type, and the field name appears in
    // the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'totalText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.question_mark_btn, "method 'onViewClicked'");
    questionMarkButton = view;
    // The debouncing listener drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CoinsActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.totalText = null;

    questionMarkButton.setOnClickListener(null);
    questionMarkButton = null;
  }
}
