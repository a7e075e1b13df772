/*
 * Routes a tap on a waiting-list row to the dialog's join-action listener. It passes along the
 * user shown at the holder's position, and does nothing when the adapter or the dialog has no
 * listener.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.view.View;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

class ContentClickListener implements View.OnClickListener {
	final MGWaitingAdapter.ContentViewHolder holder;

	ContentClickListener(MGWaitingAdapter.ContentViewHolder holder, MGWaitingAdapter adapter) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (null != holder.adapter.listener) {
			MGWaitingAdapter.WaitingActionListener itemListener = holder.adapter.listener;
			MsgOnLiveData.WaitingUser item = holder.adapter.getItem(holder.position);
			// The casts assume the adapter listener is a WaitingAdapterCallbackHolder and the
			// dialog listener a WaitingDialogListener; any other type throws ClassCastException.
			WaitingAdapterCallbackHolder callback = (WaitingAdapterCallbackHolder) itemListener;
			if (null != callback.dialog.listener) {
				((WaitingDialogListener) callback.dialog.listener).onUserAction(item);
			}
		}
	}
}
