/*
 * Binds the delegate's two view fields by id from the source view and clears them on unbind.
 * findRequiredView throws if a view with that id is missing from the source.
 */
package com.ixvivel.android.modules.liveroom_game.social_post;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SocialPostDelegate_ViewBinding implements Unbinder {

  private SocialPostDelegate target;

  public SocialPostDelegate_ViewBinding(SocialPostDelegate target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source,
        R.id.coordinator_dialog, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.videoViewMain = Utils.findRequiredView(source, R.id.video_view_main, "field 'videoViewMain'");
  }

  @Override
  public void unbind() {
    SocialPostDelegate target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.videoViewMain = null;
  }
}
