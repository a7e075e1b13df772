package com.ixvivel.android.modules.livepusher.guess;

import static start.TestSession.await;
import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.livepusher.guess.create.HostGuessCreateDialog;
import com.ixvivel.android.modules.livepusher.guess.desc.GuessDescActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The host's guess: created from the guess button through the room's interactive socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class HostGuessDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    /** Opens the create dialog from the guess button, fills one item, accepts the terms and submits. */
    private HostGuessCreateDialog openCreateDialog(int hostId) throws InterruptedException {
        // goLive returns only after the host entered the room, so the socket is ready for a
        // create.
        controller = LiveHost.goLive(hostId);
        LivePusherActivity activity = controller.get();
        activity.findViewById(R.id.guess_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle before this commits the fragment transaction, so the "guess_create_dialog" tag
        // finds it.
        return (HostGuessCreateDialog) activity.getSupportFragmentManager().findFragmentByTag("guess_create_dialog");
    }

    private HostGuessCreateDialog createGuess(int hostId, String title, String left, String right) throws InterruptedException {
        HostGuessCreateDialog dialog = openCreateDialog(hostId);
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView items = root.findViewById(R.id.rcv_guess_item);
        // Only the first item row is filled; it must already be bound, or
        // findViewHolderForAdapterPosition(0) returns null.
        View item = items.findViewHolderForAdapterPosition(0).itemView;
        tappable(item.findViewById(R.id.et_title));
        ((EditText) item.findViewById(R.id.et_title)).setText(title);
        ((EditText) item.findViewById(R.id.et_guess_option_left)).setText(left);
        ((EditText) item.findViewById(R.id.et_guess_option_right)).setText(right);
        View terms = root.findViewById(R.id.iv_check);
        tappable(terms);
        // Tapped only when not yet selected, so the terms end up accepted whatever the box's
        // starting state.
        if (!terms.isSelected()) {
            terms.performClick();
        }
        tappable(root.findViewById(R.id.tv_submit));
        root.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    /** A view the host taps: shown, with a size, after the dialog's layout pass. */
    public static void tappable(View view) {
        // Draining the looper runs the pending layout pass, so width and height are measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " has no size",
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void theHostStartsAGuessThatTheRoomKeeps() throws Exception {
        HostGuessCreateDialog dialog = createGuess(7404, "Who wins?", "Red", "Blue");

        // Waits for both: the socket kept the quiz under 7404, and the dialog removed itself after
        // the success.
        await(() -> socket().quizzes.containsKey(7404) && !dialog.isAdded());
        // remove() takes the kept quiz out of the socket's map; the first item sits at
        // content.common[0].
        JsonObject item = socket().quizzes.remove(7404).getAsJsonObject("content").getAsJsonArray("common").get(0).getAsJsonObject();
        assertEquals("Who wins?", item.get("title").getAsString());
        // Index 1 of the option array is the right option, "Blue".
        assertEquals("Blue", item.getAsJsonArray("option").get(1).getAsJsonObject().get("option").getAsString());
        assertEquals(controller.get().getString(R.string.cmm_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOptionIsNamedAndTheDialogStays() throws Exception {
        HostGuessCreateDialog dialog = createGuess(7405, "Next move?", "Kill", "Hide");

        // The toast is the invalid-input text, a space, then the refused option, here "Kill".
        String told = controller.get().getString(R.string.quiz_input_invalid) + " Kill";
        await(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        // The dialog is still added and the socket kept nothing for 7405.
        assertTrue(dialog.isAdded() && !socket().quizzes.containsKey(7405));
    }

    @Test
    public void theRulesOpenFromTheCreateDialogOnTheH5Server() throws Exception {
        HostGuessCreateDialog dialog = openCreateDialog(7410);
        // Tapping the guess title opens the rules page.
        dialog.getDialog().findViewById(R.id.tv_guess_title).performClick();

        android.content.Intent rules = shadowOf(controller.get()).getNextStartedActivity();
        GuessDescActivity page = org.robolectric.Robolectric.buildActivity(GuessDescActivity.class, rules).setup().get();
        // The browser fragment in rl_browser carries the page address under the
        // "NONOLIVE_BROWSER_URL" argument.
        String url = page.getSupportFragmentManager().findFragmentById(R.id.rl_browser).getArguments().getString("NONOLIVE_BROWSER_URL");
        // The H5 server's address plus "/views/quiz_rule.html?__header=0".
        assertEquals(DispatcherUrls.getH5SvrUrl() + "/views/quiz_rule.html?__header=0", url);
    }
}
