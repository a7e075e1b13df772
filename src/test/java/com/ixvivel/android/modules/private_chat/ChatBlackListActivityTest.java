/*
 * Blocks user 5 as user 41 through ChatProtocol and waits for the server's chat.block map to
 * record it. It then opens ChatBlackListActivity and checks the listed name. Clicking the row's
 * unblock button and confirming the dialog must leave user 41's block set at the server empty.
 */
package com.ixvivel.android.modules.private_chat;

import android.widget.TextView;

import com.ixvivel.android.protocols.ChatProtocol;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.TestSession.await;
import static start.TestSession.click;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Blocking a chat user puts them on the black list; unblocking there takes them off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatBlackListActivityTest {

    @SuppressWarnings("unchecked")
    private static Set<Integer> blocked(int user) {
        // Reads the server's in-memory block map, keyed by the blocking user's id; a missing map
        // or missing user yields an empty set, so the awaits can poll before anything is stored.
        Map<Integer, Set<Integer>> all = (Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("chat.block");
        return all == null ? Set.of() : all.getOrDefault(user, Set.of());
    }

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void aBlockedUserIsListedAndCanBeUnblocked() throws Exception {
        signIn(41);
        // The callback does nothing; success is judged by polling the server's block map instead.
        new ChatProtocol().setBlocked(5, 1, new ChatProtocol.BlockCallback() {
            @Override
            public void onFail(FailEntity fail) {
            }

            @Override
            public void onSuccess() {
            }
        });
        await(() -> blocked(41).contains(5));
        ChatBlackListActivity activity = Robolectric.buildActivity(ChatBlackListActivity.class).setup().get();
        // The unblock button only exists once the list has a row, so this waits for the list to
        // load.
        await(() -> activity.findViewById(R.id.tv_blacklist_unblock) != null);
        assertEquals("User5", ((TextView) activity.findViewById(R.id.tv_blacklist_name)).getText().toString());

        activity.findViewById(R.id.tv_blacklist_unblock).performClick();
        // The confirm button is found by its text inside the dialog's view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cmm_confirm));
        await(() -> !blocked(41).contains(5));
        // isEmpty is stricter than the await above: no other user may remain blocked for 41.
        assertTrue(blocked(41).isEmpty());
    }
}
