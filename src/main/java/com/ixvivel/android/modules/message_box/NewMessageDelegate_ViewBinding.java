/*
 * Binds the delegate's single required banner field by id and clears it on unbind. The target is
 * nulled first, so a second unbind throws.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class NewMessageDelegate_ViewBinding implements Unbinder {
  private NewMessageDelegate target;

  public NewMessageDelegate_ViewBinding(NewMessageDelegate target, View source) {
    this.target = target;

    target.newMessageText = Utils.findRequiredViewAsType(source, R.id.new_message_text, "field 'newMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewMessageDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newMessageText = null;
  }
}
