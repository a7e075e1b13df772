/*
 * Plays one of two bundled sound effects when the laugh or clap button is tapped, and logs a
 * golive sound_effect event for each. The SoundPlayer is created in bindView and released in
 * unbindView, so taps are handled only between those two calls.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.gamelive.mobile_game.sound.SoundPlayer;

import app.analytics.AppLogger;

public class SoundEffectDelegate extends BasePresenter {
    /**
     * Exists only after bindView; unbindView releases it before the parent unbinds.
     */
    private SoundPlayer soundEffectPlayer;

    public SoundEffectDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        this.soundEffectPlayer = new SoundPlayer();
    }

    /**
     * Each button plays its own file from the sound_effect asset folder; other view ids fall
     * through the switch and do nothing.
     */
    @OnClick({R.id.sound_laugh_btn, R.id.sound_clap_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sound_clap_btn:
                soundEffectPlayer.play(getActivity(), "sound_effect/3-Cheer&Claps.mp3");
                AppLogger.logEvent(this.getActivity(), null,"golive", "sound_effect", "clap", null, null);
                break;
            case R.id.sound_laugh_btn:
                soundEffectPlayer.play(getActivity(), "sound_effect/6-MassLaughter.mp3");
                AppLogger.logEvent(this.getActivity(), null,"golive", "sound_effect", "laugh", null, null);
                break;
        }
    }

    @Override
    public void unbindView() {
        // Released before super.unbindView so playback stops while the view is still bound; this
        // call assumes bindView ran first.
        this.soundEffectPlayer.release();
        super.unbindView();
    }
}
