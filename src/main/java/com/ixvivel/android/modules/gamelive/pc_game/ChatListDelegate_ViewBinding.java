/*
 * ButterKnife binding for ChatListDelegate: the constructor looks up the RecyclerView and the
 * more-messages view in source by id and writes them into the delegate's fields, failing if either
 * is absent; unbind nulls both fields and throws on a second call.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatListDelegate_ViewBinding implements Unbinder {
  private ChatListDelegate target;

  public ChatListDelegate_ViewBinding(ChatListDelegate target, View source) {
    this.target = target;

    target.publicChatView = Utils.findRequiredViewAsType(source, R.id.public_chat_view, "field 'publicChatView'", RecyclerView.class);
    target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
  }

  @Override
  public void unbind() {
    ChatListDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicChatView = null;
    target.ivMoreMsgDown = null;
  }
}
