/*
 * Stores, looks up and updates the records of music a user has published, through a greenDAO
 * MusicEntityDao taken from the shared DBDaoSession on every call. Most lookups sort by AddTime
 * descending so the newest record comes first, and several filter on the user id from UserSession.
 * updateMusicAfterPublish ties the pieces together: it searches by name or path, then either
 * refreshes the match and updates it or fills a new entity and inserts it. Most failures are
 * caught and printed, so callers see null, false or no effect.
 */
package com.ixvivel.android.database;

import android.text.TextUtils;
import android.util.Log;

import com.ixvivel.android.database.entity.MusicEntity;
import com.ixvivel.android.database.gen.MusicEntityDao;

import app.session.UserSession;
import app.log.Logger;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 用户历史发布的音乐记录
 */
public class MusicDbHelper {

    private static final String TAG = MusicDbHelper.class.getSimpleName();

    /**
     * Returns the single shared helper; SingletonHolder is initialised by the JVM on first use, so
     * the instance is created lazily and only once.
     */
    public static MusicDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MusicDbHelper() {
    }

    /**
     * Looks the DAO up each time instead of caching it, so every call uses the session
     * DBDaoSession currently holds.
     */
    private MusicEntityDao getMusicEntityDao() {
        return DBDaoSession.getInstance().getDaoSession().getMusicEntityDao();
    }

    /**
     * 删除这条音乐记录
     **/
    public void deleteMusic(MusicEntity music) {
        if (music == null) {
            return;
        }
        try {
            getMusicEntityDao().delete(music);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 先以名称或者本地缓存路径为条件查找音乐信息，
     * 注意：肯能返回多条结果，当前默认为第一条
     */
    public MusicEntity findMusicByNameOrPath(String musicName, String localPath) {
        try {
            QueryBuilder<MusicEntity> qb = getMusicEntityDao().queryBuilder();
            // Matches a row when either the name or the local path is equal; the user-id condition
            // added next is ANDed with this OR group.
            WhereCondition ws1 = qb.or(MusicEntityDao.Properties.Music_name.eq(musicName), MusicEntityDao.Properties.LocalPath.eq(localPath));
            qb.where(MusicEntityDao.Properties.UserId.eq(UserSession.getUserId()), ws1);
            qb.orderDesc(MusicEntityDao.Properties.AddTime);
            // When several rows match, the newest by AddTime is returned, because of the
            // descending order above.
            List<MusicEntity> list = qb.build().forCurrentThread().list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回所有的音乐
     */
    public List<MusicEntity> getAllMusicList() {
        try {
            QueryBuilder<MusicEntity> qb = getMusicEntityDao().queryBuilder();
            qb.orderDesc(MusicEntityDao.Properties.AddTime);
            List<MusicEntity> list = qb.build().list();
            // An empty table gives null rather than an empty list, so callers must check for null;
            // rows of every user are returned.
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回本地路径相同的一条记录
     */
    public MusicEntity getMusicByLocalPath(String localPath) {
        // A blank or null path returns null without querying. The match is by path alone, with no
        // user filter, and the newest AddTime wins.
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        try {
            QueryBuilder<MusicEntity> qb = getMusicEntityDao().queryBuilder();
            qb.where(MusicEntityDao.Properties.LocalPath.eq(localPath));
            qb.orderDesc(MusicEntityDao.Properties.AddTime);
            List<MusicEntity> list = qb.build().forCurrentThread().list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分页查询当前用户已使用的音乐
     */
    public List<MusicEntity> getMusicListWithLimit(int offset, int limit) {
        try {
            // Out-of-range paging values are clamped rather than rejected: offset -5 becomes 0 and
            // limit 0 becomes 1, so at least one row is asked for.
            if (offset < 0) {
                offset = 0;
            }
            if (limit < 1) {
                limit = 1;
            }
            int uerID = UserSession.getUserId();
            QueryBuilder<MusicEntity> qb = getMusicEntityDao().queryBuilder();
            // Only the current user's records whose Used flag is 1 are paged; setNewValue is what
            // sets that flag. A page past the end returns null.
            qb.where(MusicEntityDao.Properties.UserId.eq(uerID), MusicEntityDao.Properties.Used.eq(1));
            qb.offset(offset);
            qb.limit(limit);
            qb.orderDesc(MusicEntityDao.Properties.AddTime);
            List<MusicEntity> list = qb.build().list();
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有数据总数
     */
    public long getMusicTotalCount() {
        // Counts every row in the table, with no user filter; unlike most methods here, exceptions
        // are not caught.
        QueryBuilder<MusicEntity> qb = getMusicEntityDao().queryBuilder();
        return qb.buildCount().count();
    }

    /**
     * 插入一条新的数据
     */
    public boolean insertMusic(MusicEntity music) {
        if (music == null) {
            return false;
        }

        try {
            // insert returns the new row id; any id above zero counts as success, and an exception
            // gives false.
            long result = getMusicEntityDao().insert(music);
            Log.d(TAG, "insertMusic " + result + "," + music.music_name);
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新音乐信息
     */
    public void updateMusic(MusicEntity music) {
        if (music == null) {
            return;
        }
        try {
            getMusicEntityDao().update(music);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the listed fields, stamps AddTime with the current time so the record sorts first
     * in AddTime-descending queries, marks it used and assigns it to the current user.
     */
    private void setNewValue(int musicID, String musicName, int length, String localPath, MusicEntity music) {
        music.setMusic_id(musicID);
        music.setMusic_name(musicName);
        music.setDuration(length);
        music.setLocalPath(localPath);
        music.setAddTime(System.currentTimeMillis());
        music.setUsed(1);
        music.setUserId(UserSession.getUserId());
    }

    /**
     * 当一首新的音乐发布之后，如果被选择则将被使用状态标为1，则更新到已经使用
     **/
    public void updateMusicAfterPublish(int musicID, String musicName, int length, String localPath) {
        try {
            // Works as an upsert: a record of this user matching the name or the path is refreshed
            // in place; otherwise a new one is inserted. Only the newest match changes when
            // several exist.
            MusicEntity musicFound = findMusicByNameOrPath(musicName, localPath);
            Logger.debug(TAG, "musicFound=" + musicFound, null);
            if (musicFound != null) {
                setNewValue(musicID, musicName, length, localPath, musicFound);
                updateMusic(musicFound);
            } else {
                MusicEntity music = new MusicEntity();
                setNewValue(musicID, musicName, length, localPath, music);
                insertMusic(music);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "updateMusicAfterPublish  error " + e);
        }
    }

    private static class SingletonHolder {
        private static final MusicDbHelper INSTANCE = new MusicDbHelper();
    }
}
