package com.ixvivel.android.modules.liveroom_game.chat_input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;
import websocket.RoomSocketManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomChatInputDelegateTest {

    @After
    public void logOut() {
        GameLiveRoomActivityTest.close();
        signOut();
    }

    /** Signed in as userId, types text in game room roomId once it is entered, and sends it. */
    private static GameLiveRoomActivity send(int userId, int roomId, String text) throws InterruptedException {
        signIn(userId).loginname = "Viewer" + userId;
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(roomId);
        // Typing before this point could send before the room socket is up, and the socket log
        // would not show the message.
        await(() -> socketLog().contains("enterRoom " + roomId) && RoomSocketManager.getInstance().isConnected()); // the app has the enter reply
        ((EditText) room.findViewById(R.id.chat_input_edit)).setText(text);
        room.findViewById(R.id.send_chat_btn).performClick();
        return room;
    }

    private static List<String> socketLog() {
        return ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log;
    }

    @Test
    public void aSignedInViewersChatGoesOverTheRoomSocketIntoThePublicChat() throws Exception {
        GameLiveRoomActivity room = send(4861, 4862, "hello game room");
        // The echo arrives asynchronously, so the test polls the joined texts of the chat view
        // rather than checking once.
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("hello game room"));
        // A log line naming room 4862 shows the message went over that room's socket.
        assertTrue(socketLog().contains("sendMsg 4862"));
    }

    @Test
    public void aChatTypedPastOneHundredTwentyCharactersIsCutThereAndSaysSo() throws Exception {
        // 121 characters is one more than the limit.
        GameLiveRoomActivity room = send(4863, 4864, "x".repeat(121));
        // This is checked straight after the click with no waiting, so the warning must come out
        // during the send itself.
        assertEquals(room.getString(R.string.liveroom_chat_msg_too_long), ShadowToast.getTextOfLatestToast());
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("x".repeat(120)));
        // 120 x's present but 121 absent proves that exactly 120 were kept.
        assertFalse(texts(room.findViewById(R.id.public_chat_view)).contains("x".repeat(121)));
    }

    @Test
    public void theUprightRoomsEmojiPanelIsAsWideAsTheScreen() throws Exception {
        // No socket wait here, because opening the emoji panel does not depend on the room socket.
        signIn(4865);
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4866);
        room.findViewById(R.id.nn_room_btn_emoji).performClick();
        DisplayMetrics screen = room.getResources().getDisplayMetrics();
        View root = room.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the exact screen size; without this,
        // getWidth would not hold a measured value to compare.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        View panel = room.findViewById(R.id.rl_emotion_container);
        assertTrue(panel.isShown());
        assertEquals(screen.widthPixels, panel.getWidth());
    }
}
