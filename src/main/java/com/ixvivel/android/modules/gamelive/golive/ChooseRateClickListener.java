/*
 * Click handler that passes every click on its view to ChooseVideoRateActivity.startSpeedTest,
 * using the activity it was built with.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

class ChooseRateClickListener implements View.OnClickListener {

    final ChooseVideoRateActivity activity;

    ChooseRateClickListener(ChooseVideoRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseVideoRateActivity.startSpeedTest(activity);
    }
}
