/*
 * On a click, shows an info dialog with the video-enhance title and tips and a single ok button.
 * The dialog's landscape form depends on the type of activity that hosts the definition dialog.
 * Live rooms and game rooms count as landscape in landscape mode or in portrait full screen, the
 * playback activity when its controls are shown or its theater mode is 1, and any other host gets
 * portrait.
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

class VideoEnhanceClickListener extends OnViewClickListener {
    final PlayerDefinitionSmallScreenDialog dialog;

    VideoEnhanceClickListener(PlayerDefinitionSmallScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        // The activity provides the dialog's context and strings, while the base activity is only
        // used to choose between landscape and portrait.
        Activity activity = dialog.activity;
        boolean isLandscape = false;
        BaseActivity baseActivity = dialog.getBaseActivity();
        if (baseActivity instanceof LiveRoomActivity) {
            isLandscape = ((LiveRoomActivity) baseActivity).isLandscapeMode() || RoomEventDispatcher.getInstance().getPortraitFullScreen();
        } else if (baseActivity instanceof GameLiveRoomActivity) {
            isLandscape = ((GameLiveRoomActivity) baseActivity).isLandscape() || RoomEventDispatcher.getInstance().getPortraitFullScreen();
        } else if (baseActivity instanceof PlaybackVideoActivity) {
            // For playback, being landscape is judged by the controls being shown or the theater
            // mode value 1, not by the screen orientation itself.
            isLandscape = ((PlaybackVideoActivity) baseActivity).isControlsShown() || ((PlaybackVideoActivity) baseActivity).getTheaterModeState().getTheaterMode() == 1;
        }
        ConfirmDialog dialog1 = ConfirmDialog.create(activity, isLandscape);
        dialog1.setTitle(activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tittle));
        dialog1.setMessage(activity.getResources().getString(R.string.liveroom_video_enhance_dialog_tips));
        // Passes no listener, so pressing ok runs no code from this class.
        dialog1.setPositiveButton(activity.getResources().getString(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
        dialog1.show();
    }
}
