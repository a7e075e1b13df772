package com.ixvivel.android.modules.liveroom_game.chat_input;

import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.widget.EditText;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.InitTaskQueue;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomChatInputDelegateTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aSignedInViewersChatGoesOverTheRoomSocketIntoThePublicChat() throws Exception {
        await(() -> InitTaskQueue.getInstance().isDone());
        signIn(4861).loginname = "Viewer4861";
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4862);
        await(() -> ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log.contains("enterRoom 4862"));
        ((EditText) room.findViewById(R.id.chat_input_edit)).setText("hello game room");
        room.findViewById(R.id.send_chat_btn).performClick();
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("hello game room"));
        assertTrue(((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log.contains("sendMsg 4862"));
    }
}
