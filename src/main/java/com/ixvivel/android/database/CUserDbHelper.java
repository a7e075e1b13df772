/*
 * Stores chat users per owning account through greenDAO, finding rows by owner id plus user id.
 * Most writes first look up the stored row with findCUserByUserId, copy chosen fields onto it and
 * update it. Fields that are not copied keep their stored values. insertOrUpdate and updateCUser
 * lock the single shared instance, so their find-then-write steps never interleave with each
 * other.
 */
package com.ixvivel.android.database;

import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.gen.CUserDao;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CUserDbHelper {

    private static final int MAX_MESSAGE_COUNT = 1000;


    /**
     * The DAO is looked up from DBDaoSession on every call, not kept in a field.
     */
    private CUserDao getCUserDao() {
        return DBDaoSession.getInstance().getDaoSession().getCUserDao();
    }

    public static CUserDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CUserDbHelper() {
        // empty
    }

    /**
     * JVM class initialization creates INSTANCE once, the first time getInstance touches this
     * holder.
     */
    private static class SingletonHolder {
        private static final CUserDbHelper INSTANCE = new CUserDbHelper();
    }

    /**
     * Returns null when the user id is zero or below, when no row matches, or when the query
     * throws. If several rows share owner and user id, the first one the unordered query returns
     * is used.
     */
    public CUser findCUserByUserId(int ownerId, int userId) {
        if (userId > 0) {
            try {
                List<CUser> list = new ArrayList<>();
                QueryBuilder<CUser> qb = getCUserDao().queryBuilder();
                qb.where(CUserDao.Properties.OwnerId.eq(ownerId),
                        CUserDao.Properties.UserId.eq(userId));
                list = qb.list();
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns every user stored for this owner, with no limit and no ordering.
     */
    public List<CUser> getCUserList(int userId) {
        QueryBuilder<CUser> qb = getCUserDao().queryBuilder();
        qb.where(
                CUserDao.Properties.OwnerId.eq(userId)
        );
        return qb.list();
    }

    /**
     * Sets the owner id on each element, then inserts the whole list in one transaction. Unlike
     * insertOrUpdate, it does not look for existing rows first. A null or empty list does nothing.
     */
    public void insertListWhatever(int ownerId, List<CUser> list) {
        if (list != null && !list.isEmpty()) {
            for (CUser user : list) {
                user.setOwnerId(ownerId);
            }
            getCUserDao().insertInTx(list);
        }
    }

    public void insertOrUpdate(int ownerId, CUser user) {
        // The lock on the singleton keeps the lookup and the following insert or update together,
        // so they do not interleave with other insertOrUpdate or updateCUser calls.
        synchronized (this) {
            // A negative owner id or a null user is ignored; an owner id of 0 still passes.
            if (ownerId < 0 || user == null) {
                return;
            }

            CUser findUser = findCUserByUserId(ownerId, user.getUserId());

            if (findUser != null) {
                // type 1 is never overwritten
                if (findUser.getType() != 1) {
                    findUser.setType(user.getType());
                }
                // Only type, name, medals, level and avatar are refreshed. Block, disturb and
                // other stored fields stay as they were.
                findUser.setName(user.getName());
                findUser.setMedals(user.getMedals());
                findUser.setLevel(user.getLevel());
                findUser.setAvater(user.getAvater());
                getCUserDao().update(findUser);
            } else {
                // This changes the caller's object, since its owner id is set before the insert.
                user.setOwnerId(ownerId);
                getCUserDao().insert(user);
            }
        }

    }

    /**
     * Each element goes through insertOrUpdate on its own and takes the lock once per element. The
     * list must not be null.
     */
    public void insertOrUpdateList(int ownerId, List<CUser> list) {
        for (CUser user : list) {
            insertOrUpdate(ownerId, user);
        }
    }


    /**
     * Returns up to 1000 of this owner's users whose block flag equals 1.
     */
    public List<CUser> queryBlackList(int ownerId) {
        QueryBuilder<CUser> qb = getCUserDao().queryBuilder();
        qb.where(
                CUserDao.Properties.OwnerId.eq(ownerId),
                CUserDao.Properties.Block.eq(1)
        );
        qb.offset(0);
        qb.limit(MAX_MESSAGE_COUNT);
        return qb.list();
    }

    public void updateBlockState(int ownerId, int chatUserId, int blockState) {
        CUser user = findCUserByUserId(ownerId, chatUserId);
        if (user != null) {
            user.setBlock(blockState);
            getCUserDao().update(user);
        }
    }

    /**
     * Every listed user found locally gets block set to 1; only user_id is read from each entity.
     * Ids with no stored row are skipped.
     */
    public void updateBlockStateList(int ownerId, List<ChatUserEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (ChatUserEntity entity : list) {
            int chatUserId = entity.user_id;
            CUser user = findCUserByUserId(ownerId, chatUserId);
            if (user != null) {
                user.setBlock(1);
                getCUserDao().update(user);
            }
        }


    }

    public void updateByCUserList(int ownerId, List<CUser> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (CUser user : list) {
            updateCUser(ownerId, user);
        }
    }

    /**
     * Update-only version of insertOrUpdate: nothing is inserted when no row exists, and the
     * stored type is never changed.
     */
    public void updateCUser(int ownerId, CUser user) {
        synchronized (this) {
            if (ownerId < 0 || user == null) {
                return;
            }

            CUser findUser = findCUserByUserId(ownerId, user.getUserId());

            if (findUser != null) {
                findUser.setAvater(user.getAvater());
                findUser.setLevel(user.getLevel());
                findUser.setName(user.getName());
                findUser.setMedals(user.medals);
                getCUserDao().update(findUser);
            }
        }
    }

    /**
     * Copies no_disturb and is_block from each status onto the matching stored user and skips
     * unknown users. Each match is written in its own update.
     */
    public void updateChatUserStatusList(int ownerId, List<ChatUserStatus> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ChatUserStatus chatUserStatus : list) {
            int chatUserId = chatUserStatus.chat_user_id;
            CUser user = findCUserByUserId(ownerId, chatUserId);
            if (user != null) {
                user.setDisturb(chatUserStatus.no_disturb);
                user.setBlock(chatUserStatus.is_block);
                getCUserDao().update(user);
            }
        }

    }

    public void updateDisturbState(int ownerId, int chatUserId, int disturbState) {
        CUser user = findCUserByUserId(ownerId, chatUserId);
        if (user != null) {
            user.setDisturb(disturbState);
            getCUserDao().update(user);
        }
    }

    /**
     * Unlike insertOrUpdate, this writes the new type even when the stored type is 1.
     */
    public void updateUserType(int ownerId, int userid, int userType) {
        CUser findUser = findCUserByUserId(ownerId, userid);

        if (findUser != null) {
            findUser.setType(userType);
            getCUserDao().update(findUser);
        }
    }
}
