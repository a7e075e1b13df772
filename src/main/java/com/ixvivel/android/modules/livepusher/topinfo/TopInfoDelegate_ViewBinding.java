/*
 * Butter Knife's binding for TopInfoDelegate. It looks up the delegate's six views and sends
 * clicks on the revenue text and the rank text to onClick. unbind() clears the fields and detaches
 * both listeners. It may run only once per binding.
 */
package com.ixvivel.android.modules.livepusher.topinfo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;

public class TopInfoDelegate_ViewBinding implements Unbinder {
  private TopInfoDelegate target;

  /**
   * These references are kept only so unbind() can remove the click listeners after the target's
   * fields are cleared.
   */
  private View topTextView;
  private View hourRankTextView;

  public TopInfoDelegate_ViewBinding(TopInfoDelegate target, View source) {
    this.target = target;

    View view;
    target.viewerNumberTxt = Utils.findRequiredViewAsType(source, R.id.people_num_text, "field 'viewerNumberTxt'", TextView.class);
    target.inputBarLayout = Utils.findRequiredView(source, R.id.live_input_bar_layout, "field 'inputBarLayout'");
    target.hostIdText = Utils.findRequiredViewAsType(source, R.id.host_id_text, "field 'hostIdText'", PreciousIDTextView.class);
    // The message names both the field and onClick, so a missing view is reported against both
    // bindings.
    view = Utils.findRequiredView(source, R.id.top_text, "field 'topText' and method 'onClick'");
    target.topText = Utils.castView(view, R.id.top_text, "field 'topText'", TextView.class);
    topTextView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled. onClick adds its own one-second guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hour_rank_text, "field 'hourRankText' and method 'onClick'");
    target.hourRankText = Utils.castView(view, R.id.hour_rank_text, "field 'hourRankText'", TextView.class);
    hourRankTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vipListView = Utils.findRequiredViewAsType(source, R.id.vip_list, "field 'vipListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopInfoDelegate target = this.target;
    // Calling unbind twice throws, because target is already null on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewerNumberTxt = null;
    target.inputBarLayout = null;
    target.hostIdText = null;
    target.topText = null;
    target.hourRankText = null;
    target.vipListView = null;

    // The listeners are removed so the views no longer reference the anonymous classes, which
    // capture the delegate.
    topTextView.setOnClickListener(null);
    topTextView = null;
    hourRankTextView.setOnClickListener(null);
    hourRankTextView = null;
  }
}
