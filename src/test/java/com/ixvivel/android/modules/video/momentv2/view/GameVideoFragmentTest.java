/*
 * Checks that GameVideoFragment adds exactly one texture controller to the process-wide
 * ShortVideoPlayer once attached and made visible, and that removing the fragment takes that
 * controller out again. Counts are compared with a baseline rather than with fixed numbers.
 */
package com.ixvivel.android.modules.video.momentv2.view;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ixvivel.android.modules.main.player.ShortVideoPlayer;
import com.ixvivel.android.modules.me.OtherInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.robolectric.Shadows.shadowOf;

/** The game moments page draws through the shared player while it lives, and leaves it when it goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameVideoFragmentTest {

    @Test
    public void aDestroyedPageLeavesNoViewInTheSharedPlayer() {
        ShortVideoPlayer player = ShortVideoPlayer.Companion.getInstance();
        // Baseline taken before the page exists, since the singleton may already hold controllers
        // from earlier work.
        int before = ShortVideoPlayer.Companion.getTextureControllers(player).size();
        FragmentActivity host = Robolectric.buildActivity(OtherInfoActivity.class).setup().get();
        GameVideoFragment page = new GameVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // Runs posted main-thread work, so registration triggered by becoming visible has happened
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShortVideoPlayer.Companion.getTextureControllers(player).size());

        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // commitNow runs the removal synchronously, so the count is checked without idling the
        // looper.
        assertEquals(before, ShortVideoPlayer.Companion.getTextureControllers(player).size());
    }
}
