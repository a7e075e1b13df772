/*
 * Maps SocialMessage objects to rows of the SOCIAL_MESSAGE SQLite table for greenDAO. Its eighteen
 * columns follow one order, fixed by the Properties ordinals, that createTable, both bindValues
 * overloads and both readEntity methods share: column k is statement parameter k+1 on write and
 * cursor index offset+k on read. On insert an entity without an id leaves _id NULL so SQLite
 * generates it, and updateKeyAfterInsert copies the generated row id back into the entity. The id
 * and every String field may be NULL; int and long fields are primitives held in NOT NULL columns
 * and are always bound.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.util.common.AppUtils;

import com.ixvivel.android.database.entity.SocialMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SocialMessageDao extends AbstractDao<SocialMessage, Long> {

    public static final String TABLENAME = "SOCIAL_MESSAGE";

    /**
     * Each entry holds ordinal, Java type, field name, primary-key flag and column name. Ordinals
     * run 0 to 17 without gaps and must equal the column positions used in createTable, bindValues
     * and readEntity; a new column needs ordinal 18 and matching code in each of those places.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public final static Property OwnerId = new Property(2, int.class, "ownerId", false, "OWNER_ID");
        public final static Property HasRead = new Property(3, int.class, "hasRead", false, "HAS_READ");
        public final static Property Post_id = new Property(4, String.class, "post_id", false, "POST_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Comment_id = new Property(6, String.class, "comment_id", false, "COMMENT_ID");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Pic = new Property(8, String.class, "pic", false, "PIC");
        public final static Property Create_at = new Property(9, long.class, "create_at", false, "CREATE_AT");
        public final static Property Sender_user_id = new Property(10, int.class, "sender_user_id", false, "SENDER_USER_ID");
        public final static Property Sender_loginname = new Property(11, String.class, "sender_loginname", false, "SENDER_LOGINNAME");
        public final static Property Sender_level = new Property(12, int.class, "sender_level", false, "SENDER_LEVEL");
        public final static Property Sender_avatar = new Property(13, String.class, "sender_avatar", false, "SENDER_AVATAR");
        public final static Property Receiver_user_id = new Property(14, int.class, "receiver_user_id", false, "RECEIVER_USER_ID");
        public final static Property Receiver_loginname = new Property(15, String.class, "receiver_loginname", false, "RECEIVER_LOGINNAME");
        public final static Property Receiver_level = new Property(16, int.class, "receiver_level", false, "RECEIVER_LEVEL");
        public final static Property Receiver_avatar = new Property(17, String.class, "receiver_avatar", false, "RECEIVER_AVATAR");
    }


    public SocialMessageDao(DaoConfig config) {
        super(config);
    }

    public SocialMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing IF NOT EXISTS makes the call harmless when the table is already there; without
        // it SQLite fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. The ten TEXT columns and
        // _id allow NULL, which is why bindValues skips them when the value is null; the INTEGER
        // columns are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"SOCIAL_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 2: ownerId
                "\"HAS_READ\" INTEGER NOT NULL ," + // 3: hasRead
                "\"POST_ID\" TEXT," + // 4: post_id
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"COMMENT_ID\" TEXT," + // 6: comment_id
                "\"CONTENT\" TEXT," + // 7: content
                "\"PIC\" TEXT," + // 8: pic
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 9: create_at
                "\"SENDER_USER_ID\" INTEGER NOT NULL ," + // 10: sender_user_id
                "\"SENDER_LOGINNAME\" TEXT," + // 11: sender_loginname
                "\"SENDER_LEVEL\" INTEGER NOT NULL ," + // 12: sender_level
                "\"SENDER_AVATAR\" TEXT," + // 13: sender_avatar
                "\"RECEIVER_USER_ID\" INTEGER NOT NULL ," + // 14: receiver_user_id
                "\"RECEIVER_LOGINNAME\" TEXT," + // 15: receiver_loginname
                "\"RECEIVER_LEVEL\" INTEGER NOT NULL ," + // 16: receiver_level
                "\"RECEIVER_AVATAR\" TEXT);"); // 17: receiver_avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS "SOCIAL_MESSAGE", so a missing
        // table is not an error; with false, dropping an absent table fails in SQLite.
        String sql = AppUtils.newBuilderString("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"SOCIAL_MESSAGE\"").toString();
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SocialMessage entity) {
        // clearBindings sets all eighteen parameters back to NULL. Every null field below is
        // handled by not binding it, so this reset is what stores NULL; skipping it would leave
        // values from the previous entity in a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite assigns the next key during insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            // msg_id has ordinal 1, so it binds at index 2; every index in this method is the
            // property ordinal plus one.
            stmt.bindString(2, msg_id);
        }
        // ownerId and hasRead are primitives and are bound unconditionally, matching their NOT
        // NULL columns.
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getHasRead());

        String post_id = entity.getPost_id();
        if (post_id != null) {
            stmt.bindString(5, post_id);
        }
        stmt.bindLong(6, entity.getType());

        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(7, comment_id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        // create_at is a long and is bound whole with bindLong, so no precision is lost.
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getSender_user_id());

        String sender_loginname = entity.getSender_loginname();
        if (sender_loginname != null) {
            stmt.bindString(12, sender_loginname);
        }
        stmt.bindLong(13, entity.getSender_level());

        String sender_avatar = entity.getSender_avatar();
        if (sender_avatar != null) {
            stmt.bindString(14, sender_avatar);
        }
        stmt.bindLong(15, entity.getReceiver_user_id());

        String receiver_loginname = entity.getReceiver_loginname();
        if (receiver_loginname != null) {
            stmt.bindString(16, receiver_loginname);
        }
        stmt.bindLong(17, entity.getReceiver_level());

        String receiver_avatar = entity.getReceiver_avatar();
        if (receiver_avatar != null) {
            // receiver_avatar, ordinal 17, binds at index 18, the last parameter.
            stmt.bindString(18, receiver_avatar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SocialMessage entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement. Any column added,
        // removed or reordered must change both bodies the same way, or the two write paths would
        // store different rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        stmt.bindLong(3, entity.getOwnerId());
        stmt.bindLong(4, entity.getHasRead());

        String post_id = entity.getPost_id();
        if (post_id != null) {
            stmt.bindString(5, post_id);
        }
        stmt.bindLong(6, entity.getType());

        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(7, comment_id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(9, pic);
        }
        stmt.bindLong(10, entity.getCreate_at());
        stmt.bindLong(11, entity.getSender_user_id());

        String sender_loginname = entity.getSender_loginname();
        if (sender_loginname != null) {
            stmt.bindString(12, sender_loginname);
        }
        stmt.bindLong(13, entity.getSender_level());

        String sender_avatar = entity.getSender_avatar();
        if (sender_avatar != null) {
            stmt.bindString(14, sender_avatar);
        }
        stmt.bindLong(15, entity.getReceiver_user_id());

        String receiver_loginname = entity.getReceiver_loginname();
        if (receiver_loginname != null) {
            stmt.bindString(16, receiver_loginname);
        }
        stmt.bindLong(17, entity.getReceiver_level());

        String receiver_avatar = entity.getReceiver_avatar();
        if (receiver_avatar != null) {
            stmt.bindString(18, receiver_avatar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block; with offset 6 it is read from
        // cursor column 6, and a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SocialMessage readEntity(Cursor cursor, int offset) {
        // Constructor arguments come in property order. Nullable columns go through isNull so NULL
        // becomes null, and primitive columns are read directly. With offset 0, receiver_avatar is
        // column 17; with offset 3, create_at moves to column 12 and receiver_avatar to column 20.
        SocialMessage entity = new SocialMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
                cursor.getInt(offset + 2), // ownerId
                cursor.getInt(offset + 3), // hasRead
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // post_id
                cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comment_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pic
                cursor.getLong(offset + 9), // create_at
                cursor.getInt(offset + 10), // sender_user_id
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sender_loginname
                cursor.getInt(offset + 12), // sender_level
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sender_avatar
                cursor.getInt(offset + 14), // receiver_user_id
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // receiver_loginname
                cursor.getInt(offset + 16), // receiver_level
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // receiver_avatar
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SocialMessage entity, int offset) {
        // Refills an existing object from the row with the same column positions as the
        // constructor-based readEntity; changing the column order in one of the two methods
        // without the other would read mismatched fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.getInt(offset + 2));
        entity.setHasRead(cursor.getInt(offset + 3));
        entity.setPost_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setComment_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreate_at(cursor.getLong(offset + 9));
        entity.setSender_user_id(cursor.getInt(offset + 10));
        entity.setSender_loginname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSender_level(cursor.getInt(offset + 12));
        entity.setSender_avatar(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReceiver_user_id(cursor.getInt(offset + 14));
        entity.setReceiver_loginname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReceiver_level(cursor.getInt(offset + 16));
        entity.setReceiver_avatar(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(SocialMessage entity, long rowId) {
        // rowId is the key SQLite gave the new row; putting it on the entity means later updates
        // and deletes use the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SocialMessage entity) {
        // A null entity returns a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SocialMessage entity) {
        // Reports a key only when the id is set, so an entity created with a null id counts as
        // having none.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares the entity's fields writable in place, which the three-argument
        // readEntity uses to refresh an object from a row.
        return true;
    }

}
