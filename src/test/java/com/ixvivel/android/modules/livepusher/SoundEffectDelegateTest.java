package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = LiveHost.goLive(7720);

        controller.get().findViewById(R.id.sound_clap_btn).performClick();
        // the phone's player knows the asset, a quarter second of MP3 (Robolectric's threw at its data source), plays
        // it to its end and is released on completion (one that failed is released where it stopped, at 0 ms)
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(261, players.get(0).getMediaInfo().duration);
        assertTrue(players.get(0).getCurrentPositionRaw() + " ms played", players.get(0).getCurrentPositionRaw() >= 261); // a slow clock passes the end
    }
}
