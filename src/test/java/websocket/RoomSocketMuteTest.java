package websocket;

import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ResponseCallback;

import com.ixvivel.android.protocols.entity.LoginUserEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;
import start.TestSession;

import static org.junit.Assert.assertEquals;

/** A user muted in a room by its manager has the room's chat refused, with the reason to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RoomSocketMuteTest {

    private final List<JSONObject> answers = new ArrayList<>();

    private final ResponseCallback collect = new ResponseCallback() {
        @Override
        public void onResponse(JSONObject response) {
            answers.add(response);
        }
    };

    /**
     * Waits until at least count replies have arrived, then requires exactly count, so an
     * unexpected extra reply fails that step.
     */
    private void await(int count) throws InterruptedException {
        TestSession.await(() -> answers.size() >= count);
        assertEquals(count, answers.size());
    }

    @Test
    public void mutedUsersChatIsRefusedWithItsReason() throws Exception {
        LoginUserEntity me = TestSession.signIn(5);
        me.loginname = "Five";
        // The room's owner id stands in the socket's shared params, as the live screens set it.
        ChatMessageBuilder.setSharedParams(new ChatMessageBuilder.CommonParams().setPlatform(77));
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        RoomSocketManager manager = RoomSocketManager.getInstance();
        List<Integer> opened = new ArrayList<>();
        manager.connect("ws://" + socket.hostPort() + "/?roomId=77", 77, false, new RoomSocketClient.RoomSocketCallback() {
            public void onOpen(int roomId, boolean reconnect) { opened.add(roomId); }
            public void onClose(int roomId, boolean reconnect, int code, String reason, boolean remote) { }
            public void onError(int roomId, boolean reconnect, Exception ex) { }
        });
        // Polls for onOpen up to 100 times at 50 ms, about five seconds. No assertion follows, so
        // a connection that never opens only shows up in the later waits.
        for (int i = 0; i < 100 && opened.isEmpty(); i++) {
            Thread.sleep(50);
        }
        manager.markConnected();
        manager.sendEnterRoom(77, "1", "en", false, 0, 0, 0, false, false, false, collect);
        await(1);
        manager.sendMsg(77, "Five", "", 77, "*", "before", 0, collect);
        await(2);
        // The list's text is the failure message, so a wrong reply prints every answer received so
        // far.
        assertEquals(answers.toString(), 0, answers.get(1).optInt("rst"));

        // The manager (the host, 77) mutes user 5 as the user card does; then 5's chat is refused.
        manager.sendForbidden(77, 77, 5, "Five", "", 1, 300, collect);
        await(3);
        manager.sendMsg(77, "Five", "", 77, "*", "after", 0, collect);
        await(4);
        // The reply to the chat after the mute carries code 1010, with the refusal text in desc.
        assertEquals(1010, answers.get(3).optInt("rst"));
        assertEquals("You are banned from chatting in this room", answers.get(3).optString("desc"));
        manager.disconnect();
        ChatMessageBuilder.setSharedParams(null);
        TestSession.signOut();
    }
}
