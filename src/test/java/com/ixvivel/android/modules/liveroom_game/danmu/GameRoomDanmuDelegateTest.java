package com.ixvivel.android.modules.liveroom_game.danmu;

import static start.TestSession.await;
import static start.TestSession.texts;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URI;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomDanmuDelegateTest {

    @Test
    public void aBarrageAnotherViewerSendsEntersTheGameRoomsDanmuLane() throws Exception {
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4881);
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        await(() -> socket.log.contains("enterRoom 4881"));
        // another viewer of the room, on the room socket
        WebSocketClient fan = new WebSocketClient(new URI("ws://" + socket.hostPort() + "/?roomId=4881")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        // This blocks until the handshake completes, so the send below cannot run before the
        // connection is open.
        fan.connectBlocking();
        ShadowChoreographer.setPaused(true); // no frames: the barrage stays where it enters
        fan.send(new JSONObject().put("cmd", "sendBarrage").put("userId", 9481).put("userName", "Fan9481")
                .put("msg", "Nice play").toString());
        // Exact equality: the lane holds only this barrage, with its sender name and text each
        // ended by ";".
        await(() -> texts(room.findViewById(R.id.live_danmu_layout_1)).equals("Fan9481;Nice play;"));
        // Closed so the extra connection does not outlive the test.
        fan.close();
    }
}
