/*
 * Walks the game go-live flow against StandInApplication's in-process server. A host signs in,
 * opens GameGoLiveActivity, picks a game, edits a notice, switches real-time playback, or goes
 * live through GameLivingActivity bound to GameLiveService. Screens pass data through intents and
 * results, which the test forwards by hand with receiveResult. Server-side effects are read from
 * StandInApplication.server.memory. The @After hook tears down a living screen and service if a
 * test started them, then signs out. shownWithSize and clickText lay out a window at a fixed phone
 * size and find a view by its text.
 */
package com.ixvivel.android.modules.gamelive.golive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.mobile_game.GameNotificationRouteActivity;
import com.ixvivel.android.modules.livepusher.EditGoLiveTitleActivity;
import com.ixvivel.android.modules.splash.SplashActivity;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.session.UserSession;
import standin.PusherRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameGoLiveActivityTest {

    /**
     * Assigned only by the going-live test. It stays null in the other tests, so the teardown
     * skips it.
     */
    private ActivityController<GameLivingActivity> living;
    private ServiceController<GameLiveService> service;

    @After
    public void endTheLiveAndSignOut() {
        if (living != null) {
            // Lifecycle runs in order: pause, stop, destroy. The service is destroyed after the
            // activity so no stream outlives the test.
            living.pause().stop().destroy();
            service.destroy();
        }
        // Runs for every test, so a host signed in by one test is never seen by the next.
        signOut();
    }

    /** A signed-in host opens the go-live screen. */
    static GameGoLiveActivity open(int hostId) throws InterruptedException {
        signIn(hostId);
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        GameGoLiveActivity goLive = Robolectric.buildActivity(GameGoLiveActivity.class).setup().get();
        return goLive;
    }

    /** ... and picks the first game SelectGameActivity lists. */
    static GameGoLiveActivity openAndPickAGame(int hostId) throws InterruptedException {
        GameGoLiveActivity goLive = open(hostId);
        // The game row starts SelectGameActivity. Its intent builds the picker and is later used
        // as the request its result answers.
        goLive.findViewById(R.id.wrap_game_type_layout).performClick();
        Intent pick = shadowOf(goLive).getNextStartedActivity();
        SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class, pick).setup().get();
        RecyclerView games = select.findViewById(R.id.recyclerview);
        await(() -> games.getAdapter().getItemCount() > 0);
        assertEquals(2, games.getAdapter().getItemCount());
        assertEquals("Mobile MOBA", ((TextView) games.getChildAt(0).findViewById(R.id.tv_item_game_name)).getText().toString());
        games.getChildAt(0).performClick();
        // A pick finishes the picker. Its result code and intent are then delivered to the go-live
        // screen.
        assertTrue(select.isFinishing());
        shadowOf(goLive).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return goLive;
    }

    @Test
    public void aGamePickedFromTheStandInsListIsShownOnTheGoLiveScreen() throws Exception {
        GameGoLiveActivity goLive = openAndPickAGame(3101);
        assertEquals("Mobile MOBA", ((TextView) goLive.findViewById(R.id.tv_game_name)).getText().toString());
        // the anchor authority entry shows with a size and opens its screen
        assertTrue(shownWithSize(goLive, R.id.anchor_authority_entrance_container));
        goLive.findViewById(R.id.anchor_authority_entrance_container).performClick();
        // Only the class name's ending is checked, since that screen is not imported here.
        assertTrue(shadowOf(goLive).getNextStartedActivity().getComponent().getClassName().endsWith(".AnchorAuthorityActivity"));
    }

    @Test
    public void goingLiveWithAGameStartsTheScreenCastOnTheLivingScreen() throws Exception {
        GameGoLiveActivity goLive = openAndPickAGame(3102);
        // the device: overlays allowed, 4 GB of memory, the microphone granted
        ShadowSettings.setCanDrawOverlays(true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 × 2^30 = 4294967296 bytes, which is 4 GiB.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) goLive.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        goLive.findViewById(R.id.tv_go_game_live_btn).performClick();
        // the stream qualities are fetched, then the microphone notice is confirmed
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // The go-live screen finishes once the live start has been sent.
        await(goLive::isFinishing);
        List<JsonObject> starts = (List<JsonObject>) StandInApplication.server.memory.get(PusherRoutes.STARTS);
        // The last start recorded belongs to this live; earlier entries may come from other lives.
        JsonObject start = starts.get(starts.size() - 1);
        assertEquals("3102", start.get("user_id").getAsString());
        // The game key comes from the game picked above.
        assertEquals("mobile_moba", start.get("game_key").getAsString());

        // the living screen binds the screen-cast service and asks for the screen capture
        service = Robolectric.buildService(GameLiveService.class).create();
        // bindService for GameLiveService is answered with this controller's own binder, so the
        // living screen talks to the service under test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GameLiveService.class), service.get().onBind(null));
        living = Robolectric.buildActivity(GameLivingActivity.class, shadowOf(goLive).getNextStartedActivity()).setup();
        // Idling lets the bind connection and the screen-capture request run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(living.get()).getNextStartedActivityForResult().intent;
        // The screen-capture request is granted with RESULT_OK and an empty intent.
        shadowOf(living.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent started;
        // Started services are drained in order until the one carrying AC_START_STREAM.
        // Robolectric does not run started services itself, so that intent is delivered to the
        // controller below.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"AC_START_STREAM".equals(started.getAction()));
        // Flags 0 and start id 1; the stop delivered later uses start id 2.
        service.withIntent(started).startCommand(0, 1);
        // the stream opens, a 3-2-1 countdown runs, then the live layout shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds cover the 3-2-1 countdown. After it, the service reports pushing and the
        // live layout is visible.
        assertTrue(service.get().isPushing());
        assertEquals(View.VISIBLE, living.get().findViewById(R.id.live_layout).getVisibility());
        // the end screen waits for the live's end: closing asks first
        living.get().findViewById(R.id.close_btn).performClick();
        // The close button only asks: the activity stays and the end layout stays hidden until the
        // live ends.
        assertFalse(living.get().isFinishing());
        assertEquals(View.GONE, living.get().findViewById(R.id.live_end_layout).getVisibility());
        // a tap on the live's notification brings the living screen back
        assertEquals(GameLivingActivity.class.getName(), routedTo());
        // Confirm ends the live: the end screen shows, the live clock stops, and its Back leaves
        TextView clock = living.get().findViewById(R.id.tv_live_time);
        // Laying the window out here also measures the dialog's host, so the close button must
        // still show with a size.
        assertTrue(shownWithSize(living.get(), R.id.close_btn));
        // clickText searches the confirm dialog's view tree for the Confirm label and clicks the
        // first shown match.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), living.get().getString(R.string.cmm_confirm)));
        // The same drain as above, this time for the stop action, which is delivered with start id
        // 2.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"AC_STOP_STREAM".equals(started.getAction()));
        service.withIntent(started).startCommand(0, 2);
        await(() -> living.get().findViewById(R.id.live_end_layout).getVisibility() == View.VISIBLE);
        // The clock text is captured and three more seconds pass. Unchanged text shows the live
        // clock has stopped.
        String stopped = clock.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stopped, clock.getText().toString());
        assertTrue(shownWithSize(living.get(), R.id.home_button));
        living.get().findViewById(R.id.home_button).performClick();
        // Back on the end screen leaves the living screen.
        assertTrue(living.get().isFinishing());
    }

    @Test
    public void aNoticeEditedOnTheTitleScreenIsTheOneKeptForTheNextLive() throws Exception {
        // No game is picked here; the title row alone opens the editor for a result.
        GameGoLiveActivity goLive = open(3107);
        goLive.findViewById(R.id.wrap_game_live_title_layout).performClick();
        Intent edit = shadowOf(goLive).getNextStartedActivityForResult().intent;
        EditGoLiveTitleActivity editor = Robolectric.buildActivity(EditGoLiveTitleActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.notice_edit)).setText("Ranked games all night");
        // The right-hand action saves the notice and sets the editor's result, which is then
        // forwarded to the go-live screen.
        editor.findViewById(R.id.tv_right_action_text).performClick();
        shadowOf(goLive).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The notice is read back from GameLiveCache, where it is kept for the next live.
        assertEquals("Ranked games all night", GameLiveCache.getLiveNotice(goLive));
    }

    @Test
    public void aDismissedMicrophoneNoticeLeavesNoGoLiveWaitingForTheNextReturn() throws Exception {
        GameGoLiveActivity goLive = openAndPickAGame(3108);
        // This time overlays are not allowed. The microphone notice is cancelled instead of
        // confirmed.
        ShadowSettings.setCanDrawOverlays(false);
        goLive.findViewById(R.id.tv_go_game_live_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().cancel();

        // the host leaves the screen and comes back
        ShadowToast.reset();
        // Pausing and resuming through the instrumentation stands for the host leaving the screen
        // and coming back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(goLive);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(goLive);

        // No go-live attempt may be left waiting: the return must not complain about the missing
        // permission.
        assertFalse(ShadowToast.showedToast(goLive.getString(R.string.game_live_no_permission_msg)));
    }

    /** Lays the activity's window out on a 720x1280 phone and tells whether the view is shown with a size. */
    static boolean shownWithSize(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the root to 720x1280 whatever its layout asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View v = activity.findViewById(id);
        // isShown also checks every ancestor's visibility. A zero width or height means the view
        // is visible but collapsed.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** Clicks the shown view under root whose text is text. */
    static boolean clickText(View root, String text) {
        // Depth-first search: the first shown TextView whose text equals the given text is
        // clicked. performClick returns true only when a click listener ran.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // The instanceof check sits in the loop condition, so a leaf view that does not match just
        // falls through to false.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Where GameNotificationRouteActivity sends a notification tap. */
    private static String routedTo() {
        // Starting the route activity must start exactly one activity, whose class name is
        // returned.
        Robolectric.buildActivity(GameNotificationRouteActivity.class).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNotificationTapWithNoLiveRunningOpensTheAppFromItsSplash() {
        // With no living screen running, a tap is expected to start the app from its splash.
        assertEquals(SplashActivity.class.getName(), routedTo());
    }

    @Test
    public void aHostWithTenFollowersSwitchesRealTimePlaybackOnAndOneWithoutSeesNoSwitch() throws Exception {
        // The map goes from a fan's id to the set of host ids that fan follows. It is created on
        // demand inside the shared server memory.
        Map<Integer, Set<Integer>> follows = (Map<Integer, Set<Integer>>) StandInApplication.server.memory
                .computeIfAbsent("liveroom.follows", k -> new ConcurrentHashMap<>());
        // Fans 3190 through 3199 give ten followers for host 3103.
        for (int fan = 3190; fan < 3200; fan++) {
            follows.computeIfAbsent(fan, k -> ConcurrentHashMap.newKeySet()).add(3103);
        }
        GameGoLiveActivity goLive = open(3103);
        View row = goLive.findViewById(R.id.ll_realtime_playback);
        TextView state = goLive.findViewById(R.id.tv_realtime_switch);
        // The switch text is set once the server answers, so the test waits until it is non-empty.
        await(() -> state.length() > 0);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Off", state.getText().toString());
        row.performClick();
        ActivityController<EditRealtimePlaybackActivity> edit = Robolectric.buildActivity(EditRealtimePlaybackActivity.class,
                shadowOf(goLive).getNextStartedActivity()).setup();
        ToggleButton toggle = edit.get().findViewById(R.id.realtime_playback_toggle);
        toggle.performClick();
        // The test waits for the toggle to be enabled again before reading what the server stored.
        await(toggle::isEnabled);
        assertEquals(1, ((Map<Integer, Integer>) StandInApplication.server.memory.get("gamelive.playback")).get(3103).intValue());
        edit.get().finish();
        shadowOf(goLive).receiveResult(edit.getIntent(), shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
        // The edit screen's result, delivered by hand, turns the go-live screen's label to On.
        assertEquals("On", state.getText().toString());
        // Logs the first host out before the second host, 3104, signs in.
        UserSession.logout();

        View noRow = open(3104).findViewById(R.id.ll_realtime_playback);
        // Host 3104 has no entries in the follows map, so the playback row is expected to be
        // hidden once loading settles.
        await(() -> noRow.getVisibility() == View.GONE);
        assertEquals(View.GONE, noRow.getVisibility());
    }
}
