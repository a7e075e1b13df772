/*
 * Checks the recent-history screen in two modes. A guest sees the rooms kept locally by
 * WatchHistoryManager, seeded here as the live room would do it. A signed-in viewer sees the rooms
 * the server recorded them entering and can delete one with a long press and confirmation.
 * WatchHistoryManager is a shared singleton, so the history is cleared and the session ended after
 * each test.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.view.View;

import com.ixvivel.android.modules.privilege.WatchHistoryManager;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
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

import start.StandInApplication;

import static com.ixvivel.android.modules.main.MainActivityTest.find;
import static com.ixvivel.android.modules.main.MainActivityTest.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RecentHistoryActivityTest {

    @After
    public void forget() {
        // The singleton keeps its list across tests, so without this a guest test could see rooms
        // added by another test.
        WatchHistoryManager.getInstance().clearHistory();
        signOut();
    }

    @Test
    public void aGuestSeesTheRoomsWatchedOnThisDevice() throws Exception {
        // what the live room keeps on entering a room
        UserEntity host = new UserEntity();
        host.user_id = 30777;
        host.loginname = "Kaito";
        host.anchor_intro = "Kaito plays chess";
        // No one is signed in, so the screen must take this local entry rather than ask the
        // server.
        WatchHistoryManager.getInstance().addWatchHistory(host);

        RecentHistoryActivity history = Robolectric.buildActivity(RecentHistoryActivity.class).setup().get();
        assertNotNull(waitForText(history.getWindow().getDecorView(), "Kaito"));
        // Both the host's name and the anchor_intro line are shown for the entry.
        assertNotNull(waitForText(history.getWindow().getDecorView(), "Kaito plays chess"));
    }

    @Test
    public void aSignedInViewerSeesTheRoomsTheServerSawThemEnterAndDeletesOne() throws Exception {
        // Points the protocol at the server so that both the enter call and the screen's history
        // request reach it.
        DispatcherUrls.setCloudAcsvrUrl(StandInApplication.server.baseUrl());
        // Signs in as 43211, so the server can tie the room entry to this viewer's history.
        signIn(43211);
        // the live room enters Kenta's room (20002)
        AtomicBoolean entered = new AtomicBoolean();
        // The enter call is what makes the server record the visit that the history screen later
        // lists.
        new LiveRoomProtocol().enterStudio(20002, "liveroom", new LiveRoomProtocol.EnterStudioCallback() {
            @Override
            public void onSuccess(LiveEnterStudioEntity body) {
                // An AtomicBoolean lets await poll a flag that the callback may set from another
                // thread.
                entered.set(true);
            }

            @Override
            public void onFail(FailEntity fail) {
            }
        });
        // Blocks until the enter succeeded. A failure leaves the flag false, so the wait does not
        // pass.
        await(entered::get);

        RecentHistoryActivity history = Robolectric.buildActivity(RecentHistoryActivity.class).setup().get();
        View kenta = waitForText(history.getWindow().getDecorView(), "Kenta");
        assertNotNull(kenta);
        // Mika was never entered, so she must not appear.
        assertNull(find(history.getWindow().getDecorView(), "Mika"));

        // Climbs to the first long-clickable ancestor, which is the history row.
        while (!kenta.isLongClickable()) {
            kenta = (View) kenta.getParent();
        }
        // The long press opens a ConfirmDialog, and its positive button confirms the delete.
        kenta.performLongClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // Passes only once Kenta's row has left the list after the delete.
        await(() -> find(history.getWindow().getDecorView(), "Kenta") == null);
    }
}
