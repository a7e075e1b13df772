/*
 * Butter Knife binding for BaseTotalRankFragment. The constructor looks up the list, the
 * swipe-refresh layout, the hour, daily and weekly tab texts, the root and the title bar in the
 * source view, and writes them into the fragment's fields. unbind nulls the same fields. Every
 * lookup is required, so a missing id or a view of the wrong type fails the binding instead of
 * leaving a null field.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BaseTotalRankFragment_ViewBinding implements Unbinder {
  private BaseTotalRankFragment target;

  public BaseTotalRankFragment_ViewBinding(BaseTotalRankFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvDaily = Utils.findRequiredViewAsType(source, R.id.tv_daily, "field 'tvDaily'", TextView.class);
    target.tvWeekly = Utils.findRequiredViewAsType(source, R.id.tv_weekly, "field 'tvWeekly'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // The titleBar field is bound from the sub_tab_container id.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.sub_tab_container, "field 'titleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseTotalRankFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws because target was set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvHour = null;
    target.tvDaily = null;
    target.tvWeekly = null;
    target.root = null;
    target.titleBar = null;
  }
}
