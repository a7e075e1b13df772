/*
 * Checks the host's lucky draw through the live activity's draw button. openStartDialog fills the
 * first step of the "setting_dialog": prize count, 20 coins per prize and 5 minutes. A command
 * step and the "pay_dialog" then send the draw over the interactive socket, whose draws map, keyed
 * by host id, the tests read. Ending goes through the "handle_dialog" and shows joined viewers in
 * the "namelist_dialog". The coin balance is taken from UserSession.currentUser.available_account,
 * which is set before the dialog opens. Each test uses its own host id, and @After ends the live.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import static start.TestSession.await;
import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.session.UserSession;

/** The host's lucky draw: started from the draw button through its own interactive socket, drawn by the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class HostLuckyDrawDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    @Test
    public void theHostStartsADrawEndsItAndSeesTheWinner() throws Exception {
        controller = LiveHost.goLive(7501);
        LivePusherActivity activity = controller.get();
        // 2 prizes of 20 coins need 40 coins, within the balance of 100.
        UserSession.currentUser.available_account = 100;
        View root = openStartDialog(activity, "2");
        // Submitting step one moves the dialog on to the command step.
        root.findViewById(R.id.tv_submit).performClick();
        // Lets the main looper run the step change before the command field is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) root.findViewById(R.id.et_command)).setText("lucky");
        root.findViewById(R.id.tv_submit).performClick();
        // Runs the pending main-looper work so the pay dialog is added and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((LDPayDialog) dialog(activity, "pay_dialog")).getDialog().findViewById(R.id.tv_confrim).performClick();
        // The start toast appears once the draw has been sent.
        await(() -> activity.getString(R.string.luckydraw_submit_start).equals(ShadowToast.getTextOfLatestToast()));
        // The typed command "lucky" arrives as the barrage entry of the draw's first join
        // requirement.
        assertEquals("lucky", socket().draws.get(7501).getAsJsonObject("draw_config").getAsJsonArray("join_requirement")
                .get(0).getAsJsonObject().get("barrage").getAsString());

        socket().draws.get(7501).add("joined", JsonParser.parseString("[7502]")); // a viewer sent the command
        activity.findViewById(R.id.luckydraw_btn).performClick();
        await(() -> dialog(activity, "handle_dialog") != null);
        // Ending the draw leads on to the name list of joined viewers.
        dialog(activity, "handle_dialog").getDialog().findViewById(R.id.tv_end_luckydraw).performClick();

        await(() -> dialog(activity, "namelist_dialog") != null);
        View names = dialog(activity, "namelist_dialog").getDialog().getWindow().getDecorView();
        // One joined viewer, 7502, gives a count of "1" and one row.
        assertEquals("1", ((TextView) names.findViewById(R.id.tv_join_count)).getText().toString());
        assertEquals(1, ((RecyclerView) names.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // After ending, the socket no longer reports a running draw for this host.
        assertFalse(socket().drawRunning(7501));
    }

    @Test
    public void prizesBeyondTheHostsCoinsShowTheShortfallAndStartNothing() throws Exception {
        controller = LiveHost.goLive(7503);
        // One coin short of the 100 that 5 prizes of 20 coins need.
        UserSession.currentUser.available_account = 99;
        View root = openStartDialog(controller.get(), "5"); // 5 prizes of 20 coins need 100
        root.findViewById(R.id.tv_submit).performClick();

        // The shortfall is shown, the draw-type step stays hidden, and no draw reaches the socket.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_balance_insufficient).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_luckydraw_type_container).getVisibility());
        assertFalse(socket().draws.containsKey(7503));
    }

    @Test
    public void clearingTheTimeDisablesTheNextStep() throws Exception {
        controller = LiveHost.goLive(7504);
        View root = openStartDialog(controller.get(), "2");
        ((EditText) root.findViewById(R.id.et_mins)).setText("");
        assertFalse(root.findViewById(R.id.tv_submit).isEnabled());
    }

    /** Opens the start dialog from the draw button and fills step one: prizes of 20 coins for 5 minutes. */
    private static View openStartDialog(LivePusherActivity activity, String prizes) throws InterruptedException {
        View button = activity.findViewById(R.id.luckydraw_btn);
        // Waits for the live activity to show the draw button before clicking it.
        await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        await(() -> dialog(activity, "setting_dialog") != null);
        View root = dialog(activity, "setting_dialog").getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_prize_num)).setText(prizes);
        ((EditText) root.findViewById(R.id.et_gold_num)).setText("20");
        ((EditText) root.findViewById(R.id.et_mins)).setText("5");
        return root;
    }

    private static DialogFragment dialog(LivePusherActivity activity, String tag) {
        // Returns null when no fragment has the tag, which is why the callers wait for a non-null
        // result.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
