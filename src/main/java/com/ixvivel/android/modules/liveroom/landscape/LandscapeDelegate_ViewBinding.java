/*
 * Finds the lock-screen view by id in the source view; findRequiredView throws if it is missing
 * and castView throws if it is not an ImageView. The result is not stored on the target. unbind
 * throws IllegalStateException on every call.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LandscapeDelegate_ViewBinding implements Unbinder {

  public LandscapeDelegate_ViewBinding(LandscapeDelegate target, View source) {
    ImageView lockViews = Utils.castView(Utils.findRequiredView(
        source, R.id.iv_lock_landscape_screen, "field 'iv_lock_landscape_screen' and method 'onClick'"),
        R.id.iv_lock_landscape_screen, "field 'iv_lock_landscape_screen'", ImageView.class);
      throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
