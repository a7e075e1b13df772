/*
 * greenDAO mapping between CMessage and a fourteen-column table. Properties, createTable,
 * bindValues and both readEntity methods share one column order: Property ordinal n is cursor
 * column offset + n and statement parameter n + 1. AbstractDao calls these hooks and writes the
 * inserted row id back through updateKeyAfterInsert. Besides the key, four columns are nullable:
 * UUID, CONTENT, TIME and FROM_NAME. All other numbers are primitives kept NOT NULL.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvivel.android.database.entity.CMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps CMessage to the CMESSAGE table, keyed by the nullable Long id stored in _id.
 */
public class CMessageDao extends AbstractDao<CMessage, Long> {

    public static final String TABLENAME = "CMESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property OwnerId = new Property(2, int.class, "ownerId", false, "OWNER_ID");
        public final static Property ConversationIdentity = new Property(3, int.class, "conversationIdentity", false, "CONVERSATION_IDENTITY");
        public final static Property ConversationType = new Property(4, int.class, "conversationType", false, "CONVERSATION_TYPE");
        public final static Property MsgType = new Property(5, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property FromId = new Property(7, int.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(8, int.class, "toId", false, "TO_ID");
        /**
         * Time is the only non-key numeric property typed Long rather than int, so TIME is the
         * only non-key numeric column that can hold NULL.
         */
        public final static Property Time = new Property(9, Long.class, "time", false, "TIME");
        public final static Property HasRead = new Property(10, int.class, "hasRead", false, "HAS_READ");
        public final static Property State = new Property(11, int.class, "state", false, "STATE");
        public final static Property FromName = new Property(12, String.class, "fromName", false, "FROM_NAME");
        public final static Property BottomTips = new Property(13, int.class, "bottomTips", false, "BOTTOM_TIPS");
    }

    public CMessageDao(DaoConfig config) {
        super(config);
    }

    public CMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL markers track the entity's primitive fields. Changing a field between int
        // and Integer means changing the matching column here and its bind and read code below.
        db.execSQL("CREATE TABLE " + constraint + "\"CMESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 2: ownerId
                "\"CONVERSATION_IDENTITY\" INTEGER NOT NULL ," + // 3: conversationIdentity
                "\"CONVERSATION_TYPE\" INTEGER NOT NULL ," + // 4: conversationType
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 5: msgType
                "\"CONTENT\" TEXT," + // 6: content
                "\"FROM_ID\" INTEGER NOT NULL ," + // 7: fromId
                "\"TO_ID\" INTEGER NOT NULL ," + // 8: toId
                "\"TIME\" INTEGER," + // 9: time
                "\"HAS_READ\" INTEGER NOT NULL ," + // 10: hasRead
                "\"STATE\" INTEGER NOT NULL ," + // 11: state
                "\"FROM_NAME\" TEXT," + // 12: fromName
                "\"BOTTOM_TIPS\" INTEGER NOT NULL );"); // 13: bottomTips
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMessage entity) {
        // Clearing first means any parameter skipped below because its value is null binds as SQL
        // NULL, not a value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so SQLite assigns an AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getConversationIdentity());
        stmt.bindLong(5, entity.getConversationType());
        stmt.bindLong(6, entity.getMsgType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getFromId());
        stmt.bindLong(9, entity.getToId());

        // Reading time into a Long first and testing it matters, because passing a null Long to
        // bindLong would unbox it and throw NullPointerException.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(10, time);
        }
        stmt.bindLong(11, entity.getHasRead());
        stmt.bindLong(12, entity.getState());

        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(13, fromName);
        }
        // Last parameter. Example: BottomTips has ordinal 13, so it binds at 13 + 1 = 14 and is
        // read from offset + 13.
        stmt.bindLong(14, entity.getBottomTips());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CMessage readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable columns go through isNull so they
        // arrive as null; required ones are read directly.
        CMessage entity = new CMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.getInt(offset + 2), // ownerId
                cursor.getInt(offset + 3), // conversationIdentity
                cursor.getInt(offset + 4), // conversationType
                cursor.getInt(offset + 5), // msgType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.getInt(offset + 7), // fromId
                cursor.getInt(offset + 8), // toId
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // time
                cursor.getInt(offset + 10), // hasRead
                cursor.getInt(offset + 11), // state
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fromName
                cursor.getInt(offset + 13) // bottomTips
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.getInt(offset + 2));
        entity.setConversationIdentity(cursor.getInt(offset + 3));
        entity.setConversationType(cursor.getInt(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromId(cursor.getInt(offset + 7));
        entity.setToId(cursor.getInt(offset + 8));
        // isNull keeps a NULL TIME as null rather than relying on whatever getLong returns for a
        // NULL column.
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHasRead(cursor.getInt(offset + 10));
        entity.setState(cursor.getInt(offset + 11));
        entity.setFromName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBottomTips(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(CMessage entity, long rowId) {
        // Stores the SQLite row id on the entity, so the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CMessage entity) {
        // Needs a non-null entity. A null id means the entity has not been inserted through this
        // DAO or been given a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows AbstractDao to update and refresh existing rows of this entity.
        return true;
    }

}
