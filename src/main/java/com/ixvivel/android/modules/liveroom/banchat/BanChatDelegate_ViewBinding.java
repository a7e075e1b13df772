/*
 * Binding that sets BanChatDelegate.banChatBtn from the ban_chat_btn view and clears it on unbind.
 * Because unbind nulls target, a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class BanChatDelegate_ViewBinding implements Unbinder {
  private BanChatDelegate target;

  public BanChatDelegate_ViewBinding(BanChatDelegate target, View source) {
    this.target = target;

    target.banChatBtn = Utils.findRequiredView(source, R.id.ban_chat_btn, "field 'banChatBtn'");
  }

  @Override
  public void unbind() {
    BanChatDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banChatBtn = null;
  }
}
