package com.ixvivel.android.modules.liveroom_game;

import static com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest.shownWithSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.liveroom_game.chat_input.pay.PayChatViewModel;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;
import websocket.RoomSocketManager;

/** The game room's pay chat: the input bar's pay chat button, its panel of tiers, the send and the pinned list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GamePayChatTest {

    private static List<String> socketLog() {
        return ((standin.ChatSocketServer) StandInApplication.server.memory.get(standin.DataRoutes.SOCKET)).log;
    }

    /** Opens room 20001 signed in as userId, opens the chat input and its pay chat panel; answers the panel. */
    private static GameLiveRoomActivity openPanel(int userId) throws Exception {
        start.TestSession.signIn(userId).available_account = 100;
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(20001);
        await(() -> socketLog().contains("enterRoom 20001") && RoomSocketManager.getInstance().isConnected());
        // the input shows the button if the host's pay chat config has come when it opens
        await(ViewModelProviders.of(room).get(PayChatViewModel.class)::isSwitchEnabled);
        room.findViewById(R.id.chat_et).performClick();
        await(() -> shownWithSize(room, R.id.pay_chat_btn));
        room.findViewById(R.id.pay_chat_btn).performClick();
        View panels = room.findViewById(R.id.coordinator_dialog);
        await(() -> panels.findViewById(R.id.rcv_pay_item) != null && shownWithSize(room, R.id.tv_submit));
        return room;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aViewerWritesAPayMessageAtATierAndSendsItItIsPinnedAndItsCoinsCharged() throws Exception {
        GameLiveRoomActivity room = openPanel(43131);
        View panel = room.findViewById(R.id.coordinator_dialog);
        // the second tier: 30 coins
        RecyclerView tiers = panel.findViewById(R.id.rcv_pay_item);
        assertEquals(3, tiers.getAdapter().getItemCount());
        tiers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the message is written in the input dialog its field opens
        panel.findViewById(R.id.tv_input_pay_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.chat_input_edit)).setText("Well played");
        input.findViewById(R.id.send_chat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Well played", ((android.widget.TextView) panel.findViewById(R.id.tv_input_pay_chat)).getText().toString());
        assertTrue(panel.findViewById(R.id.tv_submit).isEnabled());
        panel.findViewById(R.id.tv_submit).performClick();
        // pinned in the room's pay message strip, and charged: 100 - 30
        await(() -> shownWithSize(room, R.id.rl_pay_message)
                && ((RecyclerView) room.findViewById(R.id.rcv_pay_message)).getAdapter().getItemCount() == 1);
        assertEquals(70L, UserSession.getCurrentUser().available_account);
        assertEquals(70L, (long) ((Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins")).get(43131));
        // a tap on the pinned message shows it
        ((RecyclerView) room.findViewById(R.id.rcv_pay_message)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(room.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(start.TestSession.texts(popup).contains(";Well played;"));
    }

    @Test
    public void anEmptyPayMessageIsNotSent() throws Exception {
        View panel = openPanel(43132).findViewById(R.id.coordinator_dialog);
        long sent = socketLog().stream().filter(l -> l.startsWith("sendPayMsg")).count();
        // nothing written: the send is off, and a tap on it sends nothing and leaves the panel open
        assertFalse(panel.findViewById(R.id.tv_submit).isEnabled());
        panel.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(sent, socketLog().stream().filter(l -> l.startsWith("sendPayMsg")).count());
        assertTrue(panel.findViewById(R.id.tv_submit).isShown());
    }

    @After
    public void closeTheRoom() {
        GameLiveRoomActivityTest.close();
        start.TestSession.signOut();
    }
}
