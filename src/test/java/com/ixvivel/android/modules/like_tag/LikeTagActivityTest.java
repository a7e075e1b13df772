/*
 * Tests the interest-picking screen. launch builds a LikeTagEntity from the given game keys,
 * starts the activity with it and taps Skip on the login part, and choose taps one list row. The
 * tests check that a choice enables the enter button, saves the chosen keys to the server and
 * opens MainActivity. They also check that a sixth choice is refused, that a second tap removes a
 * game, that a signed-in user goes straight to the list, and that an empty list sends Skip to
 * MainActivity. clearChoice resets the static state before each test.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.HomeRoutes;
import start.StandInApplication;
import start.TestSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LikeTagActivityTest {

    @Before
    public void clearChoice() throws Exception {
        // The app keeps these in statics that outlive one test's Application.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        // The selected keys are a static list, so they would otherwise keep an earlier test's
        // choices.
        LikeTagFragment.selectedGameKeys.clear();
        // commit writes synchronously, so the cleared prefs are on disk before the test starts.
        SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").edit().clear().commit();
        java.lang.reflect.Field prefs = LikeTagPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Setting the singleton's private prefs field to null drops the prefs object it cached in
        // an earlier test.
        prefs.set(LikeTagPrefs.getInstance(), null);
    }

    /** LikeTagActivity as the splash starts it, for a guest whom the server offers these games. */
    private LikeTagActivity launch(String... games) {
        LikeTagEntity entity = new LikeTagEntity();
        entity.status = LikeTagEntity.STATE_ENABLE;
        entity.options = new ArrayList<>();
        for (String key : games) {
            GameEntity game = new GameEntity();
            game.game_key = key;
            entity.options.add(game);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeTagActivity.class).putExtra("LikeTagEntity", entity);
        LikeTagActivity activity = Robolectric.buildActivity(LikeTagActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the login part exists before Skip is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Skip on the login part slides the choose part in.
        activity.findViewById(R.id.login_body_container).findViewById(R.id.tv_skip).performClick();
        // idleFor moves the looper clock forward one second, so delayed steps such as the slide
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private void choose(LikeTagActivity activity, int position) {
        RecyclerView games = activity.findViewById(R.id.rv_recent_game_list);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // tap would then throw.
        games.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenGamesAreSavedAndTheMainScreenOpens() throws Exception {
        LikeTagActivity activity = launch("puzzle", "racing", "cards");
        TextView enter = activity.findViewById(R.id.ok_btn);
        assertFalse(enter.isEnabled());

        // Position 1 is "racing", which is the only key expected in the saved list.
        choose(activity, 1);
        assertTrue(enter.isEnabled());
        enter.performClick();

        @SuppressWarnings("unchecked")
        Map<String, List<String>> saved = (Map<String, List<String>>) StandInApplication.server.memory.get(HomeRoutes.INTERESTS);
        // The save is a network call, so await polls the server's interest map until an entry
        // arrives.
        await(() -> !saved.isEmpty());
        assertEquals(Arrays.asList("racing"), saved.values().iterator().next());
        assertTrue(LikeTagPrefs.getInstance().isInterestSaved());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSixthGameIsRefusedAndASecondTapTakesAGameBack() {
        LikeTagActivity activity = launch("a", "b", "c", "d", "e", "f");
        // Six taps on a through f: the first five are accepted, and the sixth is refused with the
        // over-size toast.
        for (int i = 0; i < 6; i++) {
            choose(activity, i);
        }
        assertEquals(activity.getString(R.string.home_like_tag_choose_over_size), ShadowToast.getTextOfLatestToast());
        // The keys are kept in the order they were chosen.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), LikeTagFragment.getSelectedGameKeys());

        // A second tap on "a" removes it and leaves b to e in order.
        choose(activity, 0);
        assertEquals(Arrays.asList("b", "c", "d", "e"), LikeTagFragment.getSelectedGameKeys());
    }

    @Test
    public void aSignedInUserOfferedGamesIsTakenPastTheLoginStepToTheGames() throws Exception {
        TestSession.signIn(4861);
        // The finally block signs the user out even if an assertion fails, so the session does not
        // leak into other tests.
        try {
            LikeTagEntity entity = new LikeTagEntity();
            entity.status = LikeTagEntity.STATE_ENABLE;
            entity.options = new ArrayList<>();
            GameEntity game = new GameEntity();
            game.game_key = "puzzle";
            entity.options.add(game);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeTagActivity.class).putExtra("LikeTagEntity", entity);
            LikeTagActivity activity = Robolectric.buildActivity(LikeTagActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // For a signed-in user the login part is gone and the choose part is visible, without
            // any Skip tap.
            assertEquals(View.GONE, activity.findViewById(R.id.login_body_container).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_body_container).getVisibility());
            assertFalse(activity.isFinishing());
        } finally {
            TestSession.signOut();
        }
    }

    @Test
    public void withNoGamesToChooseSkipGoesStraightToTheMainScreen() {
        // With no keys the options list is empty, so the Skip tap inside launch leads straight to
        // MainActivity.
        LikeTagActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
