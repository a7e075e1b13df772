package websocket;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ResponseCallback;

import com.pribevel.common.event.EventWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RoomSocketManagerTest {

    private final List<JSONObject> heard = new CopyOnWriteArrayList<>();
    private final List<JSONObject> replies = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper<?> event) {
        // Only pushes with code 49153 are kept; any other event posted on the bus is ignored.
        if (event.getEventCode() == 49153) {
            heard.add((JSONObject) event.getData());
        }
    }

    @Test
    public void theHostEnteringItsRoomIsAnsweredAndHeardByTheRoomsViewer() throws Exception {
        EventBus.getDefault().register(this);
        // as the live screens do: the host's user id (the room's id) in the shared params
        ChatMessageBuilder.setSharedParams(new ChatMessageBuilder.CommonParams().setPlatform(7));
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        String url = "ws://" + socket.hostPort() + "?roomId=7";
        RoomSocketClient viewer = new RoomSocketClient();
        viewer.connect(url, 7, false, null);
        RoomSocketManager.getInstance().connect(url, 7, false, null);
        // Waits until both connections report open, so the enter message goes out on a live socket
        // while the room has two members.
        await(() -> viewer.isConnected() && RoomSocketManager.getInstance().isConnected());

        RoomSocketManager.getInstance().sendEnterRoom(7, "Ann", "", false, 0, 0, 0, false, false, false,
                new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        replies.add(response);
                    }
                });
        await(() -> !replies.isEmpty() && !heard.isEmpty());
        // Teardown comes before the assertions, so a failed assertion still leaves the singleton
        // disconnected and the bus unregistered.
        RoomSocketManager.getInstance().disconnect();
        viewer.stop();
        EventBus.getDefault().unregister(this);
        ChatMessageBuilder.setSharedParams(null);

        assertEquals(0, replies.get(0).getInt("rst"));
        // Two connections have joined room 7: the viewer and the manager.
        assertEquals(2, replies.get(0).getInt("userCount"));
        assertEquals("onAdd", heard.get(0).getString("cmd"));
        assertEquals("Ann", heard.get(0).getString("userName"));
        assertEquals(7, heard.get(0).getInt("roomId"));
    }
}
