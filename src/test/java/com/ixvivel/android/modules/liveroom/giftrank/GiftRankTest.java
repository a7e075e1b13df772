/*
 * Runs the rank screens under Robolectric against the server held by StandInApplication. Each test
 * records gifts through LiveRoomRoutes.sendGift, sometimes backdates them in the server's
 * liveroom.sent list, then opens an activity. It waits for the expected coin totals to appear
 * among the window's texts. Since the ranks sum that list, the timestamps set here decide which
 * period a gift counts in. Each test uses its own user ids.
 */
package com.ixvivel.android.modules.liveroom.giftrank;

import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LiveGiftRankActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.ReceiveRankFragment;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankActivity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank.HourRankActivity;
import com.google.gson.JsonObject;
import com.pribevel.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.ZonedDateTime;
import java.util.List;

import standin.LiveRoomRoutes;
import start.StandInApplication;

/** The rank screens list what the stand-in sums from the gifts sent (the last hour's in full on its own screen). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GiftRankTest {

    /**
     * Polls until every fragment occurs in the text gathered from the whole window, so matching is
     * by substring across views, not within a single view.
     */
    private static void shows(Activity activity, String... parts) throws InterruptedException {
        await(() -> java.util.Arrays.stream(parts).allMatch(texts(activity.getWindow().getDecorView())::contains));
    }

    @Test
    public void theRanksSumTheGiftsSent() throws InterruptedException {
        LiveRoomRoutes.sendGift(StandInApplication.server, 801, 802, 3, 1); // a cake, 50 coins
        LiveRoomRoutes.sendGift(StandInApplication.server, 803, 802, 2, 1); // a rose, 10 coins
        // the receivers of the hour: host 802 with 60 coins
        shows(Robolectric.buildActivity(TotalRankActivity.class).setup().get(), ";60;");
        // host 802's senders: 50 and 10
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveGiftRankActivity.class)
                .putExtra("HOST_USER_ID", 802).putExtra("USER_NAME", "User802");
        // The HOST_USER_ID and USER_NAME extras choose whose senders are listed and supply the
        // name in the title.
        shows(Robolectric.buildActivity(LiveGiftRankActivity.class, intent).setup().get(),
                "User802's ranking", ";50;", ";10;");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theNextPageKeepsTheFirst() throws InterruptedException {
        // Three roses to host 822 give it 10 × 3 = 30 coins.
        for (int sender : new int[]{821, 823, 824}) {
            LiveRoomRoutes.sendGift(StandInApplication.server, sender, 822, 2, 1); // a rose, 10 coins
        }
        // Each of 826, 827 and 828 gets one rose from its id plus 10 (836 to 826 and so on), so
        // today's receiver list holds four hosts from this test alone.
        for (int receiver : new int[]{826, 827, 828}) {
            LiveRoomRoutes.sendGift(StandInApplication.server, receiver + 10, receiver, 2, 1);
        }
        List<JsonObject> sent = (List<JsonObject>) StandInApplication.server.memory.get("liveroom.sent");
        // The subList takes the last six entries, which are the six gifts sent above only if
        // nothing else was added to the list in between.
        for (JsonObject gift : sent.subList(sent.size() - 6, sent.size())) {
            gift.addProperty("at", System.currentTimeMillis() - 3600_000L); // sent an hour ago
        }
        TotalRankActivity ranks = Robolectric.buildActivity(TotalRankActivity.class).setup().get();
        // the receivers' tab, switched from this hour to today: host 822 with 30 coins among more than the podium
        // holds, so the list's end is on screen and its next page is asked for; it comes back empty
        Fragment receivers = ranks.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReceiveRankFragment).findFirst().get();
        // Only an ACTION_DOWN at 0,0 is dispatched, not performClick, so this depends on the daily
        // tab reacting to the down event itself.
        receivers.requireView().findViewById(R.id.tv_daily)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A fixed three-second wait gives the empty next-page reply time to arrive before the
        // check that the first page's 30 is still shown.
        long until = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > until);
        shows(ranks, ";30;");
    }

    @Test
    public void theTotalTabOpens() throws InterruptedException {
        // No gifts are sent to host 842; this test only checks that the tab moves the pager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveGiftRankActivity.class)
                .putExtra("HOST_USER_ID", 842).putExtra("USER_NAME", "User842");
        Activity ranks = Robolectric.buildActivity(LiveGiftRankActivity.class, intent).setup().get();
        // rb_total is expected to move the pager to its third page, index 2.
        ranks.findViewById(R.id.rb_total).performClick();
        await(() -> ((ViewPager) ranks.findViewById(R.id.viewpager)).getCurrentItem() == 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLastHoursRankOpensInFull() throws InterruptedException {
        // Two cakes at 50 coins each make the 100 checked on the hourly screen.
        LiveRoomRoutes.sendGift(StandInApplication.server, 811, 812, 3, 2); // two cakes, 100 coins
        List<JsonObject> sent = (List<JsonObject>) StandInApplication.server.memory.get("liveroom.sent");
        sent.get(sent.size() - 1).addProperty("at", System.currentTimeMillis() - 3600_000L); // sent an hour ago
        // The hour label is computed in the default time zone, one hour before now, the same hour
        // the backdated gift falls in.
        int lastHour = ZonedDateTime.now().minusHours(1).getHour();
        Activity ranks = Robolectric.buildActivity(TotalRankActivity.class).setup().get();
        shows(ranks, "Last hour rank " + lastHour + ":00");
        ranks.findViewById(R.id.rl_last_hour_rank_layout).performClick();
        // Under Robolectric the click only records the start; the recorded Intent is taken from
        // the shadow application and the activity is built from it by hand.
        Intent hourRank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shows(Robolectric.buildActivity(HourRankActivity.class, hourRank).setup().get(),
                "Hourly ranking " + lastHour + ":00", ";100;");
    }
}
