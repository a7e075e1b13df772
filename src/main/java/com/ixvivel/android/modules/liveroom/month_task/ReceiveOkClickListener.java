/*
 * Claims the month task reward when the panel's OK button is tapped: for a signed-in user it asks
 * the delegate to receive the reward for the shown entity's level_task_id and then closes the
 * panel.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

import app.session.UserSession;
import app.common.util.view.OnViewClickListener;

/**
 * 领取月任务奖励确认
 */

class ReceiveOkClickListener extends OnViewClickListener {
    final MonthTaskReceiveView receiveView;

    ReceiveOkClickListener(MonthTaskReceiveView receiveView) {
        this.receiveView = receiveView;
    }

    @Override
    public void onViewClick(View v) {
        if(!UserSession.isLoggedIn()){
            // When not signed in the tap does nothing, and the panel stays open.
            return;
        }
        MonthTaskDelegate monthTaskDelegate = receiveView.delegate;
        if (monthTaskDelegate != null) {
            monthTaskDelegate.receiveReward(receiveView.entity.level_task_id);
        }
        receiveView.dismiss();
    }
}
