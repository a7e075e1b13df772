package obnotro;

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
public class ObnoTroManagerTest {

    /**
     * Both lists are written from socket and event threads and read by await on the test thread,
     * so copy-on-write lists are used.
     */
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final List<JSONObject> replies = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper<?> event) {
        // Only events with this code are kept; anything else posted to the bus is ignored.
        if (event.getEventCode() == 49158) {
            received.add((JSONObject) event.getData());
        }
    }

    /**
     * One callback serves all three requests, so replies are told apart only by their position in
     * the list.
     */
    private final ResponseCallback reply = new ResponseCallback() {
        @Override
        public void onResponse(JSONObject response) {
            replies.add(response);
        }
    };

    @Test
    public void aMessageSentAfterLoginReachesTheReceiversConnection() throws Exception {
        EventBus.getDefault().register(this);
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        String url = "ws://" + socket.hostPort() + "/chat";
        ObnoTroClient receiver = new ObnoTroClient();
        receiver.connect(url, null);
        ObnoTroManager manager = ObnoTroManager.getInstance();
        manager.connect(url, null);
        await(() -> receiver.isConnected() && manager.isConnected());
        // The receiver logs in as 43, the id the chat request is sent to.
        receiver.send(ChatMessageBuilder.buildLoginWithIdRequest("Bob", 43), reply);
        // The manager logs in as 42, which the delivered message must show as from_id.
        manager.sendWithType("Ann", 42, reply);
        await(() -> replies.size() == 2);
        // Called only after both login replies are in, so both sides are logged in before the chat
        // is sent.
        manager.markConnected();

        manager.sendChatRequest("m1", 43, null, null, "hello", reply);
        await(() -> replies.size() == 3 && !received.isEmpty());
        // The sockets are closed and the bus unregistered before the assertions, so a failed
        // assertion leaves no subscriber behind.
        manager.disconnect();
        receiver.stop();
        EventBus.getDefault().unregister(this);

        assertEquals(0, replies.get(2).getInt("rst"));
        JSONObject message = received.get(0).getJSONObject("msg_data");
        assertEquals("receiveChatMessage", received.get(0).getString("cmd"));
        assertEquals(42, message.getInt("from_id"));
        assertEquals("hello", message.getJSONObject("data").getString("msg_content"));
    }
}
