/*
 * Registers a DAO for each entity of the schema, creates or drops all their tables, and hands out
 * sessions that share this master's database and DAO configs. The OpenHelper builds every table
 * when a new database file is created.
 */
package com.ixvivel.android.database.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: registers every DAO and opens sessions on one database. SCHEMA_VERSION is
 * the highest upgrade that DBOpenHelper knows.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the master, so raising it makes the helper's upgrade
     * path run on databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false this issues plain CREATE TABLE statements, which fail on a
        // database where any of these tables already exists.
        MusicEntityDao.createTable(db, ifNotExists);
        SocialMessageDao.createTable(db, ifNotExists);
        CMessageDao.createTable(db, ifNotExists);
        CUserDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        BoardMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MusicEntityDao.dropTable(db, ifExists);
        SocialMessageDao.dropTable(db, ifExists);
        CMessageDao.dropTable(db, ifExists);
        CUserDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        BoardMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database adapter so both constructors end in
        // the same setup.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap; DaoSession clones its configs from that
        // map, so an entity missing here would have no config there.
        registerDaoClass(MusicEntityDao.class);
        registerDaoClass(SocialMessageDao.class);
        registerDaoClass(CMessageDao.class);
        registerDaoClass(CUserDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(BoardMessageDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities per session, so loading the same key twice
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database file, so creating the tables without IF NOT
            // EXISTS is expected to succeed.
            createAllTables(db, false);
        }
    }
}
