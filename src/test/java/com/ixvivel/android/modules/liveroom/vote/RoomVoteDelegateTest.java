package com.ixvivel.android.modules.liveroom.vote;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevel.android.R;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegateTest;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceConfigManager;
import com.ixvivel.android.modules.liveroom_game.entrance.EntrancePublicAdapter;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import app.settings.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** A viewer who enters a room with a running vote opens it from the entrance strip, votes, and sees the counts the server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RoomVoteDelegateTest {

    static final int HOST = 4303;

    @After
    public void logOut() {
        signOut();
    }

    /** The room's delegate held in the activity's field of that name. */
    @SuppressWarnings("unchecked")
    public static <T> T delegate(LiveRoomActivity room, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = LiveRoomActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(room);
    }

    /** Signs the viewer in and opens the host's room; done once the room's interactive socket answered `cmd`. */
    public static LiveRoomActivity enter(int host, int viewer, String cmd) throws InterruptedException {
        LoginUserEntity me = signIn(viewer);
        me.loginname = "Viewer" + viewer;
        start.TestSession.onAir(host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", host);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        await(() -> socket().log.contains(cmd + " " + host));
        return room;
    }

    @Test
    public void viewerVotesAndSeesCounts() throws Exception {
        long now = System.currentTimeMillis(); // a vote started 30 s ago with a minute left
        socket().votes.put(HOST, JsonParser.parseString("{host_id:" + HOST + ",content:'Next game?',ts:" + (now - 30000) + ",end_limit:" + (now + 60000)
                + ",option_array:[{option_id:1,text:'Chess',collect_num:2},{option_id:2,text:'Go',collect_num:0}]}").getAsJsonObject());
        socket().voters.remove(HOST); // a vote of its own: no one has voted in it yet
        // the room entrances the app's start fetches (the stand-in's list names the vote)
        RemoteConfig.getInstance().flush();
        await(() -> EntranceConfigManager.getInstance().getConfig() != null);
        LiveRoomActivity room = enter(HOST, 4391, "getVoteInteractionData");
        RoomVoteDelegate votes = delegate(room, "voteDelegate");
        await(() -> votes.getVoteData() != null);
        // the viewer entered during the vote: its row in the room's entrance strip opens it
        RecyclerView strip = room.findViewById(R.id.rcv_public_entrance);
        EntrancePublicAdapter entrances = (EntrancePublicAdapter) strip.getAdapter();
        await(() -> voteRow(entrances) >= 0 && strip.findViewHolderForAdapterPosition(voteRow(entrances)) != null);
        View row = strip.findViewHolderForAdapterPosition(voteRow(entrances)).itemView;
        HostGuessDelegateTest.tappable(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoteSendDialog dialog = (VoteSendDialog) room.getSupportFragmentManager().findFragmentByTag("vote_finish_dialog");
        assertEquals("Go", dialog.tvSendTwo.getText().toString());
        HostGuessDelegateTest.tappable(dialog.tvSendTwo);
        dialog.tvSendTwo.performClick();
        await(() -> "1".equals(dialog.tvChooseTwo.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        // the counts the room hears go on counting down from the server's time, not from the vote's start
        String[] left = dialog.mTimerTextView.getText().toString().split(":");
        assertTrue(dialog.mTimerTextView.getText() + " left", Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]) <= 60);
        assertEquals("2", dialog.tvChooseOne.getText().toString());
        assertEquals("Go (your choice)", dialog.tvTwo.getText().toString()); // the mark after the chosen option, a space apart
        int sent = socket().log.size();
        dialog.tvSendOne.performClick(); // a second vote is refused with the server's message
        await(() -> socket().log.stream().skip(sent).anyMatch(("sendVoteInteraction " + HOST)::equals)); // the log grows meanwhile: no sublist of it
        await(() -> ShadowToast.showedToast("You have already voted"));
        assertEquals("2", dialog.tvChooseOne.getText().toString());
    }

    @Test
    public void aNewVoteReopensTheEndedDialog() throws Exception {
        socket().votes.remove(HOST); // no vote running when the viewer enters
        LiveRoomActivity room = enter(HOST, 4392, "getVoteInteractionData");
        ChatSocketServer chat = (ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET);
        await(() -> chat.tell(HOST, voteCreated("Tea", "Coffee", 2000)) > 0); // the host starts a vote of 2 s
        await(() -> room.getSupportFragmentManager().findFragmentByTag("vote_finish_dialog") != null);
        VoteSendDialog dialog = (VoteSendDialog) room.getSupportFragmentManager().findFragmentByTag("vote_finish_dialog");
        await(() -> dialog.mTimerTextView != null && room.getString(R.string.luckydraw_end).equals(dialog.mTimerTextView.getText().toString())); // it ran out
        assertEquals(View.GONE, dialog.llSend.getVisibility());
        chat.tell(HOST, voteCreated("Rain", "Sun", 60000)); // the host starts another one: the open dialog takes it
        await(() -> dialog.llSend.getVisibility() == View.VISIBLE);
        assertEquals("Sun", dialog.tvSendTwo.getText().toString());
    }

    /** What the chat socket tells the room when its host starts a vote of two options, ending in `millis`. */
    private static JsonObject voteCreated(String one, String two, long millis) {
        long now = System.currentTimeMillis();
        return JsonParser.parseString("{cmd:'runCmdNotify',type:3,runCmd:'on_vote_create',runBody:{host_id:" + HOST
                + ",content:'Which?',ts:" + now + ",end_limit:" + (now + millis) + ",option_array:[{option_id:1,text:'" + one
                + "',collect_num:0},{option_id:2,text:'" + two + "',collect_num:0}]}}").getAsJsonObject();
    }

    private static int voteRow(EntrancePublicAdapter entrances) {
        for (int i = 0; i < entrances.getData().size(); i++) {
            if ("vote".equals(entrances.getData().get(i).identity)) {
                return i;
            }
        }
        return -1;
    }
}
