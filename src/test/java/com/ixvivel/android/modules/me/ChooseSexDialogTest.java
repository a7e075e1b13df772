/*
 * Opens ChooseSexDialog in a bare activity with a listener that records each chosen value. It then
 * taps one button: male must report 1 and close the dialog, and female must report 0.
 */
package com.ixvivel.android.modules.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The gender choice of sign-up and profile: male is reported as 1, female as 0, and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseSexDialogTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time and holds
     * the values in the order reported.
     */
    private final List<Integer> chosen = new ArrayList<>();

    /**
     * Shows the dialog, so findViewById on it finds the inflated buttons.
     */
    private ChooseSexDialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseSexDialog dialog = new ChooseSexDialog(activity);
        dialog.setListener(chosen::add);
        dialog.show();
        return dialog;
    }

    /** Taps, then runs the main looper, which lets ButterKnife take the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void maleIsOneAndClosesTheDialog() {
        ChooseSexDialog dialog = open();
        tap(dialog.findViewById(R.id.male_btn));

        // Exactly one report of 1, not several.
        assertEquals(List.of(1), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void femaleIsZero() {
        // Only the reported value is checked here; closing is covered by the male test.
        tap(open().findViewById(R.id.female_btn));

        assertEquals(List.of(0), chosen);
    }
}
