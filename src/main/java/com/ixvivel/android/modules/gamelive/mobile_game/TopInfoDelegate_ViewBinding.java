/*
 * Connects TopInfoDelegate to its layout. The constructor finds each required view by id, stores
 * it in the delegate's fields, and attaches debouncing click listeners that forward to onClick for
 * the revenue and rank texts. unbind reverses this by clearing the fields and detaching the
 * listeners, and it works only once per binding.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;

public class TopInfoDelegate_ViewBinding implements Unbinder {
  private TopInfoDelegate delegate;

  private View topTextClickView;

  private View hourRankClickView;

  public TopInfoDelegate_ViewBinding(final TopInfoDelegate delegate, View source) {
    this.delegate = delegate;

    // Each lookup fails if its id is missing under source, naming the quoted field in the error.
    delegate.viewerNumberTxt = Utils.findRequiredViewAsType(source, R.id.people_num_text, "field 'viewerNumberTxt'", TextView.class);
    delegate.inputBarLayout = Utils.findRequiredView(source, R.id.live_input_bar_layout, "field 'inputBarLayout'");
    delegate.hostIdText = Utils.findRequiredViewAsType(source, R.id.host_id_text, "field 'hostIdText'", PreciousIDTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_text, "field 'topText' and method 'onClick'");
    delegate.topText = Utils.castView(view, R.id.top_text, "field 'topText'", TextView.class);
    // The clickable views are kept so that unbind can detach their listeners.
    topTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        delegate.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.hour_rank_text, "field 'hourRankText' and method 'onClick'");
    delegate.hourRankText = Utils.castView(view, R.id.hour_rank_text, "field 'hourRankText'", TextView.class);
    hourRankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        delegate.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopInfoDelegate target = delegate;
    // A second unbind throws, because the first one sets delegate to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    delegate = null;

    target.viewerNumberTxt = null;
    target.inputBarLayout = null;
    target.hostIdText = null;
    target.topText = null;
    target.hourRankText = null;

    topTextClickView.setOnClickListener(null);
    topTextClickView = null;

    hourRankClickView.setOnClickListener(null);
    hourRankClickView = null;
  }
}
