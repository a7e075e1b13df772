/*
 * Checks the two background-play switches: their starting states, and that taps are kept for a
 * fragment shown later in the same host. The test runs on a plain Application with AppContext set
 * up before each test. The main looper is paused, so queued main-thread work runs only when the
 * test idles it, and each tap is followed by an idle.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.ixvivel.android.modules.me.OtherInfoActivity;
import app.core.AppContext;
import com.pribevel.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The background-play switches of the settings: background play starts on, screen-locked play
 * off, and a tap is kept for the next time the switches are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackgroundPlayFragmentTest {

    @Before
    public void initApp() {
        AppContext.init(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * commitNow attaches the fragment before returning, so its view can be read at once; each call
     * adds a new fragment over the host's content view.
     */
    private BackgroundPlayFragment show(FragmentActivity host) {
        BackgroundPlayFragment fragment = new BackgroundPlayFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aTappedSwitchIsShownAgainAsLeft() {
        // Any FragmentActivity can host the fragment; an OtherInfoActivity is used here as the
        // host.
        FragmentActivity host = Robolectric.buildActivity(OtherInfoActivity.class).setup().get();
        BackgroundPlayFragment first = show(host);
        ToggleButton background = first.getView().findViewById(R.id.switch_toggle);
        ToggleButton locked = first.getView().findViewById(R.id.switch_toggle2);
        assertTrue(background.isChecked());
        assertFalse(locked.isChecked());

        // a tap lets the next one through only once the main looper has run (ButterKnife's debounce)
        background.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        locked.performClick();
        // The second idle lets the screen-locked tap's work finish before the switches are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh fragment reads the stored state, so background play now shows off and
        // screen-locked play shows on.
        BackgroundPlayFragment again = show(host);
        assertFalse(((ToggleButton) again.getView().findViewById(R.id.switch_toggle)).isChecked());
        assertTrue(((ToggleButton) again.getView().findViewById(R.id.switch_toggle2)).isChecked());
    }
}
