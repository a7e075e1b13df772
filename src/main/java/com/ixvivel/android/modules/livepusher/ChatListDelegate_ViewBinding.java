/*
 * Binds the five view fields of ChatListDelegate from a root view by id and clears them again on
 * unbind. Each lookup is required, so a layout missing any of these ids fails at bind time with
 * the field name in the message. Because target is set to null first, a second unbind throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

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
        target.publicChatViewHolder = Utils.findRequiredView(source, R.id.placeholder_chat_view_layout, "field 'publicChatViewHolder'");
        // Only the chat list is type-checked, as a RecyclerView; the other fields stay plain
        // Views.
        target.publicChatView = Utils.findRequiredViewAsType(source, R.id.public_chat_view, "field 'publicChatView'", RecyclerView.class);
        target.ivMoreMsgDown = Utils.findRequiredView(source, R.id.iv_more_chat_msg_down, "field 'ivMoreMsgDown'");
        target.fontBtn = Utils.findRequiredView(source, R.id.container_font, "field 'fontBtn'");
    }

    @Override
    public void unbind() {
        ChatListDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.publicChatViewLayout = null;
        target.publicChatViewHolder = null;
        target.publicChatView = null;
        target.ivMoreMsgDown = null;
        target.fontBtn = null;
    }
}
