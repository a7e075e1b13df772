/*
 * Adapter action listener that carries only its dialog; WaitingItemClickListener casts to this
 * type to reach that dialog.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

class WaitingAdapterCallbackHolder implements MGWaitingAdapter.WaitingActionListener {

    final MGWaitingDialog dialog;

    WaitingAdapterCallbackHolder(MGWaitingDialog dialog) {
        this.dialog = dialog;
    }
}
