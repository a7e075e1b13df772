/*
 * Binds the delegate's six annotated fields to views found under a source view, and clears them
 * again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws with the
 * quoted field description when the view is missing or has another type. unbind works only once.
 */
package com.ixvivel.android.modules.liveroom.size_window_link;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class RoomSizeWindowLinkDelegate_ViewBinding implements Unbinder {
  private RoomSizeWindowLinkDelegate target;

  public RoomSizeWindowLinkDelegate_ViewBinding(RoomSizeWindowLinkDelegate target,
      View source) {
    this.target = target;

    target.sizeWindowTextures = Utils.findRequiredViewAsType(source, R.id.size_window_textures, "field 'sizeWindowTextures'", ViewGroup.class);
    target.sizeWindowLayout = Utils.findRequiredViewAsType(source, R.id.size_window_layout, "field 'sizeWindowLayout'", ViewGroup.class);
    target.linkBtn = Utils.findRequiredViewAsType(source, R.id.link_btn, "field 'linkBtn'", MenuItemLayout.class);
    target.hostTextureContainer = Utils.findRequiredViewAsType(source, R.id.full_texture_container, "field 'hostTextureContainer'", ViewGroup.class);
    target.mSizeWindowContainer = Utils.findRequiredViewAsType(source, R.id.ll_size_window_container, "field 'mSizeWindowContainer'", LinearLayout.class);
    target.mFixSizeLayout = Utils.findRequiredViewAsType(source, R.id.fix_size_window, "field 'mFixSizeLayout'", FixSizeLayout.class);
  }

  @Override
  public void unbind() {
    RoomSizeWindowLinkDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.sizeWindowTextures = null;
    target.sizeWindowLayout = null;
    target.linkBtn = null;
    target.hostTextureContainer = null;
    target.mSizeWindowContainer = null;
    target.mFixSizeLayout = null;
  }
}
