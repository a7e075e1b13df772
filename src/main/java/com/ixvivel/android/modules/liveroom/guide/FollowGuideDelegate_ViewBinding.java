/*
 * Wires FollowGuideDelegate to its views. The constructor finds the portrait and landscape guide
 * containers by id as RelativeLayouts and assigns them to the delegate's fields, which unbind sets
 * back to null.
 */
package com.ixvivel.android.modules.liveroom.guide;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FollowGuideDelegate_ViewBinding implements Unbinder {
  private FollowGuideDelegate target;

  public FollowGuideDelegate_ViewBinding(FollowGuideDelegate target, View source) {
    this.target = target;

    target.mFollowContainer = Utils.findRequiredViewAsType(source, R.id.follow_guide_layout, "field 'mFollowContainer'", RelativeLayout.class);
    target.mLandcapeContainer = Utils.findRequiredViewAsType(source, R.id.landcape_follow_guide, "field 'mLandcapeContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FollowGuideDelegate target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollowContainer = null;
    target.mLandcapeContainer = null;
  }
}
