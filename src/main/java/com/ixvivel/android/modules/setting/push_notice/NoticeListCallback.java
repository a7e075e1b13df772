/*
 * Receives the notice list from the server for both the first load and pull-to-refresh. It ends
 * the refresh indicator and, on success, replaces the activity's list. It then reapplies the saved
 * selection by matching push content and writes any fallback choice back to the setting preference
 * before handing the list to the adapter.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResponseCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.live.PushNoticeEntity;

import app.prefs.PrefsProvider;

import java.util.List;

class NoticeListCallback implements ResponseCallback {
    final PushNoticeListActivity activity;

    NoticeListCallback(PushNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        // A failure shows the retry view, whose button starts a new fetch.
        if (activity.created) {
            activity.showRetryView();
            activity.refreshManager.finishRefresh();
        }
    }

    @Override
    public void onResult(ResultEntity entity) {
        // The screen may have been destroyed before the reply arrived; after that, nothing here
        // touches it.
        if (!activity.created) {
            return;
        }
        activity.hideLoadingView();
        activity.refreshManager.finishRefresh();
        if (entity.getCode() == 0) {
            List<PushNoticeEntity> list = PushNoticeEntity.parseListFromJson(entity.getBody());
            // Clearing and refilling keeps the same list object that the activity and its
            // listeners hold.
            activity.pushNotices.clear();
            activity.pushNotices.addAll(list);
            if (activity.pushNotices.size() > 0) {
                // When nothing has been saved yet, the first notice is checked and stored.
                // selectedContent itself is left unchanged here.
                if (TextUtils.isEmpty(activity.selectedContent)) {
                    activity.pushNotices.get(0).setCheck(true);
                    PrefsProvider.getSettingPrefs().putValue(activity, "SETTING_PUSH_NOTICE_KEY", activity.pushNotices.get(0).getPush_content());
                } else {
                    boolean bInList = false;
                    int size = activity.pushNotices.size();
                    // Matching is by push content, so every notice with the same text as the saved
                    // one gets checked.
                    for (int i = 0; i < size; i++) {
                        if (activity.pushNotices.get(i).getPush_content().equals(activity.selectedContent)) {
                            activity.pushNotices.get(i).setCheck(true);
                            bInList = true;
                        } else {
                            activity.pushNotices.get(i).setCheck(false);
                        }
                    }
                    // The saved notice is gone from the list: fall back to the first one
                    if (!bInList) {
                        activity.pushNotices.get(0).setCheck(true);
                        PrefsProvider.getSettingPrefs().putValue(activity, "SETTING_PUSH_NOTICE_KEY", activity.pushNotices.get(0).getPush_content());
                    }
                }
            }
            // The adapter is updated even when the list is empty, so removed notices disappear
            // from the screen.
            activity.adapter.setNewData(activity.pushNotices);
            return;
        }
        // A non-zero code keeps the old rows and only shows the server message.
        activity.showLongToast(entity.getMessage());
    }
}
