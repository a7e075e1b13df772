package com.ixvivel.android.modules.playback;

import android.view.View;

/**
 * Forwards every save click to EditPlaybackActivity.savePlayback without any checks of its own.
 */
class EditPlaybackSaveClickListener implements View.OnClickListener {
    final EditPlaybackActivity activity;

    EditPlaybackSaveClickListener(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditPlaybackActivity.savePlayback(this.activity);
    }
}
