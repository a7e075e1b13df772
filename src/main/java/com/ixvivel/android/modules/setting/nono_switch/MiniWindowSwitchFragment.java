/*
 * Settings screen with a mini-window toggle and a combined background-play and screen-locked
 * toggle, both stored in setting preferences. Static helpers read and write the same keys without
 * needing an instance. The click handler saves the new state, and turning the mini window off also
 * stops the float-window and playback players. onResume and onDestroy refresh or hide the
 * activity's float window according to the saved flag.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.float_window.PlaybackFloatWindow;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import app.prefs.PrefsProvider;

public class MiniWindowSwitchFragment extends BaseModuleFragment {

    @BindView(R.id.tv_mini_window_title)
    TextView tvMiniWindowTitle;
    @BindView(R.id.tv_mini_window_hint)
    TextView tvMiniWindowHint;
    @BindView(R.id.tb_mini_window)
    ToggleButton toggleMiniWindow;
    @BindView(R.id.tv_bg_play_title)
    TextView tvBgPlayTitle;
    @BindView(R.id.tv_bg_play_hint)
    TextView tvBgPlayHint;
    @BindView(R.id.tb_bg_play)
    ToggleButton toggleBgPlay;

    /**
     * Writes the same key as the mini-window toggle, so the next onViewCreated shows that toggle
     * unchecked.
     */
    public static void disableMiniWindow() {
        PrefsProvider.getSettingPrefs().putValue(AppInitHelper.getContext(), "LIVE_MINI_WINDOW_TOGGLE", Boolean.FALSE);
    }

    @OnClick({R.id.tb_bg_play, R.id.tb_mini_window})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_mini_window:
                boolean miniWindowOpenState = toggleMiniWindow.isChecked();
                PrefsProvider.getSettingPrefs().putValue(AppInitHelper.getContext(), "LIVE_MINI_WINDOW_TOGGLE", miniWindowOpenState);
                // Switching off tears down in order: show the float window, reset and pause the
                // live float window, close the playback window and its player, then mark
                // VideoPlayer not started, call notifyEntityChanged and set last action 11.
                if (!miniWindowOpenState) {
                    getBaseActivity().showFloatWindow();
                    FloatWindowManager.getInstance().resetAndPause();
                    PlaybackFloatWindow.getInstance().closeAndStopPlayer();
                    VideoPlayer.getInstance().setStarted(false);
                    VideoPlayer.getInstance().notifyEntityChanged();
                    VideoPlayer.getInstance().setLastAction(11);
                } else {
                    // The flag was just saved as true, so this check passes and the float window
                    // is refreshed.
                    if (isMiniWindowEnabled()) getBaseActivity().refreshFloatWindow();
                }
                break;
            case R.id.tb_bg_play:
                boolean state = toggleBgPlay.isChecked();
                BaseActivity activity = getBaseActivity();
                PrefsProvider.getSettingPrefs().putValue(activity, "KEY_BG_PLAY_AND_SCREEN_LOCKED", state);
                break;
        }
    }

    public static boolean isMiniWindowEnabled() {
        return (boolean) PrefsProvider.getSettingPrefs().getValue(AppInitHelper.getContext(), "LIVE_MINI_WINDOW_TOGGLE", true);
    }


    /**
     * Defaults to true, so an unset key counts as background play enabled.
     */
    public static boolean isBgPlayAndScreenLocked(Context context) {
        return (boolean) PrefsProvider.getSettingPrefs().getValue(context, "KEY_BG_PLAY_AND_SCREEN_LOCKED", true);
    }


    public static boolean isFeatureAvailable() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Leaving this screen with the mini window off hides the activity's float window.
        boolean isOpen = isMiniWindowEnabled();
        if (!isOpen) {
            getBaseActivity().hideFloatWindow();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with the flag on refreshes the float window, so returning to this screen
        // redraws it.
        if (isMiniWindowEnabled()) getBaseActivity().refreshFloatWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMiniWindowTitle.setText(R.string.setting_live_mini_window);
        tvMiniWindowHint.setText(R.string.setting_live_mini_window_tips);
        tvBgPlayTitle.setText(R.string.setting_background_play);
        tvBgPlayHint.setText(R.string.setting_background_play_title);
        BaseActivity activity = getBaseActivity();
        toggleMiniWindow.setChecked(isMiniWindowEnabled());
        toggleBgPlay.setChecked(isBgPlayAndScreenLocked(activity));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_switch_item_layout;
    }
}
