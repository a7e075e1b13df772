package com.ixvivel.android.modules.main.recommendation;

import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.pribevel.base.protocol.entity.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecentHistoryActivityTest {

    @After
    public void forget() {
        WatchHistoryManager.getInstance().clearHistory();
    }

    @Test
    public void aGuestSeesTheRoomsWatchedOnThisDevice() throws Exception {
        // what the live room keeps on entering a room
        UserEntity host = new UserEntity();
        host.user_id = 30777;
        host.loginname = "Kaito";
        host.anchor_intro = "Kaito plays chess";
        WatchHistoryManager.getInstance().addWatchHistory(host);

        RecentHistoryActivity history = Robolectric.buildActivity(RecentHistoryActivity.class).setup().get();
        assertNotNull(waitForText(history.getWindow().getDecorView(), "Kaito"));
        assertNotNull(waitForText(history.getWindow().getDecorView(), "Kaito plays chess"));
    }
}
