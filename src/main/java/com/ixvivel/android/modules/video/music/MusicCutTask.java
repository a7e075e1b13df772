/*
 * Background job that cuts the selected track into a WAV clip and hands the result back to the
 * picker activity. It first moves the file, then fills in a default output path and a default
 * duration of 30. It then passes the source path, output path, the activity's lastUpdateTime and
 * the duration to BgMusicSelector. On success it builds a MusicResult and saves the track. In
 * every case it posts to the activity's handler to dismiss the progress dialog and finish, with a
 * null result when cutting failed or threw.
 */
package com.ixvivel.android.modules.video.music;

import android.text.TextUtils;

import com.ixvivel.android.modules.video.record.BgMusicSelector;

import app.log.Logger;

class MusicCutTask implements Runnable {
    final MusicPickerActivity activity;

    MusicCutTask(MusicPickerActivity musicPickerActivity) {
        this.activity = musicPickerActivity;
    }

    @Override
    public void run() {
        MusicResult musicResult = null;
        try {
            this.activity.moveAndRenameFile();
            if (TextUtils.isEmpty(this.activity.cutPath)) {
                // The millisecond timestamp gives each cut its own file name in the edit folder.
                this.activity.cutPath = MusicCacheManager.getInstance().getEditDir() + "cut" + System.currentTimeMillis() + ".wav";
            }
            if (this.activity.cutDuration == 0L) {
                this.activity.cutDuration = 30L;
            }
            String localPath = this.activity.selectedMusic.localPath;
            boolean success = new BgMusicSelector().selectBgMusic(localPath, this.activity.cutPath, this.activity.lastUpdateTime, this.activity.cutDuration);
            if (success) {
                musicResult = new MusicResult(this.activity.selectedMusic.music_id, this.activity.selectedMusic.music_name, localPath, this.activity.cutPath, this.activity.selectedMusic.category_id);
                this.activity.saveMusic(this.activity.selectedMusic);
            }
            Logger.println(3, MusicPickerActivity.TAG, "handleCommand " + success, null);
        } catch (Exception e) {
            Logger.println(3, MusicPickerActivity.TAG, "handleCommand failed" + e, null);
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final MusicResult result = musicResult;
        this.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                MusicCutTask.this.activity.dismissProgressDialog();
                MusicCutTask.this.activity.finishWithResult(result);
            }
        });
    }
}
