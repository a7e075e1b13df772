/*
 * Connects EditPortraitPusherActivity's toggle and title bar to its layout. The constructor
 * assigns both views from source, and unbind sets them back to null.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditPortraitPusherActivity_ViewBinding implements Unbinder {
  private EditPortraitPusherActivity target;

  public EditPortraitPusherActivity_ViewBinding(EditPortraitPusherActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not a ToggleButton, throws, and the message names the field.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.portrait_pusher_toggle, "field 'toggleButton'", ToggleButton.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    EditPortraitPusherActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleButton = null;
    target.mTitleBar = null;
  }
}
