/*
 * Runs the music cache cleanup through the shared MusicCacheManager: it clears the overflowing
 * temp and edit folders, deletes unused tracks when three days have passed, and trims the stored
 * track list. It then logs the three results in one debug line. An exception from any step is
 * caught and logged, so the remaining steps of that run are skipped.
 */
package com.ixvivel.android.modules.video.music;

import app.log.Logger;

class CacheCleanTask implements Runnable {
    final MusicPickerActivity activity;

    CacheCleanTask(MusicPickerActivity musicPickerActivity) {
        this.activity = musicPickerActivity;
    }

    @Override
    public void run() {
        try {
            MusicCacheManager instance = MusicCacheManager.getInstance();
            boolean clearOverflowCache = instance.clearOverflowCache();
            // Returns 0 whenever less than three days have passed since its last run, so a zero
            // count here is the usual case.
            int deleteExpiredMusic = instance.deleteExpiredMusic(this.activity.getCurrentActivity());
            int trimMusicList = instance.trimMusicList();
            StringBuilder sb = new StringBuilder();
            sb.append(deleteExpiredMusic);
            sb.append(",cleanUpOldHistory=");
            sb.append(trimMusicList);
            sb.append(",deleteCache=");
            sb.append(clearOverflowCache);
            Logger.debug(MusicPickerActivity.TAG, sb.toString(), null);
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("delete music cache error ");
            sb2.append(e);
            Logger.debug(MusicPickerActivity.TAG, sb2.toString(), null);
        }
    }
}
