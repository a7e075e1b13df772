/*
 * Binds the four ChatListDelegate view fields from a root view and clears them on unbind. The
 * three required views fail fast through Butter Knife's Utils when absent. The placeholder uses
 * plain findViewById and may stay null.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatListDelegate_ViewBinding implements Unbinder {
  private ChatListDelegate target;

  public ChatListDelegate_ViewBinding(ChatListDelegate target, View source) {
    this.target = target;

    target.publicChatViewLayout = Utils.findRequiredView(source, R.id.public_chat_view_layout, "field 'publicChatViewLayout'");
    target.publicChatView = Utils.findRequiredViewAsType(source, R.id.public_chat_view, "field 'publicChatView'", RecyclerView.class);
    target.publicChatViewHolder = source.findViewById(R.id.placeholder_chat_view_layout);
    target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
  }

  @Override
  public void unbind() {
    ChatListDelegate target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicChatViewLayout = null;
    target.publicChatView = null;
    target.publicChatViewHolder = null;
    target.ivMoreMsgDown = null;
  }
}
