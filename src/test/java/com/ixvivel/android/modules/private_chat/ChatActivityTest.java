package com.ixvivel.android.modules.private_chat;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.RouteRegister;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;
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
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import app.util.CommonUtils;
import standin.ChatSocketServer;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two users chat over the stand-in's private chat socket; the messages come back from the local database after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatActivityTest {
    private static final int ME = 71;
    private static final int FRIEND = 72;
    private Friend friend;

    /** The other user: a plain client of the stand-in's private chat, speaking its gzipped JSON. */
    static final class Friend extends WebSocketClient {
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();

        Friend(URI uri) {
            super(uri);
        }

        void say(String cmd, JSONObject data) throws Exception {
            send(CommonUtils.encodeGzipPacket(new JSONObject().put("cmd", cmd).put("reqId", 1).put("msg_data", data).toString()));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                heard.add(new JSONObject(CommonUtils.decodePacket(bytes.array())));
            } catch (org.json.JSONException ignored) {
            }
        }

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

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void signIn() throws Exception {
        RouteRegister.register();
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = ME;
        user.accessToken = "token";
        UserSession.setMobileLoginParams("912345678", "886", "secret");
        UserSession.setCurrentUser(user);
        ChatSocketServer socket = (ChatSocketServer) StandInApplication.server.sockets().stream()
                .filter(s -> s instanceof ChatSocketServer).findFirst().get();
        friend = new Friend(URI.create("ws://" + socket.hostPort() + "/chat"));
        friend.connectBlocking();
        friend.say("login", new JSONObject().put("user_id", FRIEND));
    }

    @After
    public void signOut() {
        friend.close();
        UserSession.logout();
        EventBus.getDefault().post(new EventWrapper<>(28674));
        RouteRegister.unregister();
    }

    private static ActivityController<ChatActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationIdentify", FRIEND).putExtra("conversationType", 1);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** The texts of the conversation's rows, top to bottom. */
    private static String shown(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void messagesGoBothWaysAndAreShownAgainAfterARestart() throws Exception {
        ActivityController<ChatActivity> controller = open();
        ChatActivity activity = controller.get();
        waitFor(() -> activity.chatUser != null && obnotro.ObnoTroManager.getInstance().isConnected());
        activity.inputPanel.setInputText("Hello friend");
        activity.findViewById(com.pribevel.android.R.id.btn_chat_send).performClick();
        waitFor(() -> friend.heard.stream().anyMatch(j -> "receiveChatMessage".equals(j.optString("cmd"))));
        JSONObject received = friend.heard.stream().filter(j -> "receiveChatMessage".equals(j.optString("cmd"))).findFirst().get();
        assertEquals("Hello friend", received.getJSONObject("msg_data").getJSONObject("data").getString("msg_content"));

        friend.say("sendChatMessage", new JSONObject().put("to_id", ME).put("msg_id", "f-1")
                .put("data", new JSONObject().put("msg_type", 1).put("msg_content", "Hi back")));
        waitFor(() -> shown(activity.recyclerView).contains("Hi back"));
        assertTrue(shown(activity.recyclerView).matches("(?s).*Hello friend\n.*Hi back\n.*"));

        controller.pause().stop().destroy();
        ChatActivity again = open().get();
        waitFor(() -> shown(again.recyclerView).contains("Hi back"));
        assertTrue(shown(again.recyclerView).matches("(?s).*Hello friend\n.*Hi back\n.*"));
    }
}
