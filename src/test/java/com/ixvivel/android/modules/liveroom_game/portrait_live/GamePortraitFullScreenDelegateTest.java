/*
 * Checks that a game room opened on a host who went live in portrait shows the full-screen video
 * layout with the host's name and hides the tab layout, and that a back key press then brings the
 * tabs back without finishing the activity. The host's live is started on the test server before
 * the activity is built, so the room's first answer already reflects it.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import static org.junit.Assert.assertFalse;
import static start.TestSession.await;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GamePortraitFullScreenDelegateTest {

    @Test
    public void aHostLiveInPortraitIsShownFullScreenAndBackReturnsToTheTabs() throws Exception {
        // the host goes live with a game in portrait
        new java.net.URL(StandInApplication.server.baseUrl() + "/nonolive/gappserv/live/startV2?__user_id=4895&user_id=4895&live_type=2&screen_type=1").openStream().close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLiveRoomActivity.class).putExtra("roomId", 4895);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // attached and can report isShown.
        GameLiveRoomActivity room = Robolectric.buildActivity(GameLiveRoomActivity.class, intent).setup().get();
        View fullScreen = room.findViewById(R.id.p_fullscreen_include_game_video_container);
        View tabs = room.findViewById(R.id.include_tab_layout);
        TextView name = room.findViewById(R.id.p_fullscreen_tv_host_name);
        // The room's data arrives asynchronously, so the state is polled; isShown is true only
        // when the view and all its ancestors are visible, so a hidden parent is enough to make it
        // false.
        await(() -> fullScreen.isShown() && !tabs.isShown() && "User4895".contentEquals(name.getText()));

        // Back is sent through onKeyDown rather than onBackPressed so the activity's own key
        // handling decides, and the last assertion proves it consumed the key instead of
        // finishing.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> !fullScreen.isShown() && tabs.isShown());
        assertFalse(room.isFinishing());
    }
}
