/*
 * Tests AboutActivity. Its version text starts with the app name followed by " v", and its debug
 * settings button starts GONE. A long press on the logo turns the button on, and this persists: a
 * second AboutActivity built afterwards has a working button. Tapping it there starts
 * NonoDebugActivity, whose intent is read back through PhoneSignupTest.next.
 */
package com.ixvivel.android.modules.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.setting.NonoDebugActivity;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

/** About shows the version; a long press on the logo shows the debug settings button, kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AboutActivityTest {

    @Test
    public void theLogosLongPressOpensTheDebugSettings() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().startsWith("Pribevel v"));
        assertEquals(View.GONE, about.findViewById(R.id.debug_settings_btn).getVisibility());
        about.findViewById(R.id.logo).performLongClick();

        // A new instance is tapped rather than the first one, so the test proves the long press is
        // remembered beyond the activity that received it.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        again.findViewById(R.id.debug_settings_btn).performClick();
        assertEquals(NonoDebugActivity.class.getName(), PhoneSignupTest.next().getComponent().getClassName());
    }
}
