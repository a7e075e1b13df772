/*
 * Links the delegate's normal and full-screen shield buttons to their views in the given root, and
 * clears both on unbind. findRequiredViewAsType fails if either view is missing or is not an
 * ImageView.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomShieldDelegate_ViewBinding implements Unbinder {
  private RoomShieldDelegate target;

  @UiThread
  public RoomShieldDelegate_ViewBinding(RoomShieldDelegate target, View source) {
    this.target = target;

    target.shieldImgBtn = Utils.findRequiredViewAsType(source, R.id.nn_room_btn_shield, "field 'shieldImgBtn'", ImageView.class);
    target.fullScreenShieldImgBtn = Utils.findRequiredViewAsType(source, R.id.p_fullscreen_nn_room_btn_shield, "field 'fullScreenShieldImgBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShieldDelegate target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shieldImgBtn = null;
    target.fullScreenShieldImgBtn = null;
  }
}
