/*
 * Butter Knife binding for MatchDelegate. The constructor finds the container and close button in
 * the given view and writes them into the delegate's fields, and unbind clears them.
 */
package com.ixvivel.android.modules.liveroom_game.match;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MatchDelegate_ViewBinding implements Unbinder {
  private MatchDelegate target;

  public MatchDelegate_ViewBinding(MatchDelegate target, View source) {
    this.target = target;

    target.matchH5Container = Utils.findRequiredViewAsType(source, R.id.match_h5_container, "field 'matchH5Container'", FrameLayout.class);
    target.matchH5CloseBtn = Utils.findRequiredView(source, R.id.match_h5_close_btn, "field 'matchH5CloseBtn'");
  }

  @Override
  public void unbind() {
    MatchDelegate target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchH5Container = null;
    target.matchH5CloseBtn = null;
  }
}
