/*
 * Keeps the playback float window in step with whichever activity this presenter is attached to.
 * On init it marks the window suspended when the activity is in playback. Then handleFloatClose
 * stops the live service and either shows the window over the activity or closes the window and
 * releases the player. It takes the second path only outside PlaybackVideoActivity while the
 * player is still in float mode. Becoming visible dismisses the window.
 */
package com.ixvivel.android.modules.playback.float_window;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import app.log.Logger;

public class PlaybackFloatActivityHelper extends BasePresenter {
    public PlaybackFloatActivityHelper(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onBecomeVisible() {
        PlaybackFloatWindow.getInstance().dismissFloatWindow();
    }

    @Override
    public void onInit() {
        // 判断当前页面是否在直播间
        PlaybackFloatWindow.getInstance().setSuspended(getActivity().isInPlayback());

        Logger.debug("m", "onResume: " + getActivity().getClass().getSimpleName() + " isShowFloatWindow " + getActivity().isStatusBarVisible(), null);
        handleFloatClose();
    }

    /**
     * stopLiveService runs before either branch, so it happens even when nothing is shown or torn
     * down. Float mode is cleared before release, and last action 8 marks this path, unlike 6 and
     * 7 set by the float view's close button.
     */
    private void handleFloatClose() {
        PlaybackFloatWindow.getInstance().stopLiveService();

        // 判断是否显示直播间悬浮窗
        if (canShowFloat()) {

            PlaybackFloatWindow.getInstance().show(getActivity());

        } else if (!(getActivity() instanceof PlaybackVideoActivity) && VideoPlayer.getInstance().isFloatMode()) {
            PlaybackFloatWindow.getInstance().closeAndStopPlayer();

            VideoPlayer.getInstance().setFloatMode(false);
            VideoPlayer.getInstance().release();
            VideoPlayer.getInstance().setLastAction(8);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
    }

    public boolean canShowFloat() {
        return FloatWindowGate.GateHolder.instance.canShowFloatWindow() &&
                getActivity().isStatusBarVisible() && VideoPlayer.getInstance().isPlayingState();
    }
}
