/*
 * Closes the receive panel it was created with when its close button is tapped, using the panel's
 * animated dismiss.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

class ReceiveCloseClickListener implements View.OnClickListener {
    final MonthTaskReceiveView receiveView;
    ReceiveCloseClickListener(MonthTaskReceiveView receiveView){
        this.receiveView = receiveView;
    }
    @Override
    public void onClick(View v) {
        receiveView.dismiss();
    }
}
