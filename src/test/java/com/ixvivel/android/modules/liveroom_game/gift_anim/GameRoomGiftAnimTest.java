package com.ixvivel.android.modules.liveroom_game.gift_anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

import android.os.Looper;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.InitTaskQueue;
import com.ixvivel.android.common.helper.task.AllResManager;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomGiftAnimTest {

    @After
    public void logOut() {
        signOut();
    }

    /** Opens game room roomId signed in as userId, with the gift panel showing the stand-in's gifts. */
    private static GameLiveRoomActivity openGiftPanel(int userId, int roomId) throws InterruptedException {
        await(() -> InitTaskQueue.getInstance().isDone());
        TaskManager.getInstance().refresh(); // the gift list is fetched once the settings arrive
        signIn(userId).loginname = "Viewer" + userId;
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(roomId);
        await(() -> ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log.contains("enterRoom " + roomId));
        room.findViewById(R.id.send_gift_btn).performClick();
        await(() -> texts(room.findViewById(R.id.gift_viewpager)).contains("Heart;1;Rose;10;"));
        return room;
    }

    @SuppressWarnings("unchecked")
    private static long coinsAtTheStandIn(int userId) {
        return ((Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins")).get(userId);
    }

    @Test
    public void aGiftSentInTheGameRoomIsChargedAndPlaysItsAnimation() throws InterruptedException {
        GameLiveRoomActivity room = openGiftPanel(4871, 4872);
        room.findViewById(R.id.dialog_send_gift_btn).performClick(); // Heart, 1 coin
        // the room hears the gift back and its small gift animation plays with the sender's name
        await(() -> room.findViewById(R.id.send_username) != null
                && "Viewer4871".contentEquals(((TextView) room.findViewById(R.id.send_username)).getText()));
        assertEquals(99L, coinsAtTheStandIn(4871));
        // once the banner has gone, no row of the gift layout (the room uses two of its three) leaves its block behind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int row : new int[]{R.id.gift_layout_1, R.id.gift_layout_2, R.id.gift_layout_3}) {
            assertFalse(room.findViewById(row).findViewById(R.id.block_low_bg).isShown());
        }
    }
}
