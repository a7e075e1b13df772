/*
 * greenDAO mapping between CUser and an eleven-column table. The column order is shared by
 * Properties, createTable, bindValues and both readEntity methods: Property ordinal n is cursor
 * column offset + n and statement parameter n + 1. The one non-scalar field, medals, a
 * List<Integer>, passes through medalsConverter to and from a TEXT column. AbstractDao drives
 * these hooks and writes the inserted row id back through updateKeyAfterInsert.
 */
package com.ixvivel.android.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvivel.android.database.IntegerConverter;
import com.ixvivel.android.database.entity.CUser;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO that maps CUser to the CUSER table, keyed by the nullable Long id stored in _id.
 */
public class CUserDao extends AbstractDao<CUser, Long> {

    public static final String TABLENAME = "CUSER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, int.class, "ownerId", false, "OWNER_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * Avater's Java name and its AVATER column must keep the same spelling as the entity's
         * getter and setter.
         */
        public final static Property Avater = new Property(5, String.class, "avater", false, "AVATER");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Medals = new Property(7, String.class, "medals", false, "MEDALS");
        public final static Property Disturb = new Property(8, int.class, "disturb", false, "DISTURB");
        public final static Property Block = new Property(9, int.class, "block", false, "BLOCK");
        public final static Property UserStatus = new Property(10, int.class, "userStatus", false, "USER_STATUS");
    }

    /**
     * One converter serves both directions: convertToDatabaseValue when binding and
     * convertToEntityProperty when reading. The two must be inverses for medals to survive a write
     * and read.
     */
    private final IntegerConverter medalsConverter = new IntegerConverter();

    public CUserDao(DaoConfig config) {
        super(config);
    }

    public CUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME, AVATER and MEDALS are the only nullable non-key columns. All the others map to int
        // fields and are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"NAME\" TEXT," + // 4: name
                "\"AVATER\" TEXT," + // 5: avater
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"MEDALS\" TEXT," + // 7: medals
                "\"DISTURB\" INTEGER NOT NULL ," + // 8: disturb
                "\"BLOCK\" INTEGER NOT NULL ," + // 9: block
                "\"USER_STATUS\" INTEGER NOT NULL );"); // 10: userStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CUser entity) {
        // Clearing first means null name, avater or medals bind as SQL NULL rather than keeping
        // values from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getLevel());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String avater = entity.getAvater();
        if (avater != null) {
            stmt.bindString(6, avater);
        }
        stmt.bindLong(7, entity.getType());

        // A null list is left unbound and stored as NULL; the converter is only called for
        // non-null lists. An empty list is converted like any other list.
        List<Integer> medals = entity.getMedals();
        if (medals != null) {
            stmt.bindString(8, medalsConverter.convertToDatabaseValue(medals));
        }
        stmt.bindLong(9, entity.getDisturb());
        stmt.bindLong(10, entity.getBlock());
        stmt.bindLong(11, entity.getUserStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CUser readEntity(Cursor cursor, int offset) {
        // A NULL MEDALS column becomes a null list without calling the converter, mirroring the
        // null check in bindValues.
        CUser entity = new CUser(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // ownerId
                cursor.getInt(offset + 2), // userId
                cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avater
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : medalsConverter.convertToEntityProperty(cursor.getString(offset + 7)), // medals
                cursor.getInt(offset + 8), // disturb
                cursor.getInt(offset + 9), // block
                cursor.getInt(offset + 10) // userStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvater(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        // Same null handling as the constructor path. The two readEntity methods must stay in step
        // on column order and null checks.
        entity.setMedals(cursor.isNull(offset + 7) ? null : medalsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setDisturb(cursor.getInt(offset + 8));
        entity.setBlock(cursor.getInt(offset + 9));
        entity.setUserStatus(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(CUser entity, long rowId) {
        // Copies the inserted row id onto the entity; for example, row 7 sets id to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CUser entity) {
        // Needs a non-null entity. True means it already carries a row key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows AbstractDao to update and refresh existing CUser rows in place.
        return true;
    }

}
