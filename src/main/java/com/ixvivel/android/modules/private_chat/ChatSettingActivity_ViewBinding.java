/*
 * Binds the settings screen's three rows and the success banner by id, casting each view to its
 * field's type, and nulls those fields in unbind. The ids and types must match the @BindView
 * declarations in ChatSettingActivity.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  public ChatSettingActivity_ViewBinding(ChatSettingActivity target, View source) {
    this.target = target;

    target.notifyLevel = Utils.findRequiredViewAsType(source, R.id.notify_level, "field 'notifyLevel'", LineControllerView.class);
    target.blackLsit = Utils.findRequiredViewAsType(source, R.id.black_list, "field 'blackLsit'", LineControllerView.class);
    target.limitStranger = Utils.findRequiredViewAsType(source, R.id.limit_stranger, "field 'limitStranger'", LineControllerView.class);
    // The success banner must exist in the layout and be a RelativeLayout, or binding fails with
    // this field name in the error.
    target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.rl_success, "field 'mSuccessLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatSettingActivity target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyLevel = null;
    target.blackLsit = null;
    target.limitStranger = null;
    target.mSuccessLayout = null;
  }
}
