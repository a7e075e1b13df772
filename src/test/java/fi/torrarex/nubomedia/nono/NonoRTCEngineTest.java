/*
 * Runs NonoRTCEngine and NonoRTCPlayerEngine against a StandInServer started fresh for every test,
 * with the room socket URL taken from PusherRoutes. Every engine reports through one callback that
 * turns events into short strings in a shared list, each prefixed with the engine's user name.
 * Each test waits for the strings it expects rather than for a fixed time. The cases cover a host
 * joining its own room, a second host linking into the first host's room for PK, a duplicate name
 * being refused, a viewer that disconnects before connecting and then plays, and a reconnect after
 * the local ICE connection fails.
 */
package fi.torrarex.nubomedia.nono;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnection;
import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnectionClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.webrtc.PeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PusherRoutes;
import standin.StandInServer;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NonoRTCEngineTest {

    /**
     * Started before each test and stopped after it, so no room or socket carries over between
     * tests.
     */
    private StandInServer server;
    /**
     * Callbacks arrive on engine threads, so a copy-on-write list lets them append while the test
     * thread reads it inside await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        // Runs any main-thread work the engines posted before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Every engine shares userId 7, so only the user name tells them apart in the recorded events.
     */
    private NonoRTCEngine engine(String user, String room) {
        RTCServerConfig config = new RTCServerConfig();
        config.wssUri = PusherRoutes.roomSocketUrl(server);
        config.userId = 7;
        config.userName = user;
        config.roomName = room;
        config.channelId = "1";
        config.iceServers = new LinkedList<>();
        KurentoPeerConnectionClient.PeerConnectionParameters params =
                new KurentoPeerConnectionClient.PeerConnectionParameters(true, false, false, 360, 640, 18,
                        800, 400, 1200, "H264 Baseline", true, false, 32, "opus", false, false, false,
                        false, false, false, false, false);
        NonoRTCEngine engine = new NonoRTCEngine(RuntimeEnvironment.getApplication(), config, params,
                null, new ArrayList<VideoRenderer.Callbacks>());
        engine.setNonoRTCEvent(new NonoRTCEngine.NonoRTCPublishEvent() {
            @Override
            public void onJoinRoom(boolean isMyRoom, String userName) {
                // own or pk tells which of the engine's connections the join came from; waitFor
                // matches the exact strings built here.
                events.add(user + " joined " + (isMyRoom ? "own" : "pk") + " as " + userName);
            }

            @Override
            public void onLeaveRoom(boolean isMyRoom, String userName) {
                events.add(user + " saw " + userName + " leave");
            }

            @Override
            public void onRoomError(boolean isMyRoom, int code, String data) {
                events.add(user + " error " + code);
            }

            // Callbacks left empty record nothing, so no test can wait on them.
            @Override
            public void onRoomOffline(String userName) {
            }

            @Override
            public void onConnectedStatsChanged(String connectionId, int state, String reason) {
                // The state is appended as a number; the tests build the same text by appending
                // ConnectionState constants.
                events.add(user + " state " + state);
            }

            @Override
            public void onCameraError(String err) {
            }

            @Override
            public void onCameraDisconnected() {
            }

            @Override
            public void onCameraFreezed(String errStr) {
            }

            @Override
            public void onPkRoomUserList(Set<String> userSet) {
                // The set is printed with its toString, so a single member reads as [host1].
                events.add(user + " pk room has " + userSet);
            }

            @Override
            public void onReconnStart(boolean isMyRoom) {
            }

            @Override
            public void onReconnTimeoutError(boolean isMyRoom, int reconCount) {
            }

            @Override
            public void onPeerConnectionStatsReady(String connectionId, StatsReport[] reports) {
            }
        });
        return engine;
    }

    /**
     * Polls the shared list until an exact event string is present; earlier events still count
     * unless the test has cleared the list.
     */
    private void waitFor(String event) throws InterruptedException {
        TestSession.await(() -> events.contains(event));
    }

    @Test
    public void theHostJoinsItsRoomThroughTheSignallingServer() throws Exception {
        // once initialised, the engine connects to its room by itself
        NonoRTCEngine host = engine("host1", "room1");

        // No connect call is made: building the engine alone must lead to the room connection and
        // the join.
        waitFor("host1 state " + NonoRTCEngine.ConnectionState.MY_ROOM_CONNECTED);
        // The engine reports its own join under NonoRTCEngine.LOCAL_CONN_ID rather than under its
        // user name.
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);
        host.dispose();
    }

    @Test
    public void aSecondHostLinkingInIsSeenByTheFirst() throws Exception {
        NonoRTCEngine host = engine("host1", "room1");
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);

        // The second host gets a room of its own before it links into room1 under a link id.
        NonoRTCEngine guest = engine("host2", "room2");
        waitFor("host2 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);
        guest.connectPKRoom("room1", "link-1", PusherRoutes.roomSocketUrl(server));

        // Each wait checks only that an event is present, so these four may arrive in any order:
        // the guest's PK connection, the member list, the host seeing host2 join, and ICE on the
        // guest side.
        waitFor("host2 state " + NonoRTCEngine.ConnectionState.PK_ROOM_CONNECTED);
        waitFor("host2 pk room has [host1]");
        waitFor("host1 joined own as host2");
        waitFor("host2 state " + NonoRTCEngine.ConnectionState.ICE_CONNECTED);
        guest.dispose();
        host.dispose();
    }

    @Test
    public void aNameAlreadyInTheRoomIsRefused() throws Exception {
        NonoRTCEngine host = engine("host1", "room1");
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);

        // Cleared so the host's earlier join cannot satisfy the waits below; the twin shares the
        // user name, so its events carry the same prefix.
        events.clear();
        NonoRTCEngine twin = engine("host1", "room1");

        // The refusal arrives through onRoomError, and its code is matched as it stands.
        waitFor("host1 error 104");
        twin.dispose();
        host.dispose();
    }

    @Test
    public void aViewerWhoStoppedBeforeConnectingJoinsOnItsNextPlay() throws Exception {
        NonoRTCEngine host = engine("host1", "room1");
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);

        // The viewer is not hooked to the event list, so its join is seen from the host's side. It
        // has userId 8 and no roomName; the room comes from startPlay.
        RTCServerConfig config = new RTCServerConfig();
        config.wssUri = PusherRoutes.roomSocketUrl(server);
        config.userId = 8;
        config.userName = "viewer1";
        config.channelId = "1";
        NonoRTCPlayerEngine viewer = new NonoRTCPlayerEngine(RuntimeEnvironment.getApplication(), config, null,
                null, new ArrayList<VideoRenderer.Callbacks>());
        // Disconnecting before any connection exists must not stop the later startPlay from
        // joining.
        viewer.disconnect();
        viewer.startPlay("room1");

        waitFor("host1 joined own as viewer1");
        viewer.disconnect();
        host.dispose();
    }

    @Test
    public void aReconnectAfterTheLocalIceFailsKeepsItsNewRoomConnection() throws Exception {
        NonoRTCEngine host = engine("host1", "room1");
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);

        events.clear();
        // Hands the engine a failed ICE state on a connection with the local id, which starts its
        // reconnect.
        host.onIceStatusChanged(PeerConnection.IceConnectionState.FAILED, new KurentoPeerConnection(
                NonoRTCEngine.LOCAL_CONN_ID, true, false, null, null, null));
        waitFor("host1 joined own as " + NonoRTCEngine.LOCAL_CONN_ID);
        // After the rejoin, waits three more seconds so that a late disconnect event from the old
        // socket has time to arrive.
        long settled = System.currentTimeMillis() + 3000;
        TestSession.await(() -> System.currentTimeMillis() > settled);

        // closing the old socket to reconnect is no drop: the new connection stays
        assertFalse(events.toString(), events.contains("host1 state " + NonoRTCEngine.ConnectionState.MY_ROOM_DISCONNECTED));
        host.dispose();
    }
}
