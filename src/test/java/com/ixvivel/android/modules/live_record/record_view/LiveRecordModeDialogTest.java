/*
 * Shows LiveRecordModeDialog over a plain Activity and taps the second mode. It then checks that
 * no toast appeared and that only the second mode's check mark is visible.
 */
package com.ixvivel.android.modules.live_record.record_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LiveRecordModeDialogTest {

    @Test
    public void aCapablePhoneChoosesTheSecondMode() {
        // A bare Activity is enough to host the dialog; no room or live is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRecordModeDialog dialog = new LiveRecordModeDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.mode2_layout).performClick();
        // Runs the work posted by the click before the toast and the marks are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A null latest toast means the choice went through without a refusal message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_mode2_check).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_mode1_check).getVisibility());
    }
}
