/*
 * Runs a private-chat round trip against the chat socket server reached through
 * StandInApplication.server. Setup drops any earlier chat sockets, signs in ME, and connects a
 * Friend client that logs in as FRIEND. The test opens ChatActivity for FRIEND and waits until
 * both the activity and the server see ME online. It sends a message from the input panel and
 * checks that the Friend decodes it, then has the Friend reply and waits for both texts in the
 * activity's list. It then destroys the activity and opens a new one, which must show both
 * messages again. Teardown closes the Friend and releases the same singletons that setup released.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Intent;
import android.os.Looper;

import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.main.privatechat.PrivateChatSocketManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.CommonUtils;
import standin.ChatSocketServer;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Two users chat over the stand-in's private chat socket; the messages come back from the local database after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatActivityTest {
    /**
     * Fixed user ids; FRIEND also serves as the conversation id passed to ChatActivity.
     */
    private static final int ME = 71;
    private static final int FRIEND = 72;
    private Friend friend;
    private ChatSocketServer socket;
    /** both messages, in the order they were sent */
    private static final String BOTH = "(?s).*Hello friend;.*Hi back;.*";

    /** The other user: a plain client of the stand-in's private chat, speaking its gzipped JSON. */
    static final class Friend extends WebSocketClient {
        /**
         * Filled on the socket's thread and polled by await on the test thread, hence the
         * copy-on-write list.
         */
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();

        Friend(URI uri) {
            super(uri);
        }

        void say(String cmd, JSONObject data) throws Exception {
            // Wraps data as msg_data in an envelope with cmd and a fixed reqId of 1, then
            // gzip-encodes the JSON string through CommonUtils before sending it.
            send(CommonUtils.encodeGzipPacket(new JSONObject().put("cmd", cmd).put("reqId", 1).put("msg_data", data).toString()));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                // A packet that does not parse as JSON is dropped silently, so an await on heard
                // just keeps waiting rather than failing here.
                heard.add(new JSONObject(CommonUtils.decodePacket(bytes.array())));
            } catch (org.json.JSONException ignored) {
            }
        }

        /**
         * The remaining callbacks are required by WebSocketClient and left empty; text messages
         * are ignored.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * The sockets of an earlier session let go, as the main screen does on leaving; ChatActivity
     * starts them again.
     */
    @Before
    public void logIn() throws Exception {
        PrivateChatSocketManager.INSTANCE.release();
        MainEventDispatcher.INSTANCE.stop();
        signIn(ME);
        // Picks the first ChatSocketServer among the server's sockets; get() throws if none is
        // registered.
        socket = (ChatSocketServer) StandInApplication.server.sockets().stream()
                .filter(s -> s instanceof ChatSocketServer).findFirst().get();
        friend = new Friend(URI.create("ws://" + socket.hostPort() + "/chat"));
        // connectBlocking waits for the handshake, so the login below is never sent on an unopened
        // connection.
        friend.connectBlocking();
        friend.say("login", new JSONObject().put("user_id", FRIEND));
        // Waits until the server lists FRIEND as online, so the test does not begin before
        // FRIEND's login is processed.
        await(() -> socket.online(FRIEND));
    }

    @After
    public void logOut() {
        friend.close();
        signOut();
        // Released again after signOut so the next test's setup finds no chat socket left from
        // this one.
        PrivateChatSocketManager.INSTANCE.release();
        MainEventDispatcher.INSTANCE.stop();
    }

    private static ActivityController<ChatActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationIdentify", FRIEND).putExtra("conversationType", 1);
        // setup() takes the activity through create, start, resume and visible before returning.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    @Test
    public void messagesGoBothWaysAndAreShownAgainAfterARestart() throws Exception {
        ActivityController<ChatActivity> controller = open();
        ChatActivity activity = controller.get();
        // Both conditions must hold: the activity has its chat partner loaded and its own socket
        // login has reached the server.
        await(() -> activity.chatUser != null && socket.online(ME));
        assertTrue("the app logs in to the chat socket", socket.online(ME));
        Thread.sleep(100); // the login's answer reaches the app
        // Runs the main-looper tasks posted by the login answer before typing, so the send happens
        // after the app has handled it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.inputPanel.setInputText("Hello friend");
        activity.findViewById(com.pribevel.android.R.id.btn_chat_send).performClick();
        // Only packets whose cmd is receiveChatMessage count; any other command the Friend hears
        // is skipped.
        await(() -> friend.heard.stream().anyMatch(j -> "receiveChatMessage".equals(j.optString("cmd"))));
        JSONObject received = friend.heard.stream().filter(j -> "receiveChatMessage".equals(j.optString("cmd"))).findFirst().get();
        // The text sits two levels deep, under msg_data and then data, in the packet the Friend
        // receives.
        assertEquals("Hello friend", received.getJSONObject("msg_data").getJSONObject("data").getString("msg_content"));

        // The reply addresses ME in to_id and uses the same data shape, msg_type 1 with
        // msg_content, as the message received above.
        friend.say("sendChatMessage", new JSONObject().put("to_id", ME).put("msg_id", "f-1")
                .put("data", new JSONObject().put("msg_type", 1).put("msg_content", "Hi back")));
        await(() -> texts(activity.recyclerView).matches(BOTH));
        assertTrue(texts(activity.recyclerView), texts(activity.recyclerView).matches(BOTH));

        // The first activity is torn down fully, so the second instance can only show the messages
        // from what was saved, not from the old instance's memory.
        controller.pause().stop().destroy();
        ChatActivity again = open().get();
        await(() -> texts(again.recyclerView).matches(BOTH));
        assertTrue(texts(again.recyclerView), texts(again.recyclerView).matches(BOTH));
    }
}
