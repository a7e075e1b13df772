/*
 * Checks that PhoneLoginDialog passes each button click to the listener given to its constructor
 * and closes afterwards. One dialog instance is shown twice, and the clicked view ids are recorded
 * in order so that both presses can be compared at the end.
 */
package com.ixvivel.android.modules.splash;

import android.app.Activity;
import android.os.Looper;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The phone login sheet hands each button's press to its caller and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PhoneLoginDialogTest {

    @Test
    public void loginAndRegisterPressesReachTheCaller() {
        // A fully set-up Activity gives the dialog a window to attach to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        PhoneLoginDialog dialog = new PhoneLoginDialog(host, v -> pressed.add(v.getId()));
        dialog.show();
        dialog.findViewById(R.id.login_btn).performClick();
        // The click itself must dismiss the dialog, before any queued main-thread work runs.
        assertFalse(dialog.isShowing());
        // Runs the main-thread work left by the dismissal before the same dialog is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.show();
        dialog.findViewById(R.id.register_btn).performClick();
        // Order matters: the login id comes first, the register id second, and there are no other
        // presses.
        assertEquals(List.of(R.id.login_btn, R.id.register_btn), pressed);
    }
}
