/*
 * Binds BanChatDialog_V2's tab layout, pager and block-list title from the inflated root.
 * Utils.findRequiredView throws if an ID is absent or has the wrong type. unbind nulls the three
 * fields and clears target, so a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;

public class BanChatDialog_V2_ViewBinding implements Unbinder {
  private BanChatDialog_V2 target;

  public BanChatDialog_V2_ViewBinding(BanChatDialog_V2 target, View source) {
    this.target = target;

    // tabLayout must be a TabLayout and viewpager a CustomViewPager, or the type check fails.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.blockListTitleText = Utils.findRequiredView(source, R.id.block_list_title_text, "field 'blockListTitleText'");
  }

  @Override
  public void unbind() {
    BanChatDialog_V2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.blockListTitleText = null;
  }
}
