/*
 * Handles a pull-to-refresh in the waiting dialog by asking the guest listener for fresh
 * interactive data, then re-running the dialog's window setup two seconds later.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WaitingDialogRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MGWaitingDialog dialog;

    WaitingDialogRefreshListener(MGWaitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        if (dialog.guestListener != null) {
            dialog.guestListener.fetchInteractiveData();
        }

        // Posted whether or not a guest listener exists, so setupWindow runs 2000 ms after every
        // refresh.
        dialog.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setupWindow();
            }
        }, 2000);
    }
}
