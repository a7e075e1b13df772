/*
 * Checks LuckyDrawHistoryActivity's paged list, which is fed from the socket's drawHistory list.
 * The tests fill that list with JSON draws and then sign in through TestSession. The first test
 * expects only the draw that pays coins per winner to be listed for its host. The second expects a
 * request made while signed out to be refused with a toast and the retry view. The third checks
 * that a refused second page is requested again on the next load-more. @After signs out, so a
 * session does not carry into the next test.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw.history;

import static start.TestSession.await;
import static com.ixvivel.android.modules.livepusher.LiveHost.socket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.TestSession;

/** The draws a host started or joined, listed from the stand-in's draw history: coin draws only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = start.StandInApplication.class)
public class LuckyDrawHistoryActivityTest {

    @After
    public void signOut() {
        TestSession.signOut();
    }

    @Test
    public void theHostSeesTheCoinDrawsItStartedWithTheirWinners() throws Exception {
        socket().drawHistory.clear(); // a rerun of this test starts from no draws
        // h1 is hosted by the signed-in user 7510, closed, with one winner and 30 coins per
        // winner. h2 is another host's prize draw that 7510 joined.
        socket().drawHistory.add(JsonParser.parseString("{draw_id:'h1',host_id:7510,create_time:0,closed:true,joined:[7511],"
                + "winners:[{user_id:7511,loginname:'User7511'}],draw_config:{draw_type:1,start_draw_type:2,coins_per_winner:30}}").getAsJsonObject());
        socket().drawHistory.add(JsonParser.parseString("{draw_id:'h2',host_id:7512,create_time:0,joined:[7510],"
                + "draw_config:{draw_type:2,prize_type_name:'A mug'}}").getAsJsonObject());
        TestSession.signIn(7510);

        LuckyDrawHistoryActivity activity = Robolectric.buildActivity(LuckyDrawHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_list);
        LuckyHistoryAdapter rows = (LuckyHistoryAdapter) list.getAdapter();
        // Waits for the first page to reach the adapter.
        await(() -> rows.getData().size() > 0);
        // An explicit measure and layout at 1080 by 1920 creates the row views, so
        // findViewHolderForAdapterPosition returns a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // One row: h1 is listed and h2 is not.
        assertEquals(1, rows.getData().size());
        // h1's host_id equals the signed-in user, so the row reads as a draw the user created.
        assertEquals(activity.getString(R.string.luckydraw_history_create), text(row, R.id.tv_lucky_draw_type));
        // h1 is marked closed, so the row shows the ended state.
        assertEquals(activity.getString(R.string.luckydraw_end), text(row, R.id.tv_lucky_draw_state));
        // The winner-count string is formatted with h1's one winner.
        assertEquals(String.format(activity.getString(R.string.luckydraw_history_winner_count), 1), text(row, R.id.tv_winner_count));
    }

    @Test
    public void aRefusedFirstPageShowsTheReasonAndTheRetryView() throws Exception {
        LuckyDrawHistoryActivity activity = Robolectric.buildActivity(LuckyDrawHistoryActivity.class).setup().get(); // no one signed in

        // With no one signed in, the server refuses the first page with the reason "Please log
        // in", which is shown as a toast.
        await(() -> "Please log in".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.id_btn_retry).isShown());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextLoadMore() throws Exception {
        socket().drawHistory.clear();
        // 25 draws are more than the first page holds. The first page brings 20.
        for (int i = 0; i < 25; i++) {
            socket().drawHistory.add(JsonParser.parseString("{draw_id:'p" + i + "',host_id:7520,create_time:0,joined:[],"
                    + "draw_config:{draw_type:1,start_draw_type:2,coins_per_winner:10}}").getAsJsonObject());
        }
        TestSession.signIn(7520);
        // Creating the activity alone sends the first page request while 7520 is still signed in.
        ActivityController<LuckyDrawHistoryActivity> opening = Robolectric.buildActivity(LuckyDrawHistoryActivity.class).create();
        TestSession.signOut(); // the first page was asked for signed in; the next one is refused
        LuckyDrawHistoryActivity activity = opening.start().resume().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_list);
        LuckyHistoryAdapter rows = (LuckyHistoryAdapter) list.getAdapter();
        // The first page of 20 has arrived, and the refused next page has shown its toast.
        await(() -> rows.getData().size() == 20 && "Please log in".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again lets the retried page succeed.
        TestSession.signIn(7520);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(19); // scrolled to the end: load more again
        // A second layout after scrolling binds row 19, which makes the list ask for more.
        list.layout(0, 0, 1080, 1920);
        await(() -> rows.getData().size() == 25); // the refused page's five draws
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
