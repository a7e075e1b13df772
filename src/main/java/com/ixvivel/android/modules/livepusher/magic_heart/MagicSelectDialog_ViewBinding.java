/*
 * Binds MagicSelectDialog's view pager and page indicator: the constructor looks both up by id,
 * checks their types and stores them in the dialog's fields, and unbind sets those fields back to
 * null.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.ixvivel.android.common.view.indicator.CirclePageIndicator;

public class MagicSelectDialog_ViewBinding implements Unbinder {
  private MagicSelectDialog target;

  public MagicSelectDialog_ViewBinding(MagicSelectDialog target, View source) {
    this.target = target;

    target.viewpager_magic = Utils.findRequiredViewAsType(source, R.id.viewpager_magic, "field 'viewpager_magic'", CustomViewPager.class);
    target.viewpager_indicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'viewpager_indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    MagicSelectDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager_magic = null;
    target.viewpager_indicator = null;
  }
}
