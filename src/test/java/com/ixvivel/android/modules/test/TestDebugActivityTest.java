/*
 * Stores both home flags as true, presses each of the three debug buttons on TestDebugActivity,
 * and then checks the results. Both flags must now read false, and the app version code in the
 * default shared preferences must be reset to 0.
 */
package com.ixvivel.android.modules.test;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixvivel.android.common.utils.SharedPrefs;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TestDebugActivityTest {

    @Test
    public void theButtonsForgetTheSavedInterestsLoginAndVersion() {
        // Both flags start true, so a false value afterwards can only come from the buttons.
        SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").edit().putBoolean("KEY_SP_HOME_LOGIN", true).putBoolean("KEY_SP_HOME_INTEREST", true).apply();
        TestDebugActivity debug = Robolectric.buildActivity(TestDebugActivity.class).setup().get();
        // The buttons are pressed in a fixed order, one per pass, with the main looper drained
        // after each press.
        for (int button : new int[] {R.id.btn_go_1, R.id.btn_go_2, R.id.btn_go_3}) {
            debug.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // a tap counts once the last one is through
        }

        // read at the next start, which then asks for the interests and the login again
        assertFalse(SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").getBooleanOrDefault("KEY_SP_HOME_LOGIN", true));
        // The read default is true, so a missing key would fail this check; the key must have been
        // written as false.
        assertFalse(SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").getBooleanOrDefault("KEY_SP_HOME_INTEREST", true));
        // A default of -1 separates a missing key from a stored 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("Current_app_version_code", -1));
    }
}
