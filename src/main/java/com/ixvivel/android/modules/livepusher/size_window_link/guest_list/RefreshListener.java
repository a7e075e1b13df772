/*
 * Handles a pull on the dialog's refresh layout: it starts the link controller when one is set,
 * and two seconds later asks the dialog to stop the spinner.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GuestListDialog dialog;
    
    
    RefreshListener(GuestListDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onRefresh() {
        if (dialog.linkController != null) {
            dialog.linkController.start();
        }
        // The spinner stays for a fixed 2000 ms no matter when the controller finishes. handler
        // must be set before any refresh can fire.
        dialog.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setupWindow();
            }
        }, 2000);
    }
}
