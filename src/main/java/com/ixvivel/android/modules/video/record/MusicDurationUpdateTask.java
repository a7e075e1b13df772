/*
 * Runnable that reads the length of the chosen background music file and writes it to the music
 * database, together with the music's id, name and path.
 */
package com.ixvivel.android.modules.video.record;

import app.util.CommonUtils;
import com.ixvivel.android.database.MusicDbHelper;

class MusicDurationUpdateTask implements Runnable {
    final MomentPublishActivity activity;

    MusicDurationUpdateTask(MomentPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long duration = CommonUtils.getMediaDuration(this.activity.mediaModel.editBackgroundMusicPath);
        // A duration of zero or less skips the update, so no record is written with an empty
        // length.
        if (duration > 0) {
            MusicDbHelper.getInstance().updateMusicAfterPublish(this.activity.mediaModel.editBackgroundMusicId, this.activity.mediaModel.editBackgroundMusicName, (int) duration, this.activity.mediaModel.editBackgroundMusicPath);
        }
    }
}
