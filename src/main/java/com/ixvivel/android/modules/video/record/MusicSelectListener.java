/*
 * Music-select dialog listener that only keeps a reference to the recording activity.
 */
package com.ixvivel.android.modules.video.record;

class MusicSelectListener implements MusicSelectDialog.OnMusicSelectListener {
    final MomentRecordActivity activity;

    MusicSelectListener(MomentRecordActivity activity) {
        this.activity = activity;
    }
}
