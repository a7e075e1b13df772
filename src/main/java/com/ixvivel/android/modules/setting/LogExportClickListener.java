/*
 * Exports the device log when clicked. It shows a progress dialog, then asks
 * CommonHelper.dumpLogcat to write into nono/log under external storage. When the callback
 * reports, it dismisses the dialog and toasts either the output directory or a failure message.
 */
package com.ixvivel.android.modules.setting;

import android.os.Environment;
import android.view.View;

import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.LogDumpCallback;

class LogExportClickListener implements View.OnClickListener {

    final NonoDebugActivity activity;

    LogExportClickListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showProgress("导出中, 请稍等...");
        CommonHelper.dumpLogcat(Environment.getExternalStorageDirectory() + "/nono/log", new LogDumpCallback() {

            @Override
            public void onResult(final boolean success, final String dir) {
                // The dialog and toast calls are posted with runOnUiThread, so they run on the
                // main thread whichever thread delivers the result.
                LogExportClickListener.this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogExportClickListener.this.activity.dismissProgressDialog();
                        // success and dir come from the callback and are captured as final, so the
                        // posted Runnable can read them.
                        if (success) {
                            LogExportClickListener.this.activity.showLongToast("日志已导出至 " + dir);
                        } else {
                            LogExportClickListener.this.activity.showLongToast("导出失败!");
                        }
                    }
                });
            }
        });
    }
}
