package com.ixvivel.android.modules.liveroom_game.liveend;

import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;
import websocket.RoomSocketManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameLiveEndDelegateTest {

    @After
    public void leaveTheRoomSocket() {
        // Runs after each test so no room is left open into the next one.
        GameLiveRoomActivityTest.close();
    }

    /** The host is not live at the stand-in. */
    @SuppressWarnings("unchecked")
    public static void offAir(int hostId) {
        ((Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live", k -> new ConcurrentHashMap<>())).put(hostId, false);
    }

    @Test
    public void aRoomWhoseHostIsNotLiveShowsTheLiveEndAndALiveRoomPickedThereOpensInPlace() throws Exception {
        // the viewer was in a room that is live
        start.TestSession.onAir(4881);
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/enterstudio?user_id=4881").openStream().close();
        // Host 4882 is marked off air before its room opens, so the live end shows on entry.
        offAir(4882);
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4882);
        View end = room.findViewById(R.id.rl_game_live_end_v2);
        RecyclerView rooms = room.findViewById(R.id.rv_game_live_end_recommend);
        await(() -> end.isShown() && rooms.isShown() && rooms.getChildCount() > 0);
        // The live end names the room's host as "ID:4882".
        assertTrue(texts(end).contains("ID:4882"));

        // The tap opens the recommended room in this same activity; the check below reads the name
        // view from the same room object.
        rooms.getChildAt(0).performClick();
        TextView name = room.findViewById(R.id.tv_name);
        // Both the hidden live end and the name "User4881" must hold, which proves the activity
        // switched to 4881's room.
        await(() -> !end.isShown() && "User4881".contentEquals(name.getText()));
    }

    @Test
    public void whenTheHostIsLiveAgainTheRoomLeavesTheLiveEnd() throws Exception {
        offAir(4883);
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4883);
        View end = room.findViewById(R.id.rl_game_live_end_v2);
        // The test also waits for the socket, because the restart below is only heard over it.
        await(() -> end.isShown() && RoomSocketManager.getInstance().isConnected());
        // the host starts again: the room's socket hears onLiveStart
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/startV2?__user_id=4883&user_id=4883&live_type=2").openStream().close();
        // Nothing else in the app is touched, so only the socket event can hide the view here.
        await(() -> !end.isShown());
    }
}
