/*
 * Handles the Facebook link-share result for PlaybackShareController. A failure shows a toast, a
 * success shows a toast and logs a replay share event, and a cancel does nothing. The owner
 * supplies the activity.
 */
package com.ixvivel.android.modules.playback.share;

import android.content.Context;
import android.widget.Toast;

import app.analytics.AppLogger;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.modules.login.helper.FacebookHelper;

import java.util.Map;

class ShareLoginCallback implements FacebookHelper.ShareCallback {

    final PlaybackShareController owner;

    ShareLoginCallback(PlaybackShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(owner.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(owner.getActivity(), R.string.cmm_shared, Toast.LENGTH_SHORT);
        AppLogger.logEvent((Context) owner.getActivity(), "replay", "share", "facebook", (Map) null);
    }

    /**
     * Left empty, so a cancelled share gives no toast and no log event.
     */
    @Override
    public void onCancel() {
    }
}
