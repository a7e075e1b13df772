package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.StandInApplication;
import start.TestSession;
import standin.PusherRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GoLiveActivityTest {

    private void signIn(String pic) throws InterruptedException {
        // The returned session's pic is the cover path the start request sends; a null pic is the
        // no-cover case of the last test.
        TestSession.signIn(7301).pic = pic;
        // a phone of 3 GB, above the 1.5 GB the start asks for when the server names no minimum
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes.
        memory.totalMem = 3L << 30;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Granted up front so the screen's own permission request does not stand in the way of the
        // start tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private ActivityController<GoLiveActivity> controller;

    @After
    public void signOut() {
        // the screen listens on the app's one event bus: it must not answer the next test's events
        controller.pause().stop().destroy();
        TestSession.signOut();
    }

    private Intent tapStart(String title) throws InterruptedException {
        // setup() drives the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        controller = Robolectric.buildActivity(GoLiveActivity.class).setup();
        GoLiveActivity activity = controller.get();
        if (title != null) {
            // the title screen, opened from the title, hands the typed title back
            activity.findViewById(R.id.title_text).performClick();
            // getNextStartedActivity consumes the editor intent, so the later read in this method
            // sees only what the start tap opens.
            Intent edit = shadowOf(activity).getNextStartedActivity();
            EditGoLiveTitleActivity editor = Robolectric.buildActivity(EditGoLiveTitleActivity.class, edit).setup().get();
            ((EditText) editor.findViewById(R.id.title_edit)).setText(title);
            editor.findViewById(R.id.tv_right_action_text).performClick();
            // Hands the editor's result code and intent to the start screen, as the framework
            // would when the editor finishes.
            shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        activity.findViewById(R.id.golive_btn).performClick();
        // peekNextStartedActivity does not consume the intent, so the return line can still take
        // it; the toast branch ends the wait when nothing is started.
        TestSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Null when only a toast appeared, which is what the no-cover test asserts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theStartTapStartsTheLiveAndOpensThePusher() throws Exception {
        signIn("/imgs/7301.jpg");
        // The title is typed with surrounding spaces; the start request must carry it trimmed to
        // "Morning walk".
        Intent pusher = tapStart("  Morning walk  ");

        assertEquals(LivePusherActivity.class.getName(), pusher.getComponent().getClassName());
        StartLiveEntity entity = pusher.getParcelableExtra("START_LIVE_ENTITY_KEY");
        // the stand-in's stream, with the recommended quality of its definition list
        assertEquals("RTMP", entity.stream_mode);
        assertEquals(540, entity.stream_params_v2.video_width);
        List<JsonObject> starts = (List<JsonObject>) StandInApplication.server.memory.get(PusherRoutes.STARTS);
        JsonObject start = starts.get(starts.size() - 1);
        assertEquals("7301", start.get("user_id").getAsString());
        assertEquals("Morning walk", start.get("anchor_intro").getAsString());
        // The relative cover path "/imgs/7301.jpg" is sent as a full URL ending in
        // "/download/file/imgs/7301.jpg".
        assertTrue(start.get("pic").getAsString().endsWith("/download/file/imgs/7301.jpg"));
    }

    @Test
    public void withTheCameraRefusedTheBeautyButtonKeepsTheScreen() throws Exception {
        signIn("/imgs/7301.jpg");
        // Undoes the grant made in signIn, so the screen sees both permissions as refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(GoLiveActivity.class).setup();
        GoLiveActivity activity = controller.get();
        // the host refuses the camera and the microphone the screen asks for
        activity.onRequestPermissionsResult(32, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.push_permission_denied), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.video_filter_btn).performClick();
        // The activity must stay open after the beauty button is tapped without a camera.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutACoverTheHostIsToldAndNothingStarts() throws Exception {
        signIn(null);
        // A null title skips the editor; the null return shows that no activity was started.
        assertEquals(null, tapStart(null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_go_live_no_cover_image), ShadowToast.getTextOfLatestToast());
    }
}
