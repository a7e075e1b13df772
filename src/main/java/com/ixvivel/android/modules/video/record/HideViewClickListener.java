/*
 * Click handler that hides the start-record toast view and, when a filter guide delegate exists,
 * also hides its guide.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final MomentRecordActivity activity;

    HideViewClickListener(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startRecordToastView.setVisibility(View.GONE);
        if (activity.filterGuideDelegate != null) {
            activity.filterGuideDelegate.hideGuide();
        }
    }
}
