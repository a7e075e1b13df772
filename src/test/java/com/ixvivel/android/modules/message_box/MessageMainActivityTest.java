/*
 * Stores conversations and their users directly through ConversationDbHelper and CUserDbHelper for
 * a signed-in user id, then opens MessageMainActivity and reads what it lists. Each test uses its
 * own user ids, and signOut runs after each one. The third test calls loadMoreConversations twice
 * and reads the private lastConversation field to know when the first call has run.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;
import android.widget.TextView;

import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.modules.private_chat.ChatSettingActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;
import static start.TestSession.texts;

/** The message box lists the conversations stored for the signed-in user, but not those of users they blocked; its title bar opens the chat settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MessageMainActivityTest {

    @After
    public void logOut() {
        signOut();
    }

    @Test
    public void listsTheStoredConversation() throws Exception {
        signIn(81);
        long now = System.currentTimeMillis();
        ConversationDbHelper.getInstance().insertOrUpdate(81, new Conversation(null, 81, 82, 1, "Ann", now, "See you", null, now));
        CUserDbHelper.getInstance().insertOrUpdate(81, new CUser(null, 81, 82, 3, "Ann", "", 1, null, 0, 0, 0));
        // a blocked user's conversation is left out
        ConversationDbHelper.getInstance().insertOrUpdate(81, new Conversation(null, 81, 83, 1, "Bo", now, "Buy now", null, now));
        // Bo's CUser differs from Ann's only in ids, name and its tenth value, 1 instead of 0,
        // which is what leaves this conversation out.
        CUserDbHelper.getInstance().insertOrUpdate(81, new CUser(null, 81, 83, 3, "Bo", "", 1, null, 0, 1, 0));

        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        // Rows are bound after the activity's asynchronous load, so the test waits for the first
        // content view.
        await(() -> activity.findViewById(R.id.content_text) != null);
        assertEquals("See you", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        // Two conversations were stored and one is listed: the blocked one is filtered out.
        assertEquals(1, activity.messageAdapter.getItemCount());
    }

    @Test
    public void theTitleBarsSettingImageOpensTheChatSettings() throws Exception {
        signIn(84);
        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        View settings = activity.findViewById(R.id.iv_right_action_img);
        assertTrue(settings.isShown());
        settings.performClick();
        // Robolectric records the Intent instead of starting the activity; its component must name
        // ChatSettingActivity.
        assertEquals(ChatSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerStrangerOnLoadMoreTakesTheOldStrangersRowOnScreen() throws Exception {
        signIn(85);
        long now = System.currentTimeMillis();
        // Conversations stored with 3 as the fourth value (Cid, later Dee) share one row on
        // screen, while Ann's, stored with 1, has its own.
        ConversationDbHelper.getInstance().insertOrUpdate(85, new Conversation(null, 85, 86, 3, "Cid", now - 1000, "Hi", null, now - 1000));
        CUserDbHelper.getInstance().insertOrUpdate(85, new CUser(null, 85, 86, 3, "Cid", "", 1, null, 0, 0, 0));
        ConversationDbHelper.getInstance().insertOrUpdate(85, new Conversation(null, 85, 87, 1, "Ann", now - 2000, "See you", null, now - 2000));
        CUserDbHelper.getInstance().insertOrUpdate(85, new CUser(null, 85, 87, 3, "Ann", "", 1, null, 0, 0, 0));
        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerview);
        // Cid's row and Ann's "See you" row are both on screen before any load-more.
        await(() -> texts(list).contains("Cid;") && texts(list).contains("See you;"));
        // the first load-more notes the latest stranger; a newer one then takes the stranger row
        activity.loadMoreConversations();
        // lastConversation is private and set by the load-more; reading it by reflection tells
        // when the first call has run.
        await(() -> ReflectionHelpers.getField(activity, "lastConversation") != null);
        // Dee is stored at now, newer than Cid's now - 1000.
        ConversationDbHelper.getInstance().insertOrUpdate(85, new Conversation(null, 85, 88, 3, "Dee", now, "Yo", null, now));
        CUserDbHelper.getInstance().insertOrUpdate(85, new CUser(null, 85, 88, 3, "Dee", "", 1, null, 0, 0, 0));
        activity.loadMoreConversations();
        await(() -> texts(list).contains("Dee;"));
        assertTrue(texts(list).contains("See you;"));
        // Dee took Cid's place in the stranger row while Ann's row stayed.
        assertFalse(texts(list).contains("Cid;"));
    }
}
