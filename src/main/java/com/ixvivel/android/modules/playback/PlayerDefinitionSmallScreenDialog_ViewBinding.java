/*
 * Fills the dialog's six annotated view fields from views found by id in the inflated layout, and
 * clears them on unbind. Each lookup checks both that the view exists and that it has the expected
 * type, so a layout missing one of these ids, or using another widget class, fails when the
 * binding is built rather than on first use.
 */
package com.ixvivel.android.modules.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PlayerDefinitionSmallScreenDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields were filled; it is set to null on unbind, which is how a second unbind is
   * detected and rejected.
   */
  private PlayerDefinitionSmallScreenDialog target;

  @UiThread
  public PlayerDefinitionSmallScreenDialog_ViewBinding(PlayerDefinitionSmallScreenDialog target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTurboContainer = Utils.findRequiredViewAsType(source, R.id.rl_turbo_container, "field 'mTurboContainer'", RelativeLayout.class);
    target.mSharpBtn = Utils.findRequiredViewAsType(source, R.id.tg_sharp, "field 'mSharpBtn'", ToggleButton.class);
    target.mInfoBtn = Utils.findRequiredViewAsType(source, R.id.iv_turbo_info, "field 'mInfoBtn'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'mTipsLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerDefinitionSmallScreenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the dialog's references to the old view hierarchy once that view
    // is gone.
    target.recyclerView = null;
    target.mTurboContainer = null;
    target.mSharpBtn = null;
    target.mInfoBtn = null;
    target.mContainer = null;
    target.mTipsLayout = null;
  }
}
