/*
 * Click listener that ends the current moment upload by calling the activity's cancelUpload each
 * time its view is tapped.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final MomentPublishActivity activity;

    PublishClickListener(MomentPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cancelUpload();
    }
}
