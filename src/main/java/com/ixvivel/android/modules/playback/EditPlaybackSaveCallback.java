/*
 * Handles the server reply to saving an edited playback. On failure it shows the error message. On
 * success it copies the new title, intro and uploaded cover into the activity's playbackEntry,
 * posts that entry as event 28696 on the default EventBus, shows a success toast and closes the
 * activity.
 */
package com.ixvivel.android.modules.playback;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import org.greenrobot.eventbus.EventBus;
import com.ixvivel.android.protocols.PlaybackProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

class EditPlaybackSaveCallback implements PlaybackProtocol.Callback2 {
    final EditPlaybackActivity activity;
    final String intro;
    final String title;

    EditPlaybackSaveCallback(EditPlaybackActivity activity, String t, String i){
        this.activity = activity;
        this.title = t;
        this.intro = i;
    }

    @Override
    public void onFail(FailEntity error) {
        if (error != null) {
            this.activity.showLongToast(error.message);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Integer resultValue = (Integer) result;
        // An empty title keeps the old title, but the intro is copied even when empty, so a
        // cleared intro is saved.
        if (!TextUtils.isEmpty(this.title)) {
            this.activity.playbackEntry.title = this.title;
        }
        this.activity.playbackEntry.video_intro = this.intro;
        // sourceId is set only after a cover upload succeeds, so without one the old video_pic
        // stays.
        if (!TextUtils.isEmpty(this.activity.sourceId)) {
            this.activity.playbackEntry.video_pic = DispatcherUrls.resolveFileUrl(this.activity.sourceId);
        }
        EventBus.getDefault().post(new EventWrapper(28696, this.activity.playbackEntry));
        this.activity.showLongToast(this.activity.getStringById(R.string.cmm_success));
        this.activity.finish();
    }
}
