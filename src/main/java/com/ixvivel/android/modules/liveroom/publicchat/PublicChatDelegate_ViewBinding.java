/*
 * Connects PublicChatDelegate's view fields to views found under a source view using ButterKnife,
 * and clears them again. The constructor looks up seven views by id. findRequiredView and
 * findRequiredViewAsType throw when an id is missing or, for typed lookups, the view has another
 * class, and they name the field in the message. unbind drops the target first and then nulls
 * every bound field, so a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PublicChatDelegate_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  private PublicChatDelegate target;

  public PublicChatDelegate_ViewBinding(PublicChatDelegate target, View source) {
    this.target = target;

    target.publicChatView = Utils.findRequiredViewAsType(source, R.id.public_chat_view, "field 'publicChatView'", RecyclerView.class);
    target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
    target.ivMoreMsgDownLandscape = Utils.findRequiredView(source, R.id.iv_landscape_more_chat_msg_down, "field 'ivMoreMsgDownLandscape'");
    target.mLandscapeChatRV = Utils.findRequiredViewAsType(source, R.id.rv_landscape_chat_list, "field 'mLandscapeChatRV'", RecyclerView.class);
    target.mLandscapeChat = Utils.findRequiredViewAsType(source, R.id.ly_landscape_chat_view, "field 'mLandscapeChat'", LinearLayout.class);
    target.publicChatViewLayout = Utils.findRequiredView(source, R.id.public_chat_view_layout, "field 'publicChatViewLayout'");
    target.publicChatViewHolder = Utils.findRequiredView(source, R.id.placeholder_chat_view_layout, "field 'publicChatViewHolder'");
  }

  @Override
  public void unbind() {
    PublicChatDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicChatView = null;
    target.ivMoreMsgDown = null;
    target.ivMoreMsgDownLandscape = null;
    target.mLandscapeChatRV = null;
    target.mLandscapeChat = null;
    target.publicChatViewLayout = null;
    target.publicChatViewHolder = null;
  }
}
