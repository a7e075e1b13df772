/*
 * ButterKnife binder for ChatSettingDialog. The constructor resolves six required views by id into
 * the dialog's fields: the four controls as their typed classes and the two tappable rows as plain
 * Views. unbind clears all six. Any id missing from the layout, or a type mismatch, fails at bind
 * time rather than at first use.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatSettingDialog_ViewBinding implements Unbinder {
  private ChatSettingDialog target;

  public ChatSettingDialog_ViewBinding(ChatSettingDialog target, View source) {
    this.target = target;
    target.tvIntervalTime = Utils.findRequiredViewAsType(source, R.id.intervalTimeBtn, "field 'tvIntervalTime'", TextView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.followSettingBtn, "field 'toggleButton'", ToggleButton.class);
    target.offlineChatButton = Utils.findRequiredViewAsType(source, R.id.offlineChatBtn, "field 'offlineChatButton'", ToggleButton.class);
    target.autoReadButton = Utils.findRequiredViewAsType(source, R.id.autoReadBtn, "field 'autoReadButton'", ToggleButton.class);
    target.vTimeChoose = Utils.findRequiredView(source, R.id.v_time_choose, "field 'vTimeChoose'");
    target.vForbidden = Utils.findRequiredView(source, R.id.v_forbidden, "field 'vForbidden'");
  }

  @Override
  public void unbind() {
    ChatSettingDialog target = this.target;
    // The target reference is dropped before the fields are cleared, so calling unbind twice
    // throws instead of repeating.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvIntervalTime = null;
    target.toggleButton = null;
    target.offlineChatButton = null;
    target.autoReadButton = null;
    target.vTimeChoose = null;
    target.vForbidden = null;
  }
}
