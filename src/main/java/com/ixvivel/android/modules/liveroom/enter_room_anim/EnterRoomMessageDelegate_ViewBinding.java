/*
 * Binds the delegate to a layout: the constructor looks up the required view, then throws via
 * throw null, and unbind always throws an IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.enter_room_anim;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class EnterRoomMessageDelegate_ViewBinding implements Unbinder {
  public EnterRoomMessageDelegate_ViewBinding(EnterRoomMessageDelegate target, View source) {
    Utils.findRequiredView(source, R.id.enter_room_anim_layout, "field 'enterRoomAnimLayout'");
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
