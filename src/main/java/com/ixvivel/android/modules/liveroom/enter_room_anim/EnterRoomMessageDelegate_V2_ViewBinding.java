/*
 * Binds the V2 delegate to a layout: the constructor looks up the required view, then throws via
 * throw null, and unbind always throws an IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.enter_room_anim;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class EnterRoomMessageDelegate_V2_ViewBinding implements Unbinder {
  public EnterRoomMessageDelegate_V2_ViewBinding(EnterRoomMessageDelegate_V2 target, View source) {
    // ButterKnife's findRequiredView throws when the id is absent, naming the field in its
    // message.
    Utils.findRequiredView(source, R.id.enter_room_anim_layout_v2, "field 'enterRoomAnimLayout'");
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
