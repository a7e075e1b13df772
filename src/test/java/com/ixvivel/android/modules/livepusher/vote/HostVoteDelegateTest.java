package com.ixvivel.android.modules.livepusher.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.session.UserSession;
import start.StandInApplication;
import standin.InteractiveSocket;
import standin.PusherRoutes;

/** The host's vote: started from the vote button through the room's interactive socket, and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class HostVoteDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static InteractiveSocket socket() {
        return (InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET);
    }

    /** The host's live, its room's interactive socket entered. */
    private LivePusherActivity goLive(int hostId) throws InterruptedException {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = hostId;
        user.accessToken = "token" + hostId;
        user.country = "TW";
        UserSession.setMobileLoginParams("03123" + hostId, "TW", "secret");
        UserSession.setCurrentUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveEntity entity = new StartLiveEntity();
        entity.stream_mode = "RTMP";
        entity.stream_server = "rtmp://127.0.0.1/live";
        entity.stream_key = "standin-" + hostId;
        entity.stream_params_v2 = new StartLiveEntity.StreamParamsBean();
        Intent intent = LivePusherActivity.createIntent(RuntimeEnvironment.getApplication(), entity, false, false);
        controller = Robolectric.buildActivity(LivePusherActivity.class, intent).setup();
        await(() -> socket().log.contains("enterRoom " + hostId));
        return controller.get();
    }

    @After
    public void endTheLive() {
        controller.pause().stop().destroy();
        websocket.RoomSocketManager.getInstance().disconnect();
        UserSession.logout();
        UserSession.clearLoginParams();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private DialogFragment startVote(LivePusherActivity activity, String title) throws InterruptedException {
        activity.findViewById(R.id.vote_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("vote_start_dialog");
        View root = dialog.getDialog().getWindow().getDecorView();
        type(root, R.id.et_input_title, title);
        type(root, R.id.et_input_choose_one, "Tea");
        type(root, R.id.et_input_choose_two, "Coffee");
        root.findViewById(R.id.tv_next).performClick();
        type(root, R.id.et_mins, "5");
        root.findViewById(R.id.tv_start_vote).performClick();
        return dialog;
    }

    @Test
    public void theHostStartsAVoteThatTheRoomKeeps() throws Exception {
        LivePusherActivity activity = goLive(7402);
        DialogFragment dialog = startVote(activity, "Tea or coffee?");

        await(() -> socket().votes.containsKey(7402) && !dialog.isAdded());
        JsonObject vote = socket().votes.get(7402);
        assertEquals("Tea or coffee?", vote.get("content").getAsString());
        assertEquals("Coffee", vote.getAsJsonArray("option_array").get(1).getAsJsonObject().get("text").getAsString());
        assertEquals(activity.getString(R.string.cmm_success), ShadowToast.getTextOfLatestToast());
        socket().votes.remove(7402);
    }

    @Test
    public void closingTheVoteEndsItInTheRoomAndShowsItFinished() throws Exception {
        LivePusherActivity activity = goLive(7403);
        DialogFragment start = startVote(activity, "Sea or hills?");
        await(() -> !start.isAdded());

        activity.findViewById(R.id.vote_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoteCloseDialog close = (VoteCloseDialog) activity.getSupportFragmentManager().findFragmentByTag("vote_finish_dialog");
        close.getDialog().findViewById(R.id.tv_finish).performClick();

        // the room hears the vote closed; the host's screen shows it finished
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VoteFinishedDialog));
        assertTrue(!socket().votes.containsKey(7403) && !close.isAdded());
    }
}
