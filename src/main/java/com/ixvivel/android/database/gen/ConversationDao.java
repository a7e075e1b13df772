/*
 * greenDAO mapping between Conversation and a nine-column table. Properties, createTable,
 * bindValues and both readEntity methods follow one column order: Property ordinal n is cursor
 * column offset + n and statement parameter n + 1. Unlike the other message tables, most columns
 * here are nullable, and so is the last one, so binding ends with a conditional. AbstractDao calls
 * these hooks and writes the inserted row id back through updateKeyAfterInsert.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvivel.android.database.entity.Conversation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps Conversation to the CONVERSATION table, keyed by the nullable Long id stored in _id.
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, int.class, "ownerId", false, "OWNER_ID");
        public final static Property Identity = new Property(2, int.class, "identity", false, "IDENTITY");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * LastMessageTime and CreateTime are Long rather than long, which is why their columns
         * below carry no NOT NULL.
         */
        public final static Property LastMessageTime = new Property(5, Long.class, "lastMessageTime", false, "LAST_MESSAGE_TIME");
        public final static Property LastMessageSummary = new Property(6, String.class, "lastMessageSummary", false, "LAST_MESSAGE_SUMMARY");
        public final static Property Avater = new Property(7, String.class, "avater", false, "AVATER");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only OWNER_ID, IDENTITY and TYPE are required; NAME, LAST_MESSAGE_TIME,
        // LAST_MESSAGE_SUMMARY, AVATER and CREATE_TIME accept NULL, and a NULL _id is filled by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"IDENTITY\" INTEGER NOT NULL ," + // 2: identity
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NAME\" TEXT," + // 4: name
                "\"LAST_MESSAGE_TIME\" INTEGER," + // 5: lastMessageTime
                "\"LAST_MESSAGE_SUMMARY\" TEXT," + // 6: lastMessageSummary
                "\"AVATER\" TEXT," + // 7: avater
                "\"CREATE_TIME\" INTEGER);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // This matters most here, because five parameters may be skipped, including the last.
        // Without clearing, a reused statement could carry a previous conversation's values into
        // those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so SQLite assigns an AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getIdentity());
        stmt.bindLong(4, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        // The Long is tested before binding because passing a null Long to bindLong would unbox it
        // and throw NullPointerException.
        Long lastMessageTime = entity.getLastMessageTime();
        if (lastMessageTime != null) {
            stmt.bindLong(6, lastMessageTime);
        }

        String lastMessageSummary = entity.getLastMessageSummary();
        if (lastMessageSummary != null) {
            stmt.bindString(7, lastMessageSummary);
        }

        String avater = entity.getAvater();
        if (avater != null) {
            stmt.bindString(8, avater);
        }

        // The final parameter is bound only when createTime is set. Together with clearBindings, a
        // null createTime is written as NULL.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; each nullable column goes through isNull so
        // it arrives as null rather than a default.
        Conversation entity = new Conversation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // ownerId
                cursor.getInt(offset + 2), // identity
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastMessageTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastMessageSummary
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avater
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refills an existing instance in place; it must stay in step with the constructor path
        // above on column order and null checks.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getInt(offset + 1));
        entity.setIdentity(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastMessageTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastMessageSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvater(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Example: an insert stored as row 15 sets id to 15, so later updates and deletes address
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Needs a non-null entity. True means it already has a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows AbstractDao to update and refresh existing Conversation rows in place.
        return true;
    }

}
