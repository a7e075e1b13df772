/*
 * Binds and unbinds the two guide containers of a FansgroupGuideDelegate. The constructor finds
 * both RelativeLayouts in the source view by id and fails if either is missing or has the wrong
 * type; unbind sets both fields back to null.
 */
package com.ixvivel.android.modules.liveroom.guide.fansgroup;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FansgroupGuideDelegate_ViewBinding implements Unbinder {
  private FansgroupGuideDelegate target;

  public FansgroupGuideDelegate_ViewBinding(FansgroupGuideDelegate target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fansgroup_guide_layout, "field 'mContainer'", RelativeLayout.class);
    target.mLandcapeContainer = Utils.findRequiredViewAsType(source, R.id.landcape_fansgroup_guide, "field 'mLandcapeContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FansgroupGuideDelegate target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mLandcapeContainer = null;
  }
}
