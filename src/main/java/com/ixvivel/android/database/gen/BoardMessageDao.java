/*
 * greenDAO mapping for BoardMessage. Properties lists the nine columns, createTable builds the
 * table, bindValues writes an entity into a statement, and the two readEntity methods read a
 * cursor row back. All four share one column order: Property ordinal n is cursor column offset + n
 * and statement parameter n + 1. Adding or reordering a column means changing every one of them
 * together. AbstractDao drives these hooks and, after an insert, hands the new row id to
 * updateKeyAfterInsert.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvivel.android.database.entity.BoardMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps BoardMessage to the BOARD_MESSAGE table, keyed by the nullable Long id stored in _id.
 */
public class BoardMessageDao extends AbstractDao<BoardMessage, Long> {

    public static final String TABLENAME = "BOARD_MESSAGE";

    /**
     * Ordinals must match the column order in createTable. The true flag marks Id as the primary
     * key, and the last argument is the SQL column name that queries use.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property OwnerId = new Property(2, int.class, "ownerId", false, "OWNER_ID");
        public final static Property HasRead = new Property(3, int.class, "hasRead", false, "HAS_READ");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
        public final static Property BoardType = new Property(5, int.class, "boardType", false, "BOARD_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property MsgStatus = new Property(8, int.class, "msgStatus", false, "MSG_STATUS");
    }

    public BoardMessageDao(DaoConfig config) {
        super(config);
    }

    public BoardMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing. With false,
        // it fails if BOARD_MESSAGE is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only MESSAGE_ID, CONTENT and LINK accept NULL, matching the String fields. The int and
        // long fields map to NOT NULL columns because primitives cannot be null. A NULL _id is
        // filled by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"BOARD_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 2: ownerId
                "\"HAS_READ\" INTEGER NOT NULL ," + // 3: hasRead
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 4: createTime
                "\"BOARD_TYPE\" INTEGER NOT NULL ," + // 5: boardType
                "\"CONTENT\" TEXT," + // 6: content
                "\"LINK\" TEXT," + // 7: link
                "\"MSG_STATUS\" INTEGER NOT NULL );"); // 8: msgStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOARD_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BoardMessage entity) {
        // Statements are reused between calls, so clearing first makes a skipped null field bind
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getHasRead());
        stmt.bindLong(5, entity.getCreateTime());
        stmt.bindLong(6, entity.getBoardType());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }
        stmt.bindLong(9, entity.getMsgStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BoardMessage entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a row; with offset 0, column 0
        // is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BoardMessage readEntity(Cursor cursor, int offset) {
        BoardMessage entity = new BoardMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageId
                cursor.getInt(offset + 2), // ownerId
                cursor.getInt(offset + 3), // hasRead
                cursor.getLong(offset + 4), // createTime
                cursor.getInt(offset + 5), // boardType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link
                cursor.getInt(offset + 8) // msgStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BoardMessage entity, int offset) {
        // Refills an existing instance in place. It must read columns in the same order as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.getInt(offset + 2));
        entity.setHasRead(cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
        entity.setBoardType(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgStatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(BoardMessage entity, long rowId) {
        // Example: inserting an entity whose id is null, stored by SQLite as row 42, sets its id
        // to 42, so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BoardMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BoardMessage entity) {
        // Needs a non-null entity. True means the entity already carries a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that existing rows of this entity may be updated and refreshed in
        // place.
        return true;
    }

}
