/*
 * Receives the result of fetching start-live parameters for the go-live screen. On success, while
 * the activity is created, it hides the progress dialog, refreshes the video rate, and continues
 * the go-live flow only if the manager singleton now holds parameters, reading that singleton
 * rather than the argument. A failure shows a toast and hides the dialog without checking
 * isCreated.
 */
package com.ixvivel.android.modules.gamelive.golive;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;

class GoLiveStartCallback implements StartLiveParamsManager.StartLiveParamsCallback {
    private final GameGoLiveActivity activity;

    GoLiveStartCallback(GameGoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StartLiveParamsV2 params2) {
        if (activity.isCreated()) {
            activity.dismissProgressDialog();
            activity.refreshVideoRate();

            StartLiveParamsV2 params = StartLiveParamsManager.getInstance().getParams();
            if (params != null) {
                activity.onGoLiveClicked();
            } else {
                ToastUtils.show(activity.getCurrentActivity(), "StartLiveParamsV2 is null");
            }
        }
    }

    @Override
    public void onFail(FailEntity entity) {
        activity.showFailToast(entity, activity.getString(R.string.cmm_failed));
        activity.dismissProgressDialog();
    }
}
