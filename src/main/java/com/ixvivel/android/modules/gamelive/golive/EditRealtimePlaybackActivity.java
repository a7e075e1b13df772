/*
 * A settings screen for the realtime-playback switch. Its starting state comes from the
 * KEY_REALTIME_PLAYBACK_ENABLE extra, and without that extra the screen finishes at once.
 * requestRealtimePlaybackUpdate sends realtimePlaybackEnabled to the server through
 * GameLiveProtocol with a ToggleEnableCallback. finish returns the same field under the same key
 * with RESULT_OK.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

public class EditRealtimePlaybackActivity extends BaseActivity {

    @BindView(R.id.realtime_playback_toggle)
    ToggleButton toggleButton;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    /**
     * Both the server update and the result in finish read this value. onCreate sets it from the
     * intent.
     */
    boolean realtimePlaybackEnabled = false;

    GameLiveProtocol gameLiveProtocol = new GameLiveProtocol();

    @Override
    public int getLayoutId() {
        return R.layout.nn_game_realtime_playback_set_layout;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Input and output use the same key. When onCreate finishes for a missing extra, the
        // caller gets false, the field's default.
        data.putExtra("KEY_REALTIME_PLAYBACK_ENABLE", realtimePlaybackEnabled);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("KEY_REALTIME_PLAYBACK_ENABLE")) {
            realtimePlaybackEnabled = intent.getBooleanExtra("KEY_REALTIME_PLAYBACK_ENABLE", false);
            // The listener is attached only when the extra exists, so a screen that is finishing
            // never reacts to taps.
            toggleButton.setOnClickListener(new RealtimeToggleClickListener(this));
            toggleButton.setChecked(realtimePlaybackEnabled);
        } else {
            finish();
        }
    }

    // 将当前开关状态提交到服务端
    static void requestRealtimePlaybackUpdate(EditRealtimePlaybackActivity activity) {
        // true is sent as 1 and false as 0. The field is read when this runs, so it must already
        // hold the new state.
        activity.gameLiveProtocol.updateSwitchStatus(activity.realtimePlaybackEnabled ? 1 : 0,
                new ToggleEnableCallback(activity));
    }

}
