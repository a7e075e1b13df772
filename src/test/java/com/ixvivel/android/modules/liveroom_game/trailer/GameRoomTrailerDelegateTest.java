/*
 * Covers the trailer shown in a room whose host has ended a live: the countdown to the host's next
 * live, a first booking and the toast a repeated booking gets, and TrailerManager's ordering of
 * booked lives. openAfterTheLive starts and stops a live on the test server, opens the room on its
 * host info page, refreshes it, and waits until the announcement and a non-empty countdown are
 * shown. The @After hook signs out, so a viewer signed in by one test does not carry over into the
 * next.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomTrailerDelegateTest {

    @After
    public void signOut() {
        TestSession.signOut();
    }

    /** The room of a host who went live and ended (next live at the same time tomorrow), its host info tab shown. */
    private static GameLiveRoomActivity openAfterTheLive(int hostId) throws Exception {
        String host = StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/";
        new java.net.URL(host + "startV2?__user_id=" + hostId + "&user_id=" + hostId).openStream().close();
        new java.net.URL(host + "stopV2?user_id=" + hostId).openStream().close();
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(hostId);
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        room.refreshRoom(); // as a refresh does, once the host info page is there
        View countdown = room.findViewById(R.id.ll_trailer);
        // The countdown is read by the callers, so this waits until it has text as well as being
        // visible.
        await(() -> room.findViewById(R.id.rl_announce).isShown() && countdown.isShown() && !texts(countdown).isEmpty());
        return room;
    }

    @Test
    public void aRoomWhoseHostIsNotLiveShowsTheHostsNextLiveAndCountsDownToIt() throws Exception {
        // The expected time is taken before the live is started, so it is no later than the
        // scheduled next live.
        long next = System.currentTimeMillis() + 24 * 3600 * 1000L;
        GameLiveRoomActivity room = openAfterTheLive(4872);
        String[] left = texts(room.findViewById(R.id.ll_trailer)).split(";"); // days;hours;minutes;seconds;
        // Converts days;hours;minutes;seconds into seconds, e.g. "0;23;59;57;" gives
        // ((0*24+23)*60+59)*60+57 = 86397.
        long seconds = ((Long.parseLong(left[0]) * 24 + Long.parseLong(left[1])) * 60 + Long.parseLong(left[2])) * 60 + Long.parseLong(left[3]);
        // The lower bound allows 2 seconds of slack; e.g. if the room opens 3 s after next was
        // taken, at least 86400-3-2 = 86395 s must remain.
        assertTrue(seconds <= 24 * 3600 && seconds >= (next - System.currentTimeMillis()) / 1000 - 2);
    }

    @Test
    public void aViewerBooksTheNextLiveOnceAndIsToldSoWhenBookingItAgain() throws Exception {
        // Signing in before the room opens makes the booking that of viewer 4874.
        TestSession.signIn(4874);
        GameLiveRoomActivity room = openAfterTheLive(4873);
        View book = room.findViewById(R.id.ll_trailer_subscribe);
        TextView state = room.findViewById(R.id.tv_subscribe);
        book.performClick();
        await(() -> "Reserved".contentEquals(state.getText()));

        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a click a half second
        book.performClick();
        // The second booking is rejected with the already-booked toast, and the label stays
        // "Reserved".
        await(() -> "You have already booked this live".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("Reserved".contentEquals(state.getText()));
    }

    @Test
    public void bookedLivesAMonthApartAreQueuedSoonestFirst() {
        long now = System.currentTimeMillis();
        LiveEnterStudioEntity.Trailers nextMonth = new LiveEnterStudioEntity.Trailers();
        nextMonth.trailer_id = "month";
        // The L on the last factor makes the product long: 30*24*3600*1000 = 2,592,000,000, which
        // would overflow an int.
        nextMonth.trailer_time = now + 30 * 24 * 3600 * 1000L;
        LiveEnterStudioEntity.Trailers tomorrow = new LiveEnterStudioEntity.Trailers();
        tomorrow.trailer_id = "tomorrow";
        tomorrow.trailer_time = now + 24 * 3600 * 1000L;
        TrailerManager.setTrailers(List.of(nextMonth, tomorrow));
        // The month-away trailer was passed first, yet tomorrow's comes out first, so the list is
        // ordered by trailer_time, soonest first.
        assertEquals("tomorrow", TrailerManager.getTrailers().get(0).trailer_id);
        // TrailerManager keeps the trailers statically, so they are reset to keep them out of
        // other tests.
        TrailerManager.setTrailers(null);
    }
}
