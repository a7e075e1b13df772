/*
 * Checks the host's link-friend list against server state that the test writes directly. Two
 * friends are added as mutual follows; one is put on air and the other is put in the
 * "pusher.rejectAll" set, and then the live host opens LinkFriendListDialog. The test object
 * subscribes to EventBus and collects the data of events with code 16400, which is how an
 * invitation leaving the list is seen. It registers in the test body after going live and
 * unregisters in @After.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import static start.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import start.StandInApplication;

/** The host's link invitation: friends listed with the state an invitation meets at the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LinkFriendListDialogTest {

    private ActivityController<LivePusherActivity> controller;
    /**
     * Written by onEvent and read by the test's assertions, so it uses a thread-safe list.
     */
    private final List<Object> invited = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventWrapper event) {
        // Keeps only events with code 16400 and ignores every other code.
        if (event.getEventCode() == 16400) {
            invited.add(event.getData());
        }
    }

    @After
    public void endTheLive() {
        // Removes the subscription made in the test body, then ends the live.
        EventBus.getDefault().unregister(this);
        LiveHost.end(controller);
    }

    @SuppressWarnings("unchecked")
    private static void friends(int a, int b) {
        // computeIfAbsent creates the follows map on first use. It maps a user id to the set of
        // ids that user follows.
        Map<Integer, Set<Integer>> follows = (Map<Integer, Set<Integer>>) StandInApplication.server.memory
                .computeIfAbsent("liveroom.follows", k -> new ConcurrentHashMap<>());
        // Follows are added in both directions, so each user counts as the other's friend.
        follows.computeIfAbsent(a, k -> ConcurrentHashMap.newKeySet()).add(b);
        follows.computeIfAbsent(b, k -> ConcurrentHashMap.newKeySet()).add(a);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aLiveFriendIsInvitedAndOneRejectingAllIsNot() throws Exception {
        // 7407 is the host. Both 7408 and 7409 become its friends.
        friends(7407, 7408);
        friends(7407, 7409);
        start.TestSession.onAir(7408); // live, as after its start
        ((Set<Integer>) StandInApplication.server.memory.computeIfAbsent("pusher.rejectAll", k -> ConcurrentHashMap.newKeySet())).add(7409);
        controller = LiveHost.goLive(7407);
        // Registered only now, so events posted while going live are not collected.
        EventBus.getDefault().register(this);
        LinkFriendListDialog dialog = new LinkFriendListDialog();
        dialog.showDialog(controller.get().getSupportFragmentManager());
        // Waits until both friends are listed as two adapter rows.
        await(() -> dialog.getDialog() != null && ((RecyclerView) dialog.getDialog().findViewById(R.id.rc_friend)).getAdapter().getItemCount() == 2);
        RecyclerView rows = dialog.getDialog().findViewById(R.id.rc_friend);
        // A view holder for row 1 exists only after the list has laid out its rows.
        await(() -> rows.findViewHolderForAdapterPosition(1) != null);

        // the friend rejecting every invitation: told so, the list stays
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.invite_click_region).performClick();
        // Row 1 is the friend in the reject-all set, 7409. The tap shows the reject-all toast and
        // posts no invitation.
        assertEquals(controller.get().getString(R.string.push_hostlink_he_reject_all), ShadowToast.getTextOfLatestToast());
        assertTrue(invited.isEmpty() && dialog.isAdded());

        // the live friend: invited, the list closes
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.invite_click_region).performClick();
        await(() -> !dialog.isAdded());
        // The first collected event data is the live friend's LinkFriendEntity, 7408.
        assertEquals(7408, ((LinkFriendEntity) invited.get(0)).user_id);
    }
}
