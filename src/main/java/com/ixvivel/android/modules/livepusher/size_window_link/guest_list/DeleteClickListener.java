/*
 * Handles taps on a row's delete icon. With an action listener set, it takes the waiting user from
 * the GuestItem at the holder's bound position and reaches the owning dialog's callback through
 * DialogGuestActionListener.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

class DeleteClickListener implements View.OnClickListener {
    final GuestListAdapter.ContentViewHolder holder;
    final GuestListAdapter adapter;


    DeleteClickListener(GuestListAdapter.ContentViewHolder holder, GuestListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            MsgOnLiveData.WaitingUser waitingUser = null;
    
            // Linked and empty rows have no waiting user, so nothing happens for them. bind also
            // keeps the icon INVISIBLE on those rows, and an invisible view receives no taps.
            if (adapter.getItem(holder.position).waitingUser != null) {
                waitingUser = adapter.getItem(holder.position).waitingUser;
                GuestListDialog.DialogCallback callback = ((DialogGuestActionListener) adapter.actionListener).dialog.callback;
            }
        }
    }
}
