/*
 * Exercises RoomLuckyDrawDelegate inside a LiveRoomActivity opened through
 * RoomVoteDelegateTest.enter. Draw state is kept by the LiveHost socket, and chat traffic is
 * logged by the ChatSocketServer held in the server's memory. One test seeds a running draw before
 * entering. Another pushes a startLuckyDraw command over a second WebSocket connection. A third
 * shows WonLuckyDrawDialog alone in a plain activity. Every test signs out afterwards, so the next
 * starts with no session.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegateTest.delegate;
import static com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegateTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signOut;

/** A viewer enters a room whose draw runs, joins it with a chat line, and is told the server drew them; a viewer already in a room hears of a draw the host starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RoomLuckyDrawDelegateTest {

    /**
     * Host of the first test; the second uses 4304, so its room starts without the draw seeded
     * here.
     */
    static final int HOST = 4302;

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void viewerJoinsAndSeesTheDrawnResult() throws Exception {
        // Gson's lenient parser accepts the unquoted keys and single quotes; effect_end is one
        // minute ahead, so the draw is running when the room opens.
        JsonObject draw = JsonParser.parseString("{draw_id:'d1',host_id:" + HOST + ",create_time:0,draw_config:{winner_count:1,draw_type:1,"
                + "coins_per_winner:300,start_draw_type:2,effect_end:" + (System.currentTimeMillis() + 60000) + "}}").getAsJsonObject();
        // The draw is stored under the host id before the room opens, so the config fetch on entry
        // can find it.
        socket().draws.put(HOST, draw);
        LiveRoomActivity room = enter(HOST, 4392, "getLuckyDrawConfig");
        RoomLuckyDrawDelegate luckyDraw = delegate(room, "luckyDrawDelegate");
        await(() -> luckyDraw.drawActive);
        ChatSocketServer chat = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        // The chat line is typed only after the chat socket has logged enterRoom for this host.
        await(() -> chat.log.contains("enterRoom " + HOST));
        room.findViewById(R.id.tv_chat_input).performClick();
        // Idling the main looper lets the input panel opened by the tap appear before
        // chat_input_edit is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) room.findViewById(R.id.chat_input_edit)).setText("me please");
        room.findViewById(R.id.send_chat_btn).performClick(); // any chat line joins a draw of start type 2
        await(() -> socket().log.contains("sendBarrage " + HOST));
        draw.getAsJsonObject("draw_config").addProperty("effect_end", System.currentTimeMillis()); // the draw's time is up
        // The change is made on the very JsonObject the socket keeps, so no new command is needed;
        // the result dialog is then found by its tag handle_dialog.
        await(() -> room.getSupportFragmentManager().findFragmentByTag("handle_dialog") != null);
        WonLuckyDrawDialog won = (WonLuckyDrawDialog) room.getSupportFragmentManager().findFragmentByTag("handle_dialog");
        // coins_per_winner 300 from the seeded config shows as "x 300".
        assertEquals("x 300", won.tvPerscoin.getText().toString());
    }

    @Test
    public void viewerInTheRoomHearsOfADrawTheHostStarts() throws Exception {
        int host = 4304;
        LiveRoomActivity room = enter(host, 4393, "enterRoom");
        RoomLuckyDrawDelegate luckyDraw = delegate(room, "luckyDrawDelegate");
        assertFalse(luckyDraw.drawActive);
        // A second client, using the host's own id for room_id and __user_id, plays the host's
        // tools; its callbacks stay empty because only send is used.
        WebSocketClient hostTools = new WebSocketClient(new URI("ws://" + socket().hostPort() + "/?room_id=" + host + "&__user_id=" + host)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        // connectBlocking waits for the handshake, so the command below goes out on an open
        // connection.
        hostTools.connectBlocking();
        hostTools.send("{cmd:'startLuckyDraw',msg_data:{host_id:" + host + ",winner_count:1,draw_type:1,coins_per_winner:20,"
                + "start_draw_type:0,effect_minute:1,join_requirement:[{type:1,barrage:'hello'}]}}"); // as the host's draw dialog sends it
        await(() -> luckyDraw.drawActive);
        hostTools.close();
        // The barrage from the command's join_requirement reaches the delegate's drawConfig, so
        // the config comes from the broadcast.
        assertEquals("hello", luckyDraw.drawConfig.join_requirement.get(0).barrage);
    }

    @Test
    public void theWinnersDialogFitsThePortraitScreen() {
        // A bare FragmentActivity is enough, since only the dialog's window width is checked.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        // draw_type 1 and 300 won coins match the draw of the first test.
        args.putInt("draw_type", 1);
        args.putInt("won_coins", 300);
        WonLuckyDrawDialog won = new WonLuckyDrawDialog(); // as the room shows it in portrait
        won.setArguments(args);
        won.show(activity.getSupportFragmentManager(), "handle_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // The window width must equal the full screen width that ScreenUtils reports.
        assertEquals(ScreenUtils.getScreenWidth(activity), won.getDialog().getWindow().getAttributes().width);
    }
}
