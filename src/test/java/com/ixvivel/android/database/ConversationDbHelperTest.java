/*
 * Checks that ConversationDbHelper stores conversations, updates an existing row when the same
 * identity comes again, and reads rows back newest first.
 */
package com.ixvivel.android.database;

import static org.junit.Assert.assertEquals;

import com.ixvivel.android.database.entity.Conversation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ConversationDbHelperTest {

    @Test
    public void conversationsAreStoredUpdatedByIdentityAndReadBackNewestFirst() {
        // The shared DAO session is closed first, so the test does not reuse one left open by an
        // earlier test.
        DBDaoSession.getInstance().close();
        ConversationDbHelper helper = ConversationDbHelper.getInstance();
        helper.insertOrUpdate(7, new Conversation(null, 7, 42, 1, "Ann", 1000L, "hi", null, 1000L));
        helper.insertOrUpdate(7, new Conversation(null, 7, 43, 1, "Bob", 2000L, "yo", null, 2000L));
        // a later message of Ann's conversation: the row is updated, its type 1 kept
        helper.insertOrUpdate(7, new Conversation(null, 7, 42, 2, "Ann B", 3000L, "again", null, 3000L));

        // Query with owner 7 and type 1, Long.MAX_VALUE as the bound and a limit of 10; the
        // updated row still matches type 1.
        List<Conversation> list = helper.queryConversationList(7, 1, Long.MAX_VALUE, 10);

        // Two rows: the third insert updated Ann's row and did not add one.
        assertEquals(2, list.size());
        // Ann's row, now at 3000, comes before Bob's at 2000, with the new name and summary.
        assertEquals(42, list.get(0).getIdentity());
        assertEquals("Ann B", list.get(0).getName());
        assertEquals("again", list.get(0).getLastMessageSummary());
        assertEquals(43, list.get(1).getIdentity());
    }
}
