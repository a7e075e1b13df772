/*
 * Logs the notification-permission state each time the view is bound, but only when it differs
 * from the state saved in preferences or no state has been saved yet. Enabled is stored as 1,
 * disabled as 0, and -1 means nothing has been recorded.
 */
package com.ixvivel.android.modules.main;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;

import app.analytics.AppLogger;
import app.util.CommonUtils;

public class PushStateReporter extends BasePresenter {

    public PushStateReporter(BaseActivity activity) {
        super(activity);
    }

    @Override public void bindView(View view) {
        super.bindView(view);
        int lastState = (int) CommonUtils.getPreference(
                getActivity(), "SP_KEY_LAST_PUSH_STATE", -1);
        int currState = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled() ? 1 : 0;
        // Example: saved 1 with notifications now off gives 0, so a "state" event with "0" is
        // logged and 0 is saved. A later bind that still reads 0 logs nothing.
        if (lastState == -1 || lastState != currState) {
            AppLogger.logEvent(getActivity(), "push_state", "state", currState + "");
            CommonUtils.putPreference(getActivity(), "SP_KEY_LAST_PUSH_STATE", currState);
        }
    }
}
