/*
 * Finds the dialog's grid view by id and checks its type when the view is bound, failing
 * immediately if the layout lacks it. unbind nulls the field and the stored target, so a second
 * unbind throws.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlayerSpeedSmallScreenDialog_ViewBinding implements Unbinder {
  private PlayerSpeedSmallScreenDialog target;

  @UiThread
  public PlayerSpeedSmallScreenDialog_ViewBinding(PlayerSpeedSmallScreenDialog target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSpeedSmallScreenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
