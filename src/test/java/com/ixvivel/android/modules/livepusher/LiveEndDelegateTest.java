package com.ixvivel.android.modules.livepusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LiveEndDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void end() {
        LiveHost.end(controller);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theHostEndsTheLiveAndSeesItsData() throws InterruptedException {
        // Maps a follower id to the set of host ids they follow; computeIfAbsent reuses a map
        // already in the server's memory instead of replacing it.
        Map<Integer, Set<Integer>> follows = (Map<Integer, Set<Integer>>) StandInApplication.server.memory
                .computeIfAbsent("liveroom.follows", k -> new ConcurrentHashMap<>());
        // Fans 9201, 9202 and 9203 each follow 9200, which is where the "3" in fans_count_text
        // comes from.
        for (int fan = 9201; fan < 9204; fan++) {
            follows.computeIfAbsent(fan, k -> ConcurrentHashMap.newKeySet()).add(9200);
        }
        controller = LiveHost.goLive(9200);
        LivePusherActivity activity = controller.get();
        // The count of 3 is what gift_count_text must show on the end screen.
        standin.LiveRoomRoutes.sendGift(StandInApplication.server, 9201, 9200, 2, 3); // a fan's three Roses
        View endScreen = activity.findViewById(R.id.live_end_layout);
        assertEquals(View.GONE, endScreen.getVisibility());
        activity.findViewById(R.id.close_btn).performClick();
        // Runs the main-thread work posted by the close tap, so the confirm dialog exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSession.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        // The end screen turns visible only after the end call returns, so this waits instead of
        // checking once.
        await(() -> endScreen.getVisibility() == View.VISIBLE);
        assertEquals("ID:9200", ((TextView) activity.findViewById(R.id.host_userid_text)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.fans_count_text)).getText().toString());
        // No viewer ever connected to this room, hence "0".
        assertEquals("0", ((TextView) activity.findViewById(R.id.viewers_count)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.gift_count_text)).getText().toString());
        // The live lasted well under a minute, so only the seconds field can vary.
        assertTrue(((TextView) activity.findViewById(R.id.live_time_text)).getText().toString().matches("00:00:\\d\\d"));
    }
}
