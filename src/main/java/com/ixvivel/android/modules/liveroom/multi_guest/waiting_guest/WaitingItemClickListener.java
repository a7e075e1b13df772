/*
 * Click handler for a waiting-list row that, in a room whose type is 10, passes the row's user to
 * the manager's guest listener for confirmation, reaching the manager through the adapter, dialog
 * and listener references.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.view.View;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

class WaitingItemClickListener implements View.OnClickListener {

    final MGWaitingAdapter.ContentViewHolder holder;

    WaitingItemClickListener(MGWaitingAdapter.ContentViewHolder holder, MGWaitingAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            MGWaitingAdapter.WaitingActionListener listener = holder.adapter.listener;
            MGWaitingAdapter.ContentViewHolder holder = this.holder;
            // The position stored on the holder picks the item, and a null item skips the
            // confirmation.
            MsgOnLiveData.WaitingUser user = holder.adapter.getItem(holder.position);
            // The adapter's listener must be a WaitingAdapterCallbackHolder and the dialog's
            // listener a WaitingDialogListener; any other type fails these casts.
            WaitingAdapterCallbackHolder callbackHolder = (WaitingAdapterCallbackHolder) listener;
            if (callbackHolder.dialog.listener != null) {
                WaitingDialogListener dialogListener = (WaitingDialogListener) callbackHolder.dialog.listener;
                if (10 == dialogListener.manager.roomType && user != null) {
                    dialogListener.manager.guestListener.confirmWaitingUser(user);
                }
            }
        }
    }
}
