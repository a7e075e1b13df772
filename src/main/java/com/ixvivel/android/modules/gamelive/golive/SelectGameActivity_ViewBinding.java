/*
 * Connects SelectGameActivity's title bar, sliding tab layout and custom view pager to its layout.
 * The constructor looks each view up in source with a type check and assigns it to the activity,
 * and unbind sets all three fields back to null.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.tablayout.SlidingTabLayout;

public class SelectGameActivity_ViewBinding implements Unbinder {
  private SelectGameActivity target;

  public SelectGameActivity_ViewBinding(SelectGameActivity target, View source) {
    this.target = target;

    // Any missing id, or a view of another class, throws at bind time, and the message names the
    // field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.select_game_sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.select_game_viewpager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    SelectGameActivity target = this.target;
    // unbind is single-use. A second call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's hold on the views.
    target.mTitleBar = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
