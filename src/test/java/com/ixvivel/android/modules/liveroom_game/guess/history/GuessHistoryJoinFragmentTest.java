package com.ixvivel.android.modules.liveroom_game.guess.history;

import static org.junit.Assert.assertFalse;
import static start.TestSession.await;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.main.guess.GuessHistoryActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StandInApplication;
import start.TestSession;

/** The joined guesses' history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GuessHistoryJoinFragmentTest {

    @After
    public void signOut() {
        // Runs after each test so the signed-in user does not carry into other tests.
        TestSession.signOut();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aJoinedGuessIsListedNotTheEmptyView() throws Exception {
        TestSession.signIn(7501);
        JsonObject guess = new JsonObject();
        // user_id matches the signed-in user, 7501, so the record belongs to this viewer.
        guess.addProperty("user_id", 7501);
        guess.addProperty("host_id", 20006);
        guess.addProperty("title", "Who wins?");
        guess.addProperty("option", "Red");
        guess.addProperty("payment", 10);
        // create_time is a string of epoch milliseconds, not a number.
        guess.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
        ((List<JsonObject>) StandInApplication.server.memory.computeIfAbsent("gamelive.guesses", k -> new CopyOnWriteArrayList<>())).add(guess);

        GuessHistoryActivity activity = Robolectric.buildActivity(GuessHistoryActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_guess_history_list);
        // The test also waits for a child view, because the adapter can hold both items before any
        // row is laid out.
        await(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        // the joined tab (the first page): its rows (a date, then the guess), and no "No data" over them
        String page = TestSession.texts(activity.findViewById(R.id.rl_container));
        // The whole page text is passed as the failure message, so a failing run shows what was on
        // screen.
        assertFalse(page, page.contains(activity.getString(R.string.cmm_no_data)));
    }
}
