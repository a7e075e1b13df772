/*
 * Builds and migrates the greenDAO schema from numbered steps kept in a TreeMap. onCreate does not
 * call the parent's table creation, so a fresh database runs every step in ascending order. An
 * upgrade runs only the steps whose keys are above the old version and at most the new one. Some
 * steps need earlier ones: step 4 alters the table step 2 creates, step 9 the one from step 3, and
 * step 10 the one from step 6. Steps that alter tables catch and print their errors, so a failing
 * statement does not stop the migration.
 */
package com.ixvivel.android.database;

import android.content.Context;

import com.ixvivel.android.database.gen.BoardMessageDao;
import com.ixvivel.android.database.gen.CMessageDao;
import com.ixvivel.android.database.gen.CUserDao;
import com.ixvivel.android.database.gen.ConversationDao;
import com.ixvivel.android.database.gen.DaoMaster;
import com.ixvivel.android.database.gen.MusicEntityDao;
import com.ixvivel.android.database.gen.SocialMessageDao;

import app.session.UserSession;
import app.log.Logger;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Keyed by version so that keySet and subMap run from lowest to highest.
     */
    private final static TreeMap<Integer, Upgrade> ALL_UPGRADES;

    static {
        ALL_UPGRADES = new TreeMap<>();
        ALL_UPGRADES.put(1, new UpgradeV1());
        ALL_UPGRADES.put(2, new UpgradeV2()); // add MusicEntity
        ALL_UPGRADES.put(3, new UpgradeV3()); // add BoardMessage
        ALL_UPGRADES.put(4, new UpgradeV4()); // update MusicEntity
        ALL_UPGRADES.put(5, new UpgradeV5()); // delete TinderMessage
        ALL_UPGRADES.put(6, new UpgradeV6());
        ALL_UPGRADES.put(7, new UpgradeV7());
        ALL_UPGRADES.put(8, new UpgradeV8());
        ALL_UPGRADES.put(9, new UpgradeV9());
        ALL_UPGRADES.put(10, new UpgradeV10());
        ALL_UPGRADES.put(11, new UpgradeV11());
    }

    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        Logger.debug("onCreate");
        executeUpgrades(db, ALL_UPGRADES.keySet());
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.debug("Upgrade from" + oldVersion + "to" + newVersion);
        // A downgrade or an equal version does nothing. For old 8 and new 11, subMap(8, false, 11,
        // true) gives keys 9, 10 and 11.
        if (newVersion > oldVersion) {
            SortedMap<Integer, Upgrade> upgrades = ALL_UPGRADES.subMap(oldVersion, false, newVersion, true);
            if (upgrades != null && upgrades.size() > 0) {
                executeUpgrades(db, upgrades.keySet());
            }
        }
    }

    private void executeUpgrades(Database db, Set<Integer> keys) {
        if (keys != null && keys.size() > 0) {
            for (Integer key : keys) {
                // Keys come from ALL_UPGRADES itself, so this lookup always finds a step.
                Upgrade upgrade = ALL_UPGRADES.get(key);
                upgrade.onUpgrade(db);
            }
        }
    }


    private interface Upgrade {
        void onUpgrade(Database db);
    }

    private static class UpgradeV1 implements Upgrade {

        public UpgradeV1() {
        }

        @Override
        public void onUpgrade(Database db) {

        }
    }

    /**
     * 创建 MusicEntity 表
     */
    private static class UpgradeV2 implements Upgrade {

        public UpgradeV2() {
        }

        @Override
        public void onUpgrade(Database db) {
            Logger.debug("MusicEntityDao.createTable");
            // Passing false for ifNotExists means this fails if the table already exists.
            MusicEntityDao.createTable(db, false);
        }
    }

    private static class UpgradeV3 implements Upgrade {

        public UpgradeV3() {
        }

        @Override
        public void onUpgrade(Database db) {
            Logger.debug("BoardMessageDao.createTable, VideoCommentMessageDao.createTable, VideoLikeMessageDao.createTable");
            BoardMessageDao.createTable(db, false);
        }
    }

    /**
     * 添加 MUSIC_ENTITY.USER_ID 字段
     */
    private static class UpgradeV4 implements Upgrade {

        public UpgradeV4() {
        }

        @Override
        public void onUpgrade(Database db) {
            // The id is an int, so adding it to the SQL gives a numeric literal. Every existing
            // music row gets the account signed in at upgrade time.
            int userId = UserSession.getUserId();

            Logger.debug("Music 表升级:" + userId);

            // Errors, such as the column already existing, are printed and the step ends without
            // rethrowing.
            try {
                db.execSQL("ALTER TABLE MUSIC_ENTITY ADD \"USER_ID\" INTEGER");

                db.execSQL("UPDATE MUSIC_ENTITY SET USER_ID=" + userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class UpgradeV5 implements Upgrade {

        public UpgradeV5() {
        }

        @Override
        public void onUpgrade(Database db) {
            Logger.debug("ChatMessageDao.createTable, ChatFriendEntityDao.createTable");

            db.execSQL("DROP TABLE IF EXISTS \"TINDER_MESSAGE\"");
        }
    }

    private static class UpgradeV6 implements Upgrade {

        public UpgradeV6() {
        }

        @Override
        public void onUpgrade(Database db) {
            // Creates the three current chat tables, then drops the two older chat tables.
            ConversationDao.createTable(db, false);
            CMessageDao.createTable(db, false);
            CUserDao.createTable(db, false);
            db.execSQL("DROP TABLE IF EXISTS \"CHAT_MESSAGE\"");
            db.execSQL("DROP TABLE IF EXISTS \"CHAT_FRIEND_ENTITY\"");
        }
    }

    private static class UpgradeV7 implements Upgrade {
        @Override
        public void onUpgrade(Database db) {

        }
    }

    private static class UpgradeV8 implements Upgrade {
        @Override
        public void onUpgrade(Database db) {
            SocialMessageDao.createTable(db, false);
        }
    }

    private static class UpgradeV9 implements Upgrade {

        @Override
        public void onUpgrade(Database db) {
            try {
                db.execSQL("ALTER TABLE BOARD_MESSAGE ADD \"MSG_STATUS\" INTEGER");
                // Every existing board row gets MSG_STATUS 2 once the column is added.
                db.execSQL("UPDATE BOARD_MESSAGE SET MSG_STATUS=2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class UpgradeV10 implements Upgrade {

        @Override
        public void onUpgrade(Database db) {
            try {
                // Existing rows get NULL in the new column, since no default is given.
                db.execSQL("ALTER TABLE CUSER ADD \"USER_STATUS\" INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class UpgradeV11 implements Upgrade {

        @Override
        public void onUpgrade(Database db) {
            try {
                // IF EXISTS lets each drop succeed whether or not the table is there.
                db.execSQL("DROP TABLE IF EXISTS \"LUCKY_DRAW_MESSAGE\"");
                db.execSQL("DROP TABLE IF EXISTS \"VIDEO_COMMENT_MESSAGE\"");
                db.execSQL("DROP TABLE IF EXISTS \"VIDEO_LIKE_MESSAGE\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
