/*
 * Binds the settings screen's nine view fields, from the title bar to both toggles and their rows,
 * from the content view by resource id. unbind clears them. Every view is required, so a layout
 * missing any id fails at bind time. unbind nulls the activity reference first, so calling it
 * twice throws.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class MsgVideoSettingActivity_ViewBinding implements Unbinder {
  private MsgVideoSettingActivity target;

  /**
   * Runs before onCreate reads the fields, so they must all be set here.
   */
  public MsgVideoSettingActivity_ViewBinding(MsgVideoSettingActivity target, View source) {
    this.target = target;

    target.tips1Textview = Utils.findRequiredViewAsType(source, R.id.tips1_textview, "field 'tips1Textview'", TextView.class);
    target.readPointToggle = Utils.findRequiredViewAsType(source, R.id.read_point_toggle, "field 'readPointToggle'", ToggleButton.class);
    target.tips1HintText = Utils.findRequiredViewAsType(source, R.id.tips1_hint_text, "field 'tips1HintText'", TextView.class);
    target.redPointSetLayout = Utils.findRequiredViewAsType(source, R.id.red_point_set_layout, "field 'redPointSetLayout'", RelativeLayout.class);
    target.tips2Textview = Utils.findRequiredViewAsType(source, R.id.tips2_textview, "field 'tips2Textview'", TextView.class);
    target.pushToggle = Utils.findRequiredViewAsType(source, R.id.push_toggle, "field 'pushToggle'", ToggleButton.class);
    target.tips2HintText = Utils.findRequiredViewAsType(source, R.id.tips2_hint_text, "field 'tips2HintText'", TextView.class);
    target.pushSetLayout = Utils.findRequiredViewAsType(source, R.id.push_set_layout, "field 'pushSetLayout'", RelativeLayout.class);
    // The title bar is looked up last, but lookup order does not affect the result.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    MsgVideoSettingActivity target = this.target;
    // The activity reference is cleared before the fields, so any repeated unbind hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips1Textview = null;
    target.readPointToggle = null;
    target.tips1HintText = null;
    target.redPointSetLayout = null;
    target.tips2Textview = null;
    target.pushToggle = null;
    target.tips2HintText = null;
    target.pushSetLayout = null;
    target.mTitleBar = null;
  }
}
