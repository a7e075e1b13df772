/*
 * Opens an informational confirm dialog about video enhancement when the tip in the full-screen
 * definition dialog is clicked. It first picks a landscape or portrait layout for the dialog from
 * the state of the host activity. The dialog has a single OK button with no listener.
 */
package com.ixvivel.android.modules.playback;

import android.app.Activity;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.RoomEventDispatcher;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.common.util.view.OnViewClickListener;

class VideoEnhanceTipClickListener extends OnViewClickListener {
    final PlayerDefinitionFullScreenDialog dialog;

    VideoEnhanceTipClickListener(PlayerDefinitionFullScreenDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        Activity activity = this.dialog.activity;
        // Hosts other than the three checked below keep the portrait layout.
        boolean isLandscape = false;
        BaseActivity baseActivity = this.dialog.getBaseActivity();
        if (baseActivity instanceof LiveRoomActivity) {
            // Live rooms use the landscape layout in landscape mode or when RoomEventDispatcher
            // reports portrait full screen.
            if (((LiveRoomActivity) baseActivity).isLandscapeMode() || RoomEventDispatcher.getInstance().getPortraitFullScreen()) {
                isLandscape = true;
            }
        } else if (baseActivity instanceof GameLiveRoomActivity) {
            // Game live rooms follow the same rule, using their own isLandscape check.
            if (((GameLiveRoomActivity) baseActivity).isLandscape() || RoomEventDispatcher.getInstance().getPortraitFullScreen()) {
                isLandscape = true;
            }
        } else if (baseActivity instanceof PlaybackVideoActivity) {
            // For playback, shown controls or theater mode 1 each select the landscape layout, and
            // either check alone is enough.
            if (((PlaybackVideoActivity) baseActivity).isControlsShown()) {
                isLandscape = true;
            }
            if (((PlaybackVideoActivity) baseActivity).getTheaterModeState().getTheaterMode() == 1) {
                isLandscape = true;
            }
        }
        // The dialog is created on the activity stored in the definition dialog, while the layout
        // checks above use getBaseActivity.
        ConfirmDialog confirmDlg = ConfirmDialog.create(activity, isLandscape);
        confirmDlg.setTitleText(this.dialog.activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tittle));
        confirmDlg.setMessageText(this.dialog.activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tips));
        confirmDlg.setPositiveButton(this.dialog.activity.getResources().getString(R.string.cmm_ok), null);
        confirmDlg.show();
    }
}
