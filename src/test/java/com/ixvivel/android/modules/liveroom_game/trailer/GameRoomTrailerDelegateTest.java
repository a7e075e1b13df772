package com.ixvivel.android.modules.liveroom_game.trailer;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.texts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GameRoomTrailerDelegateTest {

    @Test
    public void aRoomWhoseHostIsNotLiveShowsTheHostsNextLiveAndCountsDownToIt() throws Exception {
        // the host went live and ended: next live at the same time tomorrow
        String host = StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/";
        new java.net.URL(host + "startV2?__user_id=4872&user_id=4872").openStream().close();
        new java.net.URL(host + "stopV2?user_id=4872").openStream().close();
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4872);
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        room.refreshRoom(); // as a refresh does, once the host info page is there
        View countdown = room.findViewById(R.id.ll_trailer);
        await(() -> room.findViewById(R.id.rl_announce).isShown() && countdown.isShown() && !texts(countdown).isEmpty());
        String[] left = texts(countdown).split(";"); // days;hours;minutes;seconds;
        long seconds = ((Long.parseLong(left[0]) * 24 + Long.parseLong(left[1])) * 60 + Long.parseLong(left[2])) * 60 + Long.parseLong(left[3]);
        assertEquals(24 * 3600, seconds, 10);
    }
}
