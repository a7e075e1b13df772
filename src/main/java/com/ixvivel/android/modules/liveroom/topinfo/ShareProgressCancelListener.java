/*
 * On click, passes the dialog's filePath to its callback if one is set, then hides the dialog, so
 * the path is delivered even on cancel.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;

class ShareProgressCancelListener implements View.OnClickListener{

    private final ShareProgressDialog dialog;

    ShareProgressCancelListener(ShareProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onFileReady(this.dialog.filePath);
        }
        this.dialog.hide();
    }
}
