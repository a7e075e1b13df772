/*
 * Maps MusicEntity objects to rows of the MUSIC_ENTITY SQLite table for greenDAO. The ordinals in
 * Properties fix one column order that createTable, both bindValues overloads and both readEntity
 * methods follow: column k is statement parameter k+1 when writing and cursor index offset+k when
 * reading. An insert leaves _id unbound when the entity has no id, so SQLite assigns one, and
 * updateKeyAfterInsert then writes that row id back onto the entity. Only the id and the String
 * fields can be NULL; the numeric fields are primitives stored in NOT NULL columns.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.util.common.AppUtils;

import com.ixvivel.android.database.entity.MusicEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicEntityDao extends AbstractDao<MusicEntity, Long> {

    public static final String TABLENAME = "MUSIC_ENTITY";

    /**
     * Each entry holds ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal must match the column's position in createTable, bindValues and readEntity, so a new
     * column has to be appended in all of those places with the next ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Music_id = new Property(1, int.class, "music_id", false, "MUSIC_ID");
        public final static Property Music_name = new Property(2, String.class, "music_name", false, "MUSIC_NAME");
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
        public final static Property Res_url = new Property(4, String.class, "res_url", false, "RES_URL");
        public final static Property Category_id = new Property(5, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property FileType = new Property(6, int.class, "fileType", false, "FILE_TYPE");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
        public final static Property Used = new Property(9, int.class, "used", false, "USED");
        public final static Property UserId = new Property(10, int.class, "userId", false, "USER_ID");
    }


    public MusicEntityDao(DaoConfig config) {
        super(config);
    }

    public MusicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id stops SQLite from handing out the id of a deleted row again. The
        // columns without NOT NULL are exactly those whose values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MUSIC_ID\" INTEGER NOT NULL ," + // 1: music_id
                "\"MUSIC_NAME\" TEXT," + // 2: music_name
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"RES_URL\" TEXT," + // 4: res_url
                "\"CATEGORY_ID\" TEXT," + // 5: category_id
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 6: fileType
                "\"LOCAL_PATH\" TEXT," + // 7: localPath
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"USED\" INTEGER NOT NULL ," + // 9: used
                "\"USER_ID\" INTEGER NOT NULL );"); // 10: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS "MUSIC_ENTITY", so a missing table
        // is not an error; with false, SQLite reports an error when the table is absent.
        String sql = AppUtils.newBuilderString("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"MUSIC_ENTITY\"").toString();
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicEntity entity) {
        // Resetting all parameters to NULL first is what stores a null id or null String as NULL,
        // since those values are simply not bound; without it a reused statement would keep the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal plus one: music_id has ordinal 1 and binds at index 2.
        stmt.bindLong(2, entity.getMusic_id());

        String music_name = entity.getMusic_name();
        if (music_name != null) {
            stmt.bindString(3, music_name);
        }
        stmt.bindLong(4, entity.getDuration());

        String res_url = entity.getRes_url();
        if (res_url != null) {
            stmt.bindString(5, res_url);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(6, category_id);
        }
        stmt.bindLong(7, entity.getFileType());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getAddTime());
        stmt.bindLong(10, entity.getUsed());
        // userId, ordinal 10, binds at index 11, the last of the eleven columns.
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicEntity entity) {
        // Same binding as the DatabaseStatement overload but on the raw Android statement; the two
        // bodies must stay identical or rows written through one path would differ from the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMusic_id());

        String music_name = entity.getMusic_name();
        if (music_name != null) {
            stmt.bindString(3, music_name);
        }
        stmt.bindLong(4, entity.getDuration());

        String res_url = entity.getRes_url();
        if (res_url != null) {
            stmt.bindString(5, res_url);
        }

        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(6, category_id);
        }
        stmt.bindLong(7, entity.getFileType());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getAddTime());
        stmt.bindLong(10, entity.getUsed());
        stmt.bindLong(11, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the row; with offset 4 the _id is
        // read from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicEntity readEntity(Cursor cursor, int offset) {
        // Values are passed in the constructor's field order. String and id columns check isNull
        // first so NULL stays null, while NOT NULL numeric columns are read directly. With offset
        // 2, addTime comes from column 10 and userId from column 12.
        MusicEntity entity = new MusicEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // music_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // music_name
                cursor.getInt(offset + 3), // duration
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // res_url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category_id
                cursor.getInt(offset + 6), // fileType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
                cursor.getLong(offset + 8), // addTime
                cursor.getInt(offset + 9), // used
                cursor.getInt(offset + 10) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same column
        // positions as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusic_id(cursor.getInt(offset + 1));
        entity.setMusic_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setRes_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileType(cursor.getInt(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddTime(cursor.getLong(offset + 8));
        entity.setUsed(cursor.getInt(offset + 9));
        entity.setUserId(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicEntity entity, long rowId) {
        // rowId is the value SQLite assigned to _id; storing it on the entity lets later updates
        // and deletes locate the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicEntity entity) {
        // True only when an id is present, so an entity built with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that an entity's fields may be overwritten in place, which
        // the three-argument readEntity does.
        return true;
    }

}
