/*
 * Keeps social messages per owner in a greenDAO SocialMessageDao: inserts that skip messages
 * already stored under the same owner and message id, read-flag updates, counts, newest-first
 * listings capped at MAX_MESSAGE_COUNT, and deletes. Every query filters on OwnerId. Duplicate
 * detection goes through findByMessageId, which both the insert path and the mark-read path depend
 * on. A new message also bumps the RedPointManager counter, and only when it is actually inserted.
 */
package com.ixvivel.android.database;

import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.database.entity.SocialMessage;
import com.ixvivel.android.database.gen.SocialMessageDao;

import app.log.Logger;
import app.util.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SocialMsgDbHelper {
    /**
     * Cap on rows kept per owner by deleteOldMessage and on rows returned by the list queries.
     */
    private static final int MAX_MESSAGE_COUNT = 1000;

    public static SocialMsgDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SocialMsgDbHelper() {
    }

    private SocialMessageDao getMessageDao() {
        return DBDaoSession.getInstance().getDaoSession().getSocialMessageDao();
    }

    /**
     * 获取count行之外的值，count不包括，大于它则移除
     */
    public void deleteOldMessage(int ownerId) {
        int count = (int) getMessageCount(ownerId);
        // Trims an owner's history to the newest MAX_MESSAGE_COUNT rows. With 1205 rows, the
        // newest-first query skips 1000 and loads the remaining 205, which are deleted in one
        // transaction; at 1000 or fewer nothing happens.
        if (count > MAX_MESSAGE_COUNT) {
            QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
            qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId));
            qb.offset(MAX_MESSAGE_COUNT);
            qb.limit(count - MAX_MESSAGE_COUNT);
            qb.orderDesc(SocialMessageDao.Properties.Create_at);
            List<SocialMessage> list = qb.list();
            getMessageDao().deleteInTx(list);
        }
    }

    /**
     * 删除消息记录
     */
    public void deleteSocialMessage(int ownerId) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId));
        // Bulk delete run in SQL; it does not detach entities already loaded in the DAO's identity
        // scope.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Looks up one message by owner and message id. A blank id and any query exception both give
     * null; limit(1) keeps unique() from failing when duplicates exist.
     */
    public SocialMessage findByMessageId(int myself_id, String messageID) {
        if (CommonUtils.isNotEmpty(messageID)) {
            try {
                QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
                qb.where(SocialMessageDao.Properties.OwnerId.eq(myself_id), SocialMessageDao.Properties.Msg_id.eq(messageID));
                return qb.limit(1).build().unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取最晚记录
     */
    public SocialMessage getLatestSocialMsg(int ownerId) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId));
        qb.offset(0);
        qb.limit(1);
        qb.orderDesc(SocialMessageDao.Properties.Create_at);
        List<SocialMessage> ChatMesssages = qb.list();

        if (ChatMesssages != null && ChatMesssages.size() > 0) {
            return ChatMesssages.get(0);
        }

        return null;
    }

    /**
     * 获取所有数据总数
     */
    public long getMessageCount(int ownerId) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId));
        return qb.buildCount().count();
    }

    /**
     * 获取消息列表，最多1000条
     */
    public List<SocialMessage> getSocialMsgList(int ownerId) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId));
        qb.offset(0);
        qb.limit(MAX_MESSAGE_COUNT);
        qb.orderDesc(SocialMessageDao.Properties.Create_at);
        return qb.list();
    }

    public int getUnreadMsgCount(int myself_id) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        // Unread means HasRead equal to 0, the value that updateHasRead and updateHasReadWithMsgId
        // replace with 1.
        qb.where(SocialMessageDao.Properties.OwnerId.eq(myself_id), SocialMessageDao.Properties.HasRead.eq(0));
        qb.offset(0);
        qb.limit(MAX_MESSAGE_COUNT);
        qb.orderDesc(SocialMessageDao.Properties.Create_at);
        return (int) qb.buildCount().count();
    }

    public List<SocialMessage> getUnreadMsgList(int ownerId) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId), SocialMessageDao.Properties.HasRead.eq(0));
        qb.offset(0);
        qb.limit(MAX_MESSAGE_COUNT);
        qb.orderDesc(SocialMessageDao.Properties.Create_at);
        return qb.list();
    }

    /**
     * 插入一条聊天记录
     */
    public void insertSocialMessage(int ownerId, SocialMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // The owner id is set before the duplicate check, so the message is compared against, and
        // stored under, the given owner whatever value it carried. A duplicate is dropped silently
        // and does not touch the red-point counter.
        chatMessage.setOwnerId(ownerId);
        if (!exist(ownerId, chatMessage)) {//如果未存在
            RedPointManager.getInstance().addSocialMessage();

            Logger.verbose("Database", "SocialMsgDbHelper insert" + chatMessage.getMsg_id());
            getMessageDao().insert(chatMessage);
        }
    }

    /**
     * 更新为已读
     */
    public void updateHasRead(List<SocialMessage> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (SocialMessage msg : list) {
            msg.setHasRead(1);
        }

        // All changed entities are written back in one transaction.
        getMessageDao().updateInTx(list);
    }

    /**
     * 批量将这些列表以消息ID为查询条件，更改为已读
     */
    public void updateHasReadWithMsgId(int myself_id, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Each id triggers its own lookup and update rather than one batch.
        for (String msgID : list) {
            updateHasReadWithMsgId(myself_id, msgID);
        }
    }

    /**
     * 单独一条以消息ID为查询条件，更改为已读
     */
    public void updateHasReadWithMsgId(int myself_id, String messageID) {
        if (CommonUtils.isEmpty(messageID)) {
            return;
        }

        SocialMessage info = findByMessageId(myself_id, messageID);
        // Writes only when the stored row is still unread, so repeat calls do nothing.
        if (info != null && info.getHasRead() == 0) {
            info.setHasRead(1);
            getMessageDao().update(info);
        }
    }

    /**
     * 删除数据
     */
    public void deleteSocialMessage(int ownerId, long msgID) {
        QueryBuilder<SocialMessage> qb = getMessageDao().queryBuilder();
        // Here msgID is matched against the row's primary key Id, not the Msg_id string that
        // findByMessageId uses.
        qb.where(SocialMessageDao.Properties.OwnerId.eq(ownerId), SocialMessageDao.Properties.Id.eq(msgID));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void insertSocialMessage(int ownerId, List<SocialMessage> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }

        // Each message goes through the single insert, so ones already stored, or repeated within
        // the list, are skipped one by one.
        for (SocialMessage msg : msgList) {
            insertSocialMessage(ownerId, msg);
        }
    }

    private boolean exist(int ownerId, SocialMessage chatMessage) {
        return chatMessage != null && findByMessageId(ownerId, chatMessage.getMsg_id()) != null;
    }

    private static class SingletonHolder {
        private static final SocialMsgDbHelper INSTANCE = new SocialMsgDbHelper();
    }
}
