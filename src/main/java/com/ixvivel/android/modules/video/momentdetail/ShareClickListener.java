/*
 * Handles the share button: it reads the caption, posts it with the share type as an event on the
 * default EventBus, then closes the edit screen.
 */
package com.ixvivel.android.modules.video.momentdetail;

import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.pribevel.common.event.EventWrapper;

class ShareClickListener implements View.OnClickListener {
    final ShareEditActivity activity;

    ShareClickListener(ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString();
        // A null caption becomes empty, so the posted entity never carries null content.
        if (content == null) {
            content = "";
        }
        ShareEditActivity.ShareIntentEntity intentEntity = new ShareEditActivity.ShareIntentEntity();
        intentEntity.setContent(content);
        intentEntity.setShareType(activity.shareType);
        // The event is posted before finish, so subscribers get the caption while the screen
        // closes.
        EventBus.getDefault().post(new EventWrapper<>(40987,
                intentEntity));

        activity.finish();
    }
}
