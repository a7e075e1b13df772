/*
 * Tests LivePusherActivity on its own, with the main looper advanced on Robolectric's fake clock.
 * launch signs in user 7, grants permissions, starts the pusher with an optional StartLiveEntity
 * and drains posted work; rtmp builds an entity for a given port, and closedPort yields a port
 * with nothing bound to it. The tests cover a working RTMP start, a server that never answers
 * (reconnect toast, then the network-error dialog), a server that comes back within the retry
 * window, a missing push config, and a level-up event posted on EventBus. shows walks a dialog's
 * view tree for an exact text.
 */
package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import com.ixvivel.android.modules.liveroom.level.UserLevelUpDialog;
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LivePusherActivityTest {

    private org.robolectric.android.controller.ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        // the host's live must not outlast the test: other screens refuse to open while it runs
        controller.pause().stop().destroy();
        // the room socket is one for the app; the next test's room connects its own
        websocket.RoomSocketManager.getInstance().disconnect();
        TestSession.signOut();
    }

    private LivePusherActivity launch(StartLiveEntity entity) throws InterruptedException {
        TestSession.signIn(7);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePusherActivity.class);
        // Leaving the extra out entirely is how the missing-config test reaches the error dialog.
        if (entity != null) {
            intent.putExtra("START_LIVE_ENTITY_KEY", entity);
        }
        controller = Robolectric.buildActivity(LivePusherActivity.class, intent).setup();
        LivePusherActivity activity = controller.get();
        // Runs the work the activity posted during setup, so the start state and any dialog exist
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static StartLiveEntity rtmp(int port) {
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_mode = "RTMP";
        entity.stream_server = "rtmp://127.0.0.1:" + port + "/live";
        entity.stream_key = "standin-7-1";
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        return entity;
    }

    /** A port nobody listens on. */
    private static int closedPort() throws java.io.IOException {
        // Port 0 lets the system pick a free port; try-with-resources closes the socket on return,
        // so connects to that port are refused until something binds it again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void anRtmpStartPushesFromTheCameraPreview() throws InterruptedException {
        LivePusherActivity activity = launch(rtmp(StandInApplication.server.port()));
        // The pusher writes "state: start" into bite_rate_text once pushing has begun.
        assertEquals("state: start", ((TextView) activity.findViewById(R.id.bite_rate_text)).getText().toString());
    }

    /** A stream server that does not answer: the pusher retries for 13 s (the host told once), then ends the live. */
    @Test
    public void aStreamServerThatDoesNotAnswerEndsTheLiveWithTheNetworkError() throws Exception {
        launch(rtmp(closedPort()));
        // Seven seconds into the 13 s retry window, the host has been told about the reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Poor network connection, reconnecting...", ShadowToast.getTextOfLatestToast());
        // No dialog may be showing yet while retries are still running.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Another 7 s makes 14 s, past the 13 s retry window, so the live ends with the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The live ended because of a network error"));
    }

    /** The stream server answers again within the 13 s: a reconnect opens the stream and the live goes on. */
    @Test
    public void aReconnectWithinTheRetryTimeKeepsTheLive() throws Exception {
        int port = closedPort();
        LivePusherActivity activity = launch(rtmp(port));
        // The server stays unreachable for the first 2 s of the retry window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Binds the same port on loopback again, backlog 50, and keeps it bound while the looper
        // advances 14 s, to 16 s in all.
        try (ServerSocket back = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        }
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Not even the reconnect toast may have been shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the live's clock starts once the stream is open
        assertTrue(((TextView) activity.findViewById(R.id.tv_live_time)).getText().length() > 0);
    }

    @Test
    public void withoutAPushConfigTheHostIsToldAndTheScreenCloses() throws InterruptedException {
        LivePusherActivity activity = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message when it is missing or hidden.
        assertTrue(String.valueOf(dialog), dialog != null && dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Error: Lost of server push config"));
    }

    /** A level-up while live: the level-up dialog shows on the pusher's next check. */
    @Test
    public void aLevelUpWhileLiveShowsTheLevelUpDialog() throws InterruptedException {
        launch(rtmp(StandInApplication.server.port()));
        AddWatchTimesEntity levelUp = new AddWatchTimesEntity();
        levelUp.is_level_up = 1;
        levelUp.old_level = 3;
        levelUp.new_level = 4;
        // The level-up entity, old level 3 and new level 4, is posted on the default bus wrapped
        // with its event code.
        EventBus.getDefault().post(new EventWrapper(45151, levelUp));
        EventBus.getDefault().post(new EventWrapper(8212, false)); // no keyboard or emoji panel open
        // Waits until the latest dialog is the level-up one, since it shows only after the second
        // event is handled.
        TestSession.await(() -> ShadowDialog.getLatestDialog() instanceof UserLevelUpDialog);
    }

    /**
     * Depth-first search that returns on the first TextView, buttons included, whose whole text
     * equals the given text; partial matches do not count.
     */
    static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
