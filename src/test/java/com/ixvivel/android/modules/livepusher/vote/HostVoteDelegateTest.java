/*
 * Checks the host's vote. startVote walks the vote start dialog: title, one option refused, two
 * options accepted, minutes, then start. The interactive socket's votes map, keyed by host id,
 * shows what reached the room. Closing uses the vote button again, which with a vote running opens
 * the "vote_finish_dialog". The last test uses SocketClient directly: two clients on one room URL
 * share a connection, and one client closing while it connects must leave the other able to open
 * and get replies. Each live test uses its own host id, and @After ends it.
 */
package com.ixvivel.android.modules.livepusher.vote;

import static start.TestSession.await;
import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.websocket.common.SocketClient;
import com.ixvivel.android.websocket.common.SocketListener;
import com.pribevel.android.R;

import app.chat.protocol.ChatMessageBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The host's vote: started from the vote button through the room's interactive socket, and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class HostVoteDelegateTest {

    /**
     * Set by goLive and read by endTheLive.
     */
    private ActivityController<LivePusherActivity> controller;

    private LivePusherActivity goLive(int hostId) throws InterruptedException {
        controller = LiveHost.goLive(hostId);
        return controller.get();
    }

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Returns the start dialog so the caller can wait for it to be removed once the vote is sent.
     */
    private DialogFragment startVote(LivePusherActivity activity, String title) throws InterruptedException {
        activity.findViewById(R.id.vote_btn).performClick();
        // Runs the pending main-looper work so the start dialog is added before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vote_start_dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        type(root, R.id.et_input_title, title);
        type(root, R.id.et_input_choose_one, "Tea");
        root.findViewById(R.id.tv_next).performClick(); // an empty option is refused
        assertEquals(activity.getString(R.string.vote_option_params_error), ShadowToast.getTextOfLatestToast());
        // After the refusal, the settings section stays hidden.
        assertFalse(root.findViewById(R.id.ll_input_setting).isShown());
        type(root, R.id.et_input_choose_two, "Coffee");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // Next takes one tap in 500 ms
        root.findViewById(R.id.tv_next).performClick(); // two options pass Next
        assertTrue(root.findViewById(R.id.ll_input_setting).isShown());
        type(root, R.id.et_mins, "5");
        // Starting the vote sends it to the room and closes the dialog.
        root.findViewById(R.id.tv_start_vote).performClick();
        return dialog;
    }

    @Test
    public void theHostStartsAVoteThatTheRoomKeeps() throws Exception {
        LivePusherActivity activity = goLive(7402);
        DialogFragment dialog = startVote(activity, "Tea or coffee?");

        // Waits for both the vote stored for 7402 and the dialog's removal.
        await(() -> socket().votes.containsKey(7402) && !dialog.isAdded());
        JsonObject vote = socket().votes.get(7402);
        assertEquals("Tea or coffee?", vote.get("content").getAsString());
        // Index 1 of option_array is the second option typed, "Coffee".
        assertEquals("Coffee", vote.getAsJsonArray("option_array").get(1).getAsJsonObject().get("text").getAsString());
        assertEquals(activity.getString(R.string.cmm_success), ShadowToast.getTextOfLatestToast());
        // Removes this host's vote, so the votes map does not keep it after this test.
        socket().votes.remove(7402);
    }

    @Test
    public void closingTheVoteEndsItInTheRoomAndShowsItFinished() throws Exception {
        LivePusherActivity activity = goLive(7403);
        DialogFragment start = startVote(activity, "Sea or hills?");
        await(() -> !start.isAdded());

        // With a vote running, the vote button opens the finish dialog instead of the start
        // dialog.
        activity.findViewById(R.id.vote_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoteCloseDialog close = (VoteCloseDialog) activity.getSupportFragmentManager().findFragmentByTag("vote_finish_dialog");
        close.getDialog().findViewById(R.id.tv_finish).performClick();

        // the room hears the vote closed; the host's screen shows it finished
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VoteFinishedDialog));
        // The room no longer holds the vote, and the close dialog is gone.
        assertTrue(!socket().votes.containsKey(7403) && !close.isAdded());
    }

    /** A room tool's socket that does nothing with what it hears; onOpen is told to opened. */
    private static SocketListener listener(boolean[] opened) {
        // onOpen writes into the caller's array; the other callbacks ignore what they receive.
        return new SocketListener() {
            public void onOpen() { opened[0] = true; }
            public void onMessage(String message) { }
            public void onClose() { }
            public void onError(String error) { }
        };
    }

    @Test
    public void aToolLeavingWhileTheRoomSocketConnectsLeavesTheOtherToolAnswered() throws Exception {
        // Both clients use this same room URL, with room_id 7404.
        String url = "ws://" + socket().hostPort() + "/interactive?room_id=7404";
        boolean[] opened = {false};
        // The leaving client's flag array is never read.
        SocketClient leaving = new SocketClient(url, listener(new boolean[1]));
        SocketClient staying = new SocketClient(url, listener(opened));
        // Sending a heartbeat starts the room connection.
        leaving.sendHeartbeat();
        staying.sendHeartbeat(); // both share the room's one socket, still connecting
        // The first client leaves before the shared socket has opened.
        leaving.close();
        // The remaining client still sees the socket open.
        await(() -> opened[0]);

        // A one-element array lets the reply callback store its result for the wait below.
        JSONObject[] reply = new JSONObject[1];
        staying.send(ChatMessageBuilder.buildVoteDataRequest(7404), result -> reply[0] = result);
        await(() -> reply[0] != null);
        // The reply's cmd matches the vote data request sent for room 7404.
        assertEquals("getVoteInteractionData", reply[0].optString("cmd"));
        staying.close();
    }
}
