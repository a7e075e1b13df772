/*
 * Adapter action listener that keeps its GuestListDialog, so row click handlers can reach the
 * dialog's callback.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

class DialogGuestActionListener implements GuestListAdapter.OnGuestActionListener {
    final GuestListDialog dialog;
    
    DialogGuestActionListener(GuestListDialog dialog) {
        this.dialog = dialog;
    }
    
}
