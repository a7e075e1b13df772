/*
 * ButterKnife binding for the delegate: the constructor finds luckydraw_btn as required and
 * menu_btn as optional. unbind clears both fields and throws if called a second time.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class HostLuckyDrawDelegate_ViewBinding implements Unbinder {
  private HostLuckyDrawDelegate target;

  public HostLuckyDrawDelegate_ViewBinding(HostLuckyDrawDelegate target, View source) {
    this.target = target;

    target.luckydrawBtn = Utils.findRequiredViewAsType(source, R.id.luckydraw_btn, "field 'luckydrawBtn'", MenuItemLayout.class);
    // The optional lookup leaves menuBtn null when the layout has no menu_btn, which is why the
    // delegate null-checks it.
    target.menuBtn = Utils.findOptionalViewAsType(source, R.id.menu_btn, "field 'menuBtn'", MenuItemLayout.class);
  }

  @Override
  public void unbind() {
    HostLuckyDrawDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luckydrawBtn = null;
    target.menuBtn = null;
  }
}
