/*
 * Callback for a live-info update. On success it copies the two strings it was built with into the
 * activity's notice and title fields and redraws the title; on failure it shows the server message
 * as a long toast. Both paths do nothing once the activity no longer reports itself created.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

class GameLiveSettingsCallback implements GameLiveProtocol.LiveInfoCallback {

    private final GameGoLiveActivity activity;
    private final String title;
    private final String notice;

    GameLiveSettingsCallback(GameGoLiveActivity activity, String title, String notice) {
        this.activity = activity;
        this.title = title;
        this.notice = notice;
    }

    @Override
    public void onSuccess() {
        if (activity.isCreated()) {
            activity.liveNotice = title;
            activity.liveTitle = notice;
            activity.refreshTitle();
        }
    }

    @Override
    public void onFailure(FailEntity failInfo) {
        if (activity.isCreated()) {
            if (failInfo != null && !TextUtils.isEmpty(failInfo.message)) {
                activity.showLongToast(failInfo.message);
            }
        }
    }
}
