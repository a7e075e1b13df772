/*
 * Opens the chat screen for a tapped row of the stranger list, passing the row's identity and
 * conversation type to ChatActivity.start.
 */
package com.ixvivel.android.modules.private_chat;

import com.ixvivel.android.modules.message_box.MessageItemBuilder;
import com.ixvivel.android.modules.message_box.adapter.MessageMainAdapter;

class StrangerItemClickListener implements MessageMainAdapter.OnItemClickListener {
    final StrangerListActivity activity;

    StrangerItemClickListener(StrangerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MessageItemBuilder.MessageItem item) {
        ChatActivity.start(activity.getCurrentActivity(), item.identity, item.conversationType);
    }
}
