package com.ixvivel.android.modules.main.recommendation;

import android.os.Looper;
import android.view.View;

import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.session.UserSession;
import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.find;
import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecentHistoryActivityTest {

    @After
    public void forget() {
        WatchHistoryManager.getInstance().clearHistory();
        UserSession.logout();
        UserSession.clearLoginParams();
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

    @Test
    public void aSignedInViewerSeesTheRoomsTheServerSawThemEnterAndDeletesOne() throws Exception {
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 43211;
        user.accessToken = "token43211";
        UserSession.setMobileLoginParams("0387654322", "TW", "secret");
        UserSession.setCurrentUser(user);
        // the live room enters Kenta's room (20002)
        AtomicBoolean entered = new AtomicBoolean();
        new LiveRoomProtocol().enterStudio(20002, "liveroom", new LiveRoomProtocol.EnterStudioCallback() {
            @Override
            public void onSuccess(LiveEnterStudioEntity body) {
                entered.set(true);
            }

            @Override
            public void onFail(FailEntity fail) {
            }
        });
        for (int i = 0; i < 100 && !entered.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(entered.get());

        RecentHistoryActivity history = Robolectric.buildActivity(RecentHistoryActivity.class).setup().get();
        View kenta = waitForText(history.getWindow().getDecorView(), "Kenta");
        assertNotNull(kenta);
        assertNull(find(history.getWindow().getDecorView(), "Mika"));

        while (!kenta.isLongClickable()) {
            kenta = (View) kenta.getParent();
        }
        kenta.performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        for (int i = 0; i < 100 && find(history.getWindow().getDecorView(), "Kenta") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(find(history.getWindow().getDecorView(), "Kenta"));
    }
}
