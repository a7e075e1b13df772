/*
 * Checks that the generated DAO layer stores messages in SQLite and reads them back. It creates
 * all tables, inserts three messages, and queries one conversation in ascending time order through
 * a new session. The assertions check that content, read flag, sender id, time and a null sender
 * name all come back as stored.
 */
package com.ixvivel.android.database.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.android.database.entity.CMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    @Test
    public void messagesStoredInOneConversationReadBackInTimeOrder() {
        // A null path gives an in-memory database, so every run starts with empty tables.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DaoMaster master = new DaoMaster(db);
        // The tables must exist before the first insert. The DAO is taken from a session of the
        // same master, so it writes to this database.
        DaoMaster.createAllTables(master.getDatabase(), false);
        CMessageDao dao = master.newSession().getCMessageDao();

        // The rows go in out of time order (2000 before 1000), so only the orderAsc on Time can
        // put "first" ahead. The third row carries 43 where the other two carry 42, and the filter
        // must drop it.
        dao.insert(new CMessage(null, "u2", 7, 42, 1, 0, "second", 42, 7, 2000L, 0, 1, "Ann", 0));
        dao.insert(new CMessage(null, "u1", 7, 42, 1, 0, "first", 7, 42, 1000L, 1, 1, null, 0));
        dao.insert(new CMessage(null, "u3", 7, 43, 1, 0, "other", 43, 7, 1500L, 0, 1, "Bob", 0));

        // The read goes through a separate session after clear(). This way the assertions check
        // values built from stored rows, not the objects passed to insert.
        master.newSession().clear();
        List<CMessage> list = master.newSession().getCMessageDao().queryBuilder()
                .where(CMessageDao.Properties.ConversationIdentity.eq(42))
                .orderAsc(CMessageDao.Properties.Time).list();

        // Two of the three rows match conversation 42, and time 1000 sorts before 2000.
        assertEquals(2, list.size());
        assertEquals("first", list.get(0).getContent());
        assertEquals(1, list.get(0).getHasRead());
        // The first row was inserted with a null name and must come back as null, not as an empty
        // string.
        assertNull(list.get(0).getFromName());
        assertEquals("second", list.get(1).getContent());
        assertEquals("Ann", list.get(1).getFromName());
        assertEquals(42, list.get(1).getFromId());
        assertEquals(Long.valueOf(2000L), list.get(1).getTime());
    }
}
