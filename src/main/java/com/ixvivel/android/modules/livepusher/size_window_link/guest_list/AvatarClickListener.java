/*
 * Handles taps on a guest row's avatar. When the adapter has an action listener, it reads the
 * GuestItem at the holder's bound position and takes the user id from the waiting user, or else
 * from the linked user. Only a positive id leads on to fetching the owning dialog's callback.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final GuestListAdapter.ContentViewHolder holder;
    final GuestListAdapter adapter;


    AvatarClickListener(GuestListAdapter.ContentViewHolder holder, GuestListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            int user_id = 0;
            // getItem returns null for a position outside the list, so holder.position must still
            // index the adapter's current items when the tap arrives.
            if (adapter.getItem(holder.position).waitingUser != null) {
                user_id = adapter.getItem(holder.position).waitingUser.user_id;
            } else if (adapter.getItem(holder.position).linkedUser != null) {
                user_id = adapter.getItem(holder.position).linkedUser.user_id;
            }
            // Empty placeholder items have neither user, so their id stays 0 and they are skipped
            // here.
            if (user_id > 0) {
                // The cast relies on actionListener being a DialogGuestActionListener, which is
                // what GuestListDialog installs.
                GuestListDialog.DialogCallback callback = ((DialogGuestActionListener) adapter.actionListener).dialog.callback;
            }
        }
    }
}
