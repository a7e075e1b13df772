/*
 * Receives the server's answer to a delete request started from the list screen. A failure only
 * shows the server's message, and only while the screen is still alive. A success removes the row
 * at the stored position. If that row was the selected notice, the selection and the saved
 * preference move to the first row left.
 */
package com.ixvivel.android.modules.setting.push_notice;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResponseCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.live.PushNoticeEntity;

import app.prefs.PrefsProvider;

/**
 * Applies a confirmed server delete to the local rows, using the entity pressed and its position
 * when the delete was confirmed.
 */
class DeleteNoticeCallback implements ResponseCallback {
    final PushNoticeListActivity activity;
    final PushNoticeEntity       entity;
    final int                    position;

    DeleteNoticeCallback(PushNoticeListActivity activity, int position, PushNoticeEntity entity) {
        this.activity = activity;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onFail(FailEntity entity) {
        if (activity.created && entity != null && !TextUtils.isEmpty(entity.message)) {
            activity.showLongToast(entity.message);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        // The size check ignores a stale position if the list has shrunk since the request was
        // sent.
        if (activity.created && resultEntity != null && resultEntity.getCode() == 0 && this.position < activity.adapter.getData().size()) {
            // Deleting the selected notice moves the selection to the first remaining one
            if (this.entity.isCheck()) {
                // Picks the row that will be first once the deleted one is gone. Deleting index 0
                // of [A, B, C] checks B at index 1, which becomes index 0 after the removal.
                // Deleting index 2 checks A.
                int first = this.position == 0 ? 1 : 0;
                // If the deleted row is the only one, index 1 is out of range. No row is checked,
                // and the preference keeps the removed content.
                if (first < activity.adapter.getData().size()) {
                    activity.adapter.getData().get(first).setCheck(true);
                    activity.selectedContent = activity.adapter.getData().get(first).getPush_content();
                    PrefsProvider.getSettingPrefs().putValue(activity, "SETTING_PUSH_NOTICE_KEY", activity.selectedContent);
                }
            }
            activity.adapter.getData().remove(this.position);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
