/*
 * On click, shows an informational confirm dialog about video enhancement, with a title, a tip
 * message and one OK button. The OK button has no listener, so pressing it does nothing beyond
 * what ConfirmDialog itself does.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.utils.RoomEventDispatcher;

import app.common.util.view.OnViewClickListener;

class VideoEnhanceClickListener extends OnViewClickListener {
    final VideoModelDialogV2 dialog;

    VideoEnhanceClickListener(VideoModelDialogV2 videoModelDialogV2) {
        this.dialog = videoModelDialogV2;
    }

    @Override
    public void onViewClick(View view) {
        // The boolean passed to newInstance is true when the dialog is in landscape or the room is
        // in portrait fullscreen.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(this.dialog.activity, this.dialog.isLandscape() || RoomEventDispatcher.getInstance().getPortraitFullScreen());
        confirmDialog.setTitle(this.dialog.activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tittle));
        confirmDialog.setMessage(this.dialog.activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tips));
        confirmDialog.setPositiveButton(this.dialog.activity.getResources().getString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
        confirmDialog.show();
    }
}
