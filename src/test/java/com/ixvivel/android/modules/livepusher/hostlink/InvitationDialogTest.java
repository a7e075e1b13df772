/*
 * Checks that an invited live host's answer to a link invitation is recorded by the server. Each
 * test puts a host on air with LiveHost.goLive and builds the invitation from a
 * notifyHostLinkInvite push, parsed the way the message centre parses it. It shows an
 * InvitationDialog on the live activity, then reads the answers the server stored under
 * PusherRoutes.HOST_LINK_CONFIRMS, keyed by link id. The controller field is set by each test
 * before invitedBy uses it and is ended by the @After method.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;
import com.ixvivel.android.websocket.message_center.entity.NotifyHostLinkInvite;
import com.pribevel.android.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.Set;

import standin.PusherRoutes;
import start.StandInApplication;

/** The invited host's side of a link invitation: its answer reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class InvitationDialogTest {

    /**
     * Set by each test before invitedBy, which needs its activity's fragment manager, and read by
     * endTheLive to stop the live.
     */
    private ActivityController<LivePusherActivity> controller;

    @After
    public void endTheLive() {
        LiveHost.end(controller);
    }

    /** The invitation as the message centre's notifyHostLinkInvite brings it, shown to the live host. */
    private InvitationDialog invitedBy(int inviter, String linkId) throws Exception {
        // The JSON has the shape of a pushed message. NotifyHostLinkInvite.fromJson reads cmd and
        // msgData, and msgData becomes the LinkFriendEntity passed as the "inviter" argument.
        JSONObject push = new JSONObject().put("cmd", "notifyHostLinkInvite").put("msgData", new JSONObject()
                .put("user_id", inviter).put("loginname", "User" + inviter).put("host_link_id", linkId));
        Bundle args = new Bundle();
        args.putSerializable("inviter", LinkFriendEntity.newInstanceFrom(NotifyHostLinkInvite.fromJson(push).msgData));
        InvitationDialog dialog = new InvitationDialog();
        dialog.setArguments(args);
        dialog.show(controller.get().getSupportFragmentManager(), "invitation");
        // Waits until the dialog exists and its name field shows the inviter's login name, for
        // example "User7430", so the test goes on only after the arguments are bound to the view.
        await(() -> dialog.getDialog() != null && ("User" + inviter).contentEquals(((TextView) dialog.getDialog().findViewById(R.id.tv_user_name)).getText()));
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> confirms() {
        // Falls back to an empty map when no answer has been stored yet, so get(linkId) yields
        // null instead of failing on a missing entry.
        return (Map<String, String>) StandInApplication.server.memory.getOrDefault(PusherRoutes.HOST_LINK_CONFIRMS, Map.of());
    }

    @Test
    public void anInvitationLeftUnansweredIsRefusedAfterTwentySeconds() throws Exception {
        controller = LiveHost.goLive(7431);
        InvitationDialog dialog = invitedBy(7430, "link-7430-7431");
        TextView refuse = dialog.getDialog().findViewById(R.id.tv_refuse);

        // idleFor moves the main looper's clock forward. After 5 of the 20 seconds, the refuse
        // label counts down, and the pattern accepts "Refuse (14s)" or "Refuse (15s)".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(refuse.getText().toString(), refuse.getText().toString().matches("Refuse \\(1[45]s\\)"));
        // No answer has reached the server before the time runs out.
        assertTrue(confirms().get("link-7430-7431") == null);

        // 5 plus 16 seconds is 21, past the 20-second limit, so the dialog answers without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        await(() -> confirms().get("link-7430-7431") != null);
        // The stored answer has the form "invited host, 0, inviter", the same form the refuse-all
        // test expects.
        assertEquals("7431 0 7430", confirms().get("link-7430-7431"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refusingAllDeclinesThisInvitationAndRejectsEveryLaterOne() throws Exception {
        controller = LiveHost.goLive(7433);
        InvitationDialog dialog = invitedBy(7432, "link-7432-7433");

        dialog.getDialog().findViewById(R.id.tv_refuse_all).performClick();
        // Waits for both the stored answer and the dialog's removal from its fragment manager.
        await(() -> confirms().get("link-7432-7433") != null && !dialog.isAdded());
        assertEquals("7433 0 7432", confirms().get("link-7432-7433"));
        // The invited host's id must appear in the "pusher.rejectAll" set in server memory. The
        // unchecked cast is why the method carries @SuppressWarnings.
        await(() -> ((Set<Integer>) StandInApplication.server.memory.get("pusher.rejectAll")).contains(7433));
    }
}
