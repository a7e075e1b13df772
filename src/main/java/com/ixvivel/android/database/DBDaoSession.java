/*
 * Builds one DaoSession lazily over a writable database file named by DB_NAME and shares it
 * through a single instance. getDaoSession and close are both synchronized on that instance, so an
 * open and a close never interleave. After close, the next getDaoSession builds a fresh helper and
 * session.
 */
package com.ixvivel.android.database;

import com.ixvivel.android.database.gen.DaoMaster;
import com.ixvivel.android.database.gen.DaoSession;

import app.core.AppContext;

/**
 * Opens the app's database once, on the first getDaoSession, and hands the same session to every
 * DbHelper until close.
 */
public class DBDaoSession {

    private static final String DB_NAME = "app_data.db";

    private DBOpenHelper openHelper;
    private DaoSession daoSession;

    private DBDaoSession() {
    }

    public static DBDaoSession getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            openHelper = new DBOpenHelper(AppContext.getContext(), DB_NAME);
            daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized void close() {
        if (daoSession != null) {
            // Clearing before dropping the reference empties the session's cached entities, so
            // nothing stale carries into a reopened session.
            daoSession.clear();
            daoSession = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final DBDaoSession INSTANCE = new DBDaoSession();
    }
}
