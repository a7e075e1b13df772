package com.ixvivel.android.modules.liveroom.topinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The share download progress climbs 3% a tick and stops short of 100% on its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareProgressDialogTest {

    @Test
    public void ticksAddThreePercentAndStopBeforeOneHundred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProgressDialog dialog = new ShareProgressDialog(activity, null);
        dialog.show();
        // The timer thread would tick on its own; the test sends the ticks itself.
        dialog.cancelTimers();

        dialog.handler.sendEmptyMessage(dialog.progressStep);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3%", dialog.downloadProgressText.getText().toString());

        dialog.progress = 96;
        dialog.handler.sendEmptyMessage(dialog.progressStep);
        dialog.handler.sendEmptyMessage(dialog.progressStep);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99%", dialog.downloadProgressText.getText().toString());
    }
}
