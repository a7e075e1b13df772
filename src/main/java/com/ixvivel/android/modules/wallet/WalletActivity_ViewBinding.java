/*
 * Sets WalletActivity's view fields to views found by id under a given root view, and sets them
 * back to null on unbind.
 */
package com.ixvivel.android.modules.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.TitleBar;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity activity;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type throws, naming the quoted
   * field in the message.
   */
  public WalletActivity_ViewBinding(WalletActivity activity, View view) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(view, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
    activity.tabLayout = Utils.findRequiredViewAsType(view, R.id.wallet_tab_layout, "field 'tabLayout'", TabLayout.class);
    activity.walletContent = Utils.findRequiredViewAsType(view, R.id.ly_wallet_content, "field 'walletContent'", FrameLayout.class);
    activity.walletViewPager = Utils.findRequiredViewAsType(view, R.id.wallet_viewpager, "field 'walletViewPager'", CustomViewPager.class);
    activity.mTabContainer = Utils.findRequiredViewAsType(view, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The stored activity reference works as the bound flag, so a second unbind finds it null and
    // throws instead of clearing again.
    WalletActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // After unbind, this binding and all five view fields of the activity hold null.
    this.activity = null;
    activity.titleBar = null;
    activity.tabLayout = null;
    activity.walletContent = null;
    activity.walletViewPager = null;
    activity.mTabContainer = null;
  }
}
