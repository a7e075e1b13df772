/*
 * Opens ChatProfileActivity for a partner already stored in the local user table. It checks the
 * shown name and the labels of the mute, block and report rows, then toggles mute and block. Each
 * toggle must show up twice: in the server's chat.mute or chat.block map, and in the local CUser
 * row's disturb or block field.
 */
package com.ixvivel.android.modules.private_chat;

import android.widget.Switch;

import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static start.TestSession.texts;

/** A chat partner's profile: its labelled rows; muting and, once confirmed, blocking them are kept at the server and in the local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatProfileActivityTest {

    @SuppressWarnings("unchecked")
    private static Set<Integer> chosen(String kind, int user) {
        // kind picks the server map by suffix, chat.mute or chat.block; a missing map or missing
        // user yields an empty set.
        Map<Integer, Set<Integer>> all = (Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("chat." + kind);
        return all == null ? Set.of() : all.getOrDefault(user, Set.of());
    }

    @After
    public void logOut() {
        signOut();
    }

    private static void tap(LineControllerView row) {
        // The row's switch is taken to be its last child.
        Switch button = (Switch) row.getChildAt(row.getChildCount() - 1);
        button.setPressed(true); // as a finger's tap leaves it while the click runs
        button.performClick();
    }

    private static ChatProfileActivity open(int me, int partner) throws InterruptedException {
        signIn(me);
        // The partner's CUser row, named Bea, is written before the activity is built, so the name
        // check below has data to show.
        CUserDbHelper.getInstance().insertOrUpdate(me, new CUser(null, me, partner, 5, "Bea", null, 1, null, 0, 0, 0));
        ChatProfileActivity activity = Robolectric.buildActivity(ChatProfileActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ChatProfileActivity.class)
                        .putExtra("sp_chat_profile_params_conversation_identify", partner)).setup().get();
        // user is filled in asynchronously, so open returns only once it is set.
        await(() -> activity.user != null);
        return activity;
    }

    @Test
    public void mutingAndBlockingThePartnerAreKept() throws Exception {
        ChatProfileActivity activity = open(7821, 7822);
        assertEquals("Bea", activity.nameText.getText().toString());
        // texts puts a semicolon after each text of a row, so the label must come first here; the
        // report row holds nothing but its label.
        assertTrue(texts(activity.closeNofity).startsWith(activity.getString(R.string.private_chat_no_disturb) + ";"));
        assertTrue(texts(activity.closeUser).startsWith(activity.getString(R.string.private_chat_block_user) + ";"));
        assertEquals(activity.getString(R.string.cmm_report) + ";", texts(activity.reportUser));

        tap(activity.closeNofity);
        // Both the server set and the local row must change; the local disturb field must reach 1.
        await(() -> chosen("mute", 7821).contains(7822)
                && CUserDbHelper.getInstance().findCUserByUserId(7821, 7822).getDisturb() == 1);

        tap(activity.closeUser);
        // Blocking, unlike muting, waits for a confirmation dialog, whose confirm button is found
        // by its text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cmm_confirm));
        await(() -> chosen("block", 7821).contains(7822)
                && CUserDbHelper.getInstance().findCUserByUserId(7821, 7822).getBlock() == 1);
    }
}
