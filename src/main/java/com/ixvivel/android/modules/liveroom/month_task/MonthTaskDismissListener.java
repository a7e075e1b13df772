/*
 * Dialog dismiss listener whose constructor discards the given delegate and whose onDismiss takes
 * no action.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.content.DialogInterface;

class MonthTaskDismissListener implements DialogInterface.OnDismissListener {
    MonthTaskDismissListener(MonthTaskDelegate monthTaskDelegate) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
