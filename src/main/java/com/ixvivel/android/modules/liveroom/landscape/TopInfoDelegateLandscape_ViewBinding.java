/*
 * Binds the delegate's annotated fields to views found by id under a source view, and wires the
 * follow icon and gold rank views to the delegate's onClick. Each lookup is required and typed, so
 * a missing or wrongly typed view fails here in the constructor. The two clickable views are kept
 * in fields so unbind can remove their listeners, and unbind also nulls every bound field.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.VipAvatarView;

public class TopInfoDelegateLandscape_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TopInfoDelegateLandscape target;

  private View followStateView;

  private View goldRankView;

  public TopInfoDelegateLandscape_ViewBinding(final TopInfoDelegateLandscape target,
      View source) {
    this.target = target;

    target.hostHeadImage = Utils.findRequiredViewAsType(source, R.id.host_head_image, "field 'hostHeadImage'", VipAvatarView.class);
    target.officialImage = Utils.findRequiredViewAsType(source, R.id.iv_official_image, "field 'officialImage'", ImageView.class);
    target.hostNickname = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'hostNickname'", TextView.class);
    target.viewerCount = Utils.findRequiredViewAsType(source, R.id.tv_viewer_count, "field 'viewerCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_follow_state, "field 'followState' and method 'onClick'");
    target.followState = Utils.castView(view, R.id.iv_follow_state, "field 'followState'", ImageView.class);
    followStateView = view;
    // Both clickable views forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCoinsNum = Utils.findRequiredViewAsType(source, R.id.tv_coins_num, "field 'tvCoinsNum'", TextView.class);
    target.wrap_live_top_info_layout = Utils.findRequiredView(source, R.id.wrap_live_top_info_layout, "field 'wrap_live_top_info_layout'");
    view = Utils.findRequiredView(source, R.id.top_btn_layout_gold, "field 'ivGoldRank' and method 'onClick'");
    target.ivGoldRank = view;
    goldRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopInfoDelegateLandscape target = this.target;
    // Only one unbind is allowed; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostHeadImage = null;
    target.officialImage = null;
    target.hostNickname = null;
    target.viewerCount = null;
    target.followState = null;
    target.tvCoinsNum = null;
    target.wrap_live_top_info_layout = null;
    target.ivGoldRank = null;

    // Listeners are cleared so neither view keeps calling into the unbound delegate.
    followStateView.setOnClickListener(null);
    followStateView = null;
    goldRankView.setOnClickListener(null);
    goldRankView = null;
  }
}
