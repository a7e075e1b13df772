/*
 * Receives the result of loading start-live parameters for GoLiveActivity. On success, while the
 * activity is created, it dismisses the progress dialog and refreshes the video mode title. It
 * then starts the live stream if StartLiveParamsManager holds parameters, and otherwise shows a
 * toast. On failure it shows the failure toast and dismisses the dialog.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsManager;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParamsV2;

class GoLiveParamsCallback implements StartLiveParamsManager.StartLiveParamsCallback {
    final GoLiveActivity activity;

    GoLiveParamsCallback(GoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StartLiveParamsV2 params) {
        // A success that arrives after the activity is no longer created changes nothing, and the
        // dialog stays as it is.
        if (activity.isCreated()) {
            activity.dismissProgressDialog();
            activity.refreshVideoModelTitle();

            if (null != StartLiveParamsManager.getInstance().getParams()){
                activity.startLive();
            }else {
                ToastUtils.showToastText(activity.getCurrentActivity(),
                        "StartLiveParamsV2 is null");
            }
        }
    }

    @Override
    public void onFail(FailEntity entity) {
        // Failure is handled whatever the activity's state, with the cmm_failed string passed as
        // the second argument.
        activity.showFailToast(entity, activity.getString(R.string.cmm_failed));
        activity.dismissProgressDialog();
    }
}
