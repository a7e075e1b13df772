/*
 * ButterKnife binding for RoomGuessRankDialog. The constructor finds iv_back in the source view,
 * requiring it to exist and be an ImageView, and stores it in btnBack. unbind nulls that field and
 * the target.
 */
package com.ixvivel.android.modules.liveroom_game.guess.rank;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomGuessRankDialog_ViewBinding implements Unbinder {
  private RoomGuessRankDialog target;

  @UiThread
  public RoomGuessRankDialog_ViewBinding(RoomGuessRankDialog target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RoomGuessRankDialog target = this.target;
    // Clearing target makes a second unbind fail with this exception instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
  }
}
