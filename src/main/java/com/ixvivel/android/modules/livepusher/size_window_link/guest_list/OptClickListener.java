/*
 * Handles taps on a row's action label. With an action listener set, it reads the GuestItem at the
 * holder's bound position and takes its waiting user, or failing that its linked user. In each
 * case it reaches the owning dialog's callback through DialogGuestActionListener.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.view.View;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

class OptClickListener implements View.OnClickListener {
    final GuestListAdapter.ContentViewHolder holder;
    final GuestListAdapter adapter;


    OptClickListener(GuestListAdapter.ContentViewHolder holder, GuestListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            MsgOnLiveData.WaitingUser waitingUser = null;
            MsgOnLiveData.LinkedUser linkedUser = null;
    
            // Waiting users are checked first here, while bind checks linked users first. An item
            // holding both users is therefore drawn as linked but handled here as waiting. For
            // waiting rows that are not clickable, bind makes the label unclickable, so those taps
            // never arrive.
            if (adapter.getItem(holder.position).waitingUser != null) {
                waitingUser = adapter.getItem(holder.position).waitingUser;
                GuestListDialog.DialogCallback callback = ((DialogGuestActionListener) adapter.actionListener).dialog.callback;
            } else if (adapter.getItem(holder.position).linkedUser != null) {
                linkedUser = adapter.getItem(holder.position).linkedUser;
                GuestListDialog.DialogCallback callback = ((DialogGuestActionListener) adapter.actionListener).dialog.callback;
            }
            
        }
    }
}
