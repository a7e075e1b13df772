/*
 * Butter Knife binding for DebugSwitchDelegate. The constructor finds the logo as a
 * LongPressImageView and the debug button under the given root and stores them in the delegate's
 * fields, failing with a message naming the field if a view is missing or has the wrong type.
 * unbind nulls both fields.
 */
package com.ixvivel.android.modules.setting.about;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class DebugSwitchDelegate_ViewBinding implements Unbinder {
  private DebugSwitchDelegate target;

  public DebugSwitchDelegate_ViewBinding(DebugSwitchDelegate target, View source) {
    this.target = target;

    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImageView'", LongPressImageView.class);
    target.debugSettingsBtn = Utils.findRequiredViewAsType(source, R.id.debug_settings_btn, "field 'debugSettingsBtn'", Button.class);
  }

  @Override
  public void unbind() {
    DebugSwitchDelegate target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageView = null;
    target.debugSettingsBtn = null;
  }
}
