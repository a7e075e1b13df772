/*
 * Forwards a click on one message row to the click listener held by the row holder's outer object,
 * passing the message item captured when this listener was built; the click is dropped while that
 * listener is null.
 */
package com.ixvivel.android.modules.message_box.adapter;

import android.view.View;

import com.ixvivel.android.modules.message_box.MessageItemBuilder.MessageItem;

class ItemClickListener implements View.OnClickListener {

    final MessageMainAdapter.MessageViewHolder holder;
    final MessageItem item;

    ItemClickListener(MessageMainAdapter.MessageViewHolder holder, MessageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (holder.outer.clickListener != null) {
            holder.outer.clickListener.onItemClick(item);
        }
    }
}
