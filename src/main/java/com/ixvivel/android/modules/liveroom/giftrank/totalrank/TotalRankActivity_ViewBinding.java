/*
 * Butter Knife binding for TotalRankActivity. It looks up the tab layout, the pager, the pinned
 * rank row, the loading view and the title bar into the activity's fields, and wires both back
 * buttons to onViewClicked through debouncing click listeners. The button views are kept in fields
 * so unbind can detach their listeners later. unbind clears every field it set, and it can run
 * only once per binding.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class TotalRankActivity_ViewBinding implements Unbinder {
  private TotalRankActivity target;

  private View backBtnView;

  private View loadingBackBtnView;

  public TotalRankActivity_ViewBinding(final TotalRankActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.otherRankItemRoot = Utils.findRequiredView(source, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.rl_rank_title, "field 'mTitle'", RelativeLayout.class);
    // Both buttons call the same onViewClicked, which tells them apart by view id.
    // DebouncingOnClickListener suppresses rapid repeat clicks, so finish is not triggered several
    // times by one burst of taps.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_back_btn, "method 'onViewClicked'");
    loadingBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TotalRankActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.otherRankItemRoot = null;
    target.loadingView = null;
    target.mTitle = null;

    // The listeners are removed as well as the references dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable through the button.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    loadingBackBtnView.setOnClickListener(null);
    loadingBackBtnView = null;
  }
}
