/*
 * Tests screen recording from the game room's landscape record button. openOnAFastPhone opens room
 * 4305 and reports 4 GB of memory and a 2,000,000 kHz top frequency. The record tap must start a
 * capture request with code 1, and a RESULT_OK answer turns recording on. Pausing the room turns
 * it off, and after a resume the button asks again. A flagged phone model gets a toast and no
 * request. A denied permission in the result for request code 2 gets the no-permission toast.
 */
package com.ixvivel.android.modules.live_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;
import com.pribevel.android.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsProvider;
import start.StandInApplication;

/** A viewer records the game room's screen from its landscape record button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ScreenRecordDelegateTest {

    @After
    public void stopRecording() {
        // Runs after each test, because LiveRecordState is a singleton whose recording flag would
        // otherwise stay on for the next test.
        LiveRecordState.getInstance().setRecording(false); // the app's statics outlive a test
    }

    private static GameLiveRoomActivity openOnAFastPhone() throws InterruptedException {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4305);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long literal matters: 4L << 30 is 4,294,967,296 bytes, while the int 4 << 30 would
        // overflow to 0.
        memory.totalMem = 4L << 30; // 4 GB, and a 2 GHz processor
        shadowOf((ActivityManager) room.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 2,000,000 kHz is 2 GHz, stored in the app prefs under the key shown.
        PrefsProvider.getAppPrefs().put(room, "DEVICE_CPU_MAX_MAX_FREQ_KHZ", 2000000);
        return room;
    }

    @Test
    public void theRecordButtonAsksToCaptureTheScreenAndRecordsOnceAllowed() throws Exception {
        GameLiveRoomActivity room = openOnAFastPhone();
        room.findViewById(R.id.land_btn_record_live).performClick();
        // Runs the work the click posted before the started-for-result queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(1, capture.requestCode);

        // Delivers RESULT_OK with an empty data intent to the room's result handler for the
        // captured request.
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertTrue(LiveRecordState.getInstance().getRecording());
    }

    @Test
    public void leavingTheAppStopsTheRecordingAndTheRoomsMenusAnswerAgain() throws Exception {
        GameLiveRoomActivity room = openOnAFastPhone();
        room.findViewById(R.id.land_btn_record_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // Runs onPause directly, as leaving the app would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        assertFalse(LiveRecordState.getInstance().getRecording());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(room);
        Thread.sleep(800); // the menus' tap guard
        room.findViewById(R.id.land_btn_record_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button's second tap must start a new capture request with the same code 1.
        assertEquals(1, shadowOf(room).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aPhoneKnownToRecordBadlyIsToldItCannot() throws Exception {
        // Build.MODEL is changed for this test only; Robolectric resets the shadow between tests.
        ShadowBuild.setModel("ADVANS4F");
        GameLiveRoomActivity room = openOnAFastPhone();
        room.findViewById(R.id.land_btn_record_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null result shows that no capture request was started.
        assertNull(shadowOf(room).getNextStartedActivityForResult());
        assertEquals(room.getString(R.string.live_record_device_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneThatRefusedOneOfThePermissionsIsToldWhyItCannot() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4305);
        // Request code 2 with results 0, 0 and -1: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED, so only the read-storage permission is refused.
        room.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0, -1});
        assertNull(shadowOf(room).getNextStartedActivityForResult());
        assertEquals(room.getString(R.string.live_record_no_screen_record_permission), ShadowToast.getTextOfLatestToast());
    }
}
