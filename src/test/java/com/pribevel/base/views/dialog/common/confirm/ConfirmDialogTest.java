/*
 * Drives ConfirmDialog through its two buttons on a Robolectric activity and records every
 * callback in one list, so the assertions check both which listeners fire and in what order. The
 * positive path expects its button listener, then the confirm listener. The negative path expects
 * its listener, then the cancel listener. Neither path may fire the other's listener, and each
 * must leave the dialog closed.
 */
package com.pribevel.base.views.dialog.common.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    /**
     * Registers all four listeners on every dialog, so any stray callback shows up in the recorded
     * list.
     */
    private ConfirmDialog showDialog(List<String> calls) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.setMessage("Delete?");
        dialog.setPositiveButton("OK", () -> calls.add("button"));
        dialog.setNegativeButton("Cancel", d -> calls.add("negative"));
        dialog.setConfirmListener(() -> calls.add("confirm"));
        dialog.setCancelListener(d -> calls.add("cancel"));
        dialog.show();
        return dialog;
    }

    @Test
    public void positiveButtonRunsItsListenerThenTheConfirmListenerAndCloses() {
        List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = showDialog(calls);

        assertTrue(dialog.getPositiveButton().performClick());

        assertEquals(List.of("button", "confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeButtonCancelsWithoutConfirming() {
        List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = showDialog(calls);

        dialog.getNegativeButton().performClick();
        // Android's Dialog delivers its cancel listener through the main looper's queue, so the
        // queue is drained before the list is checked; the positive path asserts without this
        // step.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("negative", "cancel"), calls);
        assertFalse(dialog.isShowing());
    }
}
