/*
 * Opens the ban report screen from the given activity when a dialog is cancelled.
 */
package com.ixvivel.android.modules.login;

import android.content.DialogInterface;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.setting.ReportActivity;

final class ReportCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity activity;

    ReportCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ReportActivity.startBanReport(activity);
    }
}
