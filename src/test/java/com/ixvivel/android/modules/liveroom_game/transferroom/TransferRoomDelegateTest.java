package com.ixvivel.android.modules.liveroom_game.transferroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.http.HttpManager;
import okhttp3.Dispatcher;
import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;
import websocket.RoomSocketManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class TransferRoomDelegateTest {

    @After
    public void leaveTheRoomSocket() {
        GameLiveRoomActivityTest.close();
    }

    /** Runs what the main looper holds; true when then no request of the app is on its way. */
    private static boolean answered() {
        shadowOf(Looper.getMainLooper()).idle();
        Dispatcher http = HttpManager.getInstance().getClient().dispatcher();
        return http.runningCallsCount() + http.queuedCallsCount() == 0;
    }

    /** The room's host moves its viewers to another host's room: prepare, then start; the room shows it prepared. */
    private static View transfer(GameLiveRoomActivity room, String step, int from, int to) throws Exception {
        // the room has its enter answer, its socket is in the host's room (which the host's room hears on), and the
        // requests that follow (the transfer status the room asks for once in) are answered: one answered after the
        // prepare would reload the room
        await(() -> ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log.contains("enterRoom " + from)
                && RoomSocketManager.getInstance().isConnected() && room.getRoomData().getEnterStudioEntity() != null
                && answered() && answered());
        start.TestSession.onAir(to); // a host moves only to a live host
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/weex_ws/transferLive/" + step + "?__user_id=" + from + "&to_host_id=" + to).openStream().close();
        View prepared = room.findViewById(R.id.ll_transfer_room_prepared);
        await(() -> !"prepare".equals(step) || prepared.isShown());
        return prepared;
    }

    @Test
    public void aViewerWhoKeepsFollowingIsTakenToTheRoomTheHostMovesTo() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4891);
        View prepared = transfer(room, "prepare", 4891, 4892);
        assertTrue(texts(prepared).startsWith("User4891 is moving to User4892's room;Follow in ")); // following, checked

        transfer(room, "start", 4891, 4892);
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(GameLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4892, next.getIntExtra("roomId", 0));
    }

    @Test
    public void aViewerWhoStopsFollowingStaysAndWatchesTheOtherHostHere() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4893);
        transfer(room, "prepare", 4893, 4894).performClick(); // unticks following
        transfer(room, "start", 4893, 4894);
        View playing = room.findViewById(R.id.ll_transfer_room_playing);
        await(playing::isShown);
        assertEquals("Now in User4894's room;Go;", texts(playing));
        assertNull(shadowOf(room).getNextStartedActivity());
        assertEquals(4894, room.getRoomData().getDisplayCount());
    }

    @Test
    public void whenTheHostCancelsTheViewerStaysAndIsToldSo() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4896);
        View prepared = transfer(room, "prepare", 4896, 4897);
        transfer(room, "cancel", 4896, 4897);
        await(() -> !prepared.isShown() && ShadowToast.showedToast("The room transfer was cancelled"));
        assertNull(shadowOf(room).getNextStartedActivity());
        assertEquals(4896, room.getRoomData().getDisplayCount());
    }
}
