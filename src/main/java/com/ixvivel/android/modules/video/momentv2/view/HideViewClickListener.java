/*
 * Click handler that hides the detail screen's guide view with GONE, so the view also stops taking
 * layout space. Nothing happens when there is no guide view.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {

    final ShowVideoDetailActivity activity;

    HideViewClickListener(ShowVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View guideView = ShowVideoDetailActivity.getGuideView(this.activity);
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }
}
