package com.ixvivel.android.modules.livepusher;

import static start.TestSession.await;

import com.pribevel.android.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's clap effect plays its sound file from the app's assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class SoundEffectDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    @Test
    public void theClapButtonPlaysTheClapSound() throws InterruptedException {
        List<DataSource> played = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(260, 0);
        });
        controller = LiveHost.goLive(7720);

        controller.get().findViewById(R.id.sound_clap_btn).performClick();
        await(() -> played.size() == 1);
    }
}
