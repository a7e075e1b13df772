package com.ixvivel.android.modules.liveroom_game.room_tab.host_info;

import static start.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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
public class GameRoomHostInfoFragmentTest {

    /** The shown view under root whose text is text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHostInfoTabListsTheHostsPostsAndPlaybacks() throws Exception {
        // the host wrote a post before going live
        new java.net.URL(StandInApplication.server.baseUrl() + "/postbarserve/post/add?__user_id=4821&content=Road+to+rank+one").openStream().close();
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4821);
        ((ViewPager) room.findViewById(R.id.vp_content)).setCurrentItem(1);
        // the tab loads its lists when the room is entered: enter again, as a refresh does, in case its page came later
        room.refreshRoom();
        View root = room.getWindow().getDecorView();
        await(() -> find(root, "Road to rank one") != null);
        room.findViewById(R.id.tv_playback).performClick();
        await(() -> find(root, "Live of User4821 #1") != null);
        assertNotNull(find(root, "Live of User4821 #1"));
        assertEquals(null, find(root, "Road to rank one"));

        room.findViewById(R.id.tv_social_post).performClick();
        await(() -> find(root, "Road to rank one") != null);
        assertNotNull(find(root, "Road to rank one"));

        // a post picked opens over the room
        View item = find(root, "Road to rank one");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        View detail = room.findViewById(R.id.coordinator_dialog);
        await(() -> find(detail, "Road to rank one") != null);
    }
}
