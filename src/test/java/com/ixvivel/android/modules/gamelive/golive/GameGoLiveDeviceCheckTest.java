/*
 * Checks that the go-live screen refuses a phone whose reported memory is too low. After game 3105
 * is picked, the overlay right and the microphone permission are granted and the reported total
 * memory is shrunk. The test then taps go live and confirms the dialog. It expects the
 * device-nonsupport toast, and the screen must stay open.
 */
package com.ixvivel.android.modules.gamelive.golive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;
import start.TestSession;

/** A class of its own: the app keeps a passed device check for the rest of the process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameGoLiveDeviceCheckTest {

    @After
    public void signOut() {
        // Runs after each test, so a session started by the test does not carry into the next one.
        TestSession.signOut();
    }

    @Test
    public void aPhoneBelowTheServersMinimumMemoryCannotGoLive() throws Exception {
        GameGoLiveActivity goLive = GameGoLiveActivityTest.openAndPickAGame(3105);
        // 1 GB, below the 2 GB the stand-in's definition list asks for
        ShadowSettings.setCanDrawOverlays(true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long literal keeps the shift in 64-bit arithmetic; 1L << 30 is 1,073,741,824 bytes.
        memory.totalMem = 1L << 30;
        // Robolectric's ActivityManager shadow hands this MemoryInfo back from getMemoryInfo for
        // the rest of the test.
        shadowOf((ActivityManager) goLive.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        goLive.findViewById(R.id.tv_go_game_live_btn).performClick();
        // await polls until the confirm dialog is the latest one shown; the refusal is only looked
        // for after its positive button is clicked.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        String refused = goLive.getString(R.string.push_device_nonsupport);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused device leaves the activity running instead of finishing it.
        assertEquals(false, goLive.isFinishing());
    }
}
