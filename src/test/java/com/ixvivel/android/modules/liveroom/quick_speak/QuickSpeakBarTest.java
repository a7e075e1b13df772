/*
 * Signs viewer 78 in, stores two phrases for that user on the server and fetches them through
 * QuickSpeakViewModel. It then opens host 4478's room and waits for the chat socket to enter it.
 * The test taps the quick speak button and checks that the second phrase's chip lies within the
 * bar. It taps that chip, then waits for both the sendMsg log line and the phrase in the public
 * chat.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.onAir;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.ChatSocketServer;
import standin.DataRoutes;
import standin.ExtrasRoutes;
import start.StandInApplication;
import websocket.RoomSocketManager;

/** The show room's quick speak button opens the bar of the viewer's phrases; a phrase tapped there is sent as chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class QuickSpeakBarTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhraseTappedInTheBarIsSentToTheRoom() throws Exception {
        signIn(78).loginname = "Viewer78";
        // the viewer's phrases, saved earlier, as the app fetches them after a sign-in
        ((Map<String, List<String>>) StandInApplication.server.memory.get(ExtrasRoutes.PHRASES)).put("78", List.of("Nice stream", "Great song"));
        // A null argument is passed; the test only waits for the request to reach the server.
        new QuickSpeakViewModel().fetchQuickChats(null);
        // The server log is polled for the quickChatList path, so the phrases are fetched before
        // the room opens.
        await(() -> StandInApplication.server.log.stream().anyMatch(line -> line.endsWith("/configure/quickChatList")));
        onAir(4478);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 4478);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // Both must hold: the server logged enterRoom for this room, and the client's
        // RoomSocketManager reports itself connected.
        await(() -> socketLog().contains("enterRoom 4478") && RoomSocketManager.getInstance().isConnected());

        View button = room.findViewById(R.id.iv_quick_speak_input_image);
        assertTrue(button.isShown());
        button.performClick();
        // The bar may not exist until the click is handled, so its null check comes first.
        await(() -> room.findViewById(R.id.ll_quick_speak_container) != null
                && texts(room.findViewById(R.id.ll_quick_speak_container)).contains("Great song"));
        RecyclerView phrases = room.findViewById(R.id.ll_quick_speak_container).findViewById(R.id.recyclerView);
        // each phrase is a chip of its own in the bar: the second one shows beside the first
        View second = phrases.getChildAt(1);
        // A right edge within the RecyclerView's width means the chip is laid out inside the bar,
        // not pushed past its edge.
        assertTrue(second.isShown() && second.getWidth() > 0 && second.getRight() <= phrases.getWidth());
        second.performClick();
        // Idling the main looper runs the click's posted work before the socket log is polled.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> socketLog().contains("sendMsg 4478"));
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("Great song"));
    }

    private static List<String> socketLog() {
        return ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log;
    }
}
