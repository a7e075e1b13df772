/*
 * Butter Knife binding that assigns coordinatorLayout from the view tree and clears it on unbind.
 * Construction throws if R.id.coordinator_dialog is missing or is not a CoordinatorLayout.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HomeActivityDelegate_ViewBinding implements Unbinder {
  private HomeActivityDelegate target;

  public HomeActivityDelegate_ViewBinding(HomeActivityDelegate target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_dialog, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivityDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    this.target = null;

    target.coordinatorLayout = null;
  }
}
