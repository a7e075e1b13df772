/*
 * Fills ShareProgressDialog's progress bar, progress text and close button fields from its view
 * tree. It installs no listeners, because the dialog attaches the close listener itself in
 * onCreate. unbind can run once and sets the three fields back to null, after which setProgress
 * skips the bar and the label.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.CircleProgressBar;

public class ShareProgressDialog_ViewBinding implements Unbinder {
    private ShareProgressDialog target;

    public ShareProgressDialog_ViewBinding(ShareProgressDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent, and the typed ones also throw if the view has a
        // different type.
        target.downloadingProgressbar = Utils.findRequiredViewAsType(source, R.id.download_progressbar, "field 'downloadingProgressbar'", CircleProgressBar.class);
        target.downloadProgressText = Utils.findRequiredViewAsType(source, R.id.download_progress_text, "field 'downloadProgressText'", TextView.class);
        target.downloadCloseBtn = Utils.findRequiredView(source, R.id.download_video_close_btn, "field 'downloadCloseBtn'");
    }

    @Override
    public void unbind() {
        ShareProgressDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.downloadingProgressbar = null;
        target.downloadProgressText = null;
        target.downloadCloseBtn = null;
    }
}
