/*
 * Links the first-layer dialog's toggle and its skip, blacklist and manager row views to the
 * matching ids in the given root, and sets all four fields back to null on unbind. Only the toggle
 * is checked to be a ToggleButton; the rows are found as plain views, and each lookup fails if its
 * id is missing.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomShieldFirstLayerDialog_ViewBinding implements Unbinder {
  private RoomShieldFirstLayerDialog target;

  @UiThread
  public RoomShieldFirstLayerDialog_ViewBinding(RoomShieldFirstLayerDialog target,
      View source) {
    this.target = target;

    target.shieldAutoReadBtn = Utils.findRequiredViewAsType(source, R.id.shieldAutoReadBtn, "field 'shieldAutoReadBtn'", ToggleButton.class);
    target.rlSkipSecondLayer = Utils.findRequiredView(source, R.id.rl_skip_second_layer, "field 'rlSkipSecondLayer'");
    target.roomBlackListBtn = Utils.findRequiredView(source, R.id.rl_chat_black_list, "field 'roomBlackListBtn'");
    target.roomManagerBtn = Utils.findRequiredView(source, R.id.rl_room_manager, "field 'roomManagerBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShieldFirstLayerDialog target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shieldAutoReadBtn = null;
    target.rlSkipSecondLayer = null;
    target.roomBlackListBtn = null;
    target.roomManagerBtn = null;
  }
}
