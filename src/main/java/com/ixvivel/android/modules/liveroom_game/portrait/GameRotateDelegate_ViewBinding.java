/*
 * Butter Knife view binding for GameRotateDelegate: the constructor finds auto_rotate_switch in
 * the given view as an ImageView and assigns it to the delegate's field, and unbind clears that
 * field.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class GameRotateDelegate_ViewBinding implements Unbinder {
  private GameRotateDelegate target;

  public GameRotateDelegate_ViewBinding(GameRotateDelegate target, View view) {
    this.target = target;

    target.autoRotateSwitch = Utils.findRequiredViewAsType(view, R.id.auto_rotate_switch, "field 'autoRotateSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameRotateDelegate target = this.target;
    // Target is nulled on the first unbind, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;
    target.autoRotateSwitch = null;
  }

}
