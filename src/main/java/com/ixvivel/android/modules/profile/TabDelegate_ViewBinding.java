/*
 * Connects TabDelegate's three view fields to views found by id in a source view, and clears them
 * again on unbind. Each lookup is required, so a missing or wrongly typed view fails during
 * binding.
 */
package com.ixvivel.android.modules.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class TabDelegate_ViewBinding implements Unbinder {
  private TabDelegate target;

  public TabDelegate_ViewBinding(TabDelegate target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.mSocialEditView = Utils.findRequiredViewAsType(source, R.id.iv_social_post_edit, "field 'mSocialEditView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabDelegate target = this.target;
    // Unbinding may run only once; a second call throws because the target reference has already
    // been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.mSocialEditView = null;
  }
}
