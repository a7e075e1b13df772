/*
 * Handles the stranger list's popup menu: delete removes the row at the adapter's selected
 * position, swallowing any exception, and copy does nothing.
 */
package com.ixvivel.android.modules.private_chat;

class StrangerMenuListener implements ChatMenuWindow.ChatMenuListener {
    final StrangerListActivity activity;

    StrangerMenuListener(StrangerListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDelete() {
        try {
            int pos = activity.adapter.getSelectedPosition();
            activity.deleteConversationAt(pos);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCopy() {

    }
}
