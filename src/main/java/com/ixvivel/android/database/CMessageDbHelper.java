package com.ixvivel.android.database;

import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.gen.CMessageDao;

import app.session.UserSession;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Singleton over chat messages. Most methods filter by an owner id given by the caller.
 */
public class CMessageDbHelper {
    private static final int MAX_MESSAGE_COUNT = 1000;

    private CMessageDbHelper() {
    }

    private CMessageDao getCMessageDao() {
        return DBDaoSession.getInstance().getDaoSession().getCMessageDao();
    }

    public static CMessageDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rows come from queryMessageList, so toUserId is matched against ConversationIdentity. Each
     * row is deleted by its own call, outside a transaction.
     */
    public void deleteMessage(int userId, int toUserId) {
        List<CMessage> cMessageList = queryMessageList(userId, toUserId);
        if (cMessageList != null) {
            Iterator iterator = cMessageList.iterator();

            while (iterator.hasNext()) {
                CMessage cMessage = (CMessage) iterator.next();
                getCMessageDao().delete(cMessage);
            }
        }

    }

    /**
     * requestType is matched against the ConversationType column.
     */
    public CMessage getLatestChatMessage(int userId, int requestType) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.ConversationType.eq(requestType)});
        queryBuilder.offset(0);
        queryBuilder.limit(1);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        List<CMessage> temp = queryBuilder.list();
        return temp != null && temp.size() > 0 ? temp.get(0) : null;
    }

    // messages sent in either direction between the two users
    public CMessage getLatestChatMsg(int userId, int fromId, int toId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId));
        queryBuilder.whereOr(queryBuilder.and(CMessageDao.Properties.FromId.eq(fromId), CMessageDao.Properties.ToId.eq(toId), new WhereCondition[0]), queryBuilder.and(CMessageDao.Properties.FromId.eq(toId), CMessageDao.Properties.ToId.eq(fromId), new WhereCondition[0]), new WhereCondition[0]);
        queryBuilder.offset(0);
        queryBuilder.limit(1);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        List<CMessage> messageList = queryBuilder.list();
        return messageList != null && messageList.size() > 0 ? messageList.get(0) : null;
    }

    /**
     * Any exception is printed and turned into null, so null means either no message or a failed
     * query.
     */
    public CMessage getLatestMsg(int userId) {
        try {
            QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
            queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId));
            queryBuilder.offset(0);
            queryBuilder.limit(1);
            queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
            List<CMessage> temp = queryBuilder.list();
            return temp != null && temp.size() > 0 ? temp.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public List<CMessage> getUnreadMsg(int userId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.HasRead.eq(0)});
        queryBuilder.offset(0);
        queryBuilder.limit(1000);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return queryBuilder.list();
    }

    /**
     * fromId is matched against ConversationIdentity, not the FromId column.
     */
    public int getUnreadMsgCount(int userId, int fromId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.ConversationIdentity.eq(fromId), CMessageDao.Properties.HasRead.eq(0)});
        queryBuilder.offset(0);
        queryBuilder.limit(1000);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return (int) queryBuilder.buildCount().count();
    }

    /**
     * Only senders found in CUserDbHelper with block equal to 1 are removed from the list. Senders
     * with no record still count, so 5 unread with 2 from blocked senders gives 3.
     */
    public int getUnreadMsgCountWithoutBlacklist(int userId) {
        List<CMessage> msgList = getUnreadMsg(userId);
        if (msgList == null || msgList.isEmpty()) {
            return 0;
        }
        Iterator iterator = msgList.iterator();

        while (true) {
            CMessage message;
            CUser cUser;
            do {
                if (!iterator.hasNext()) {
                    return msgList.size();
                }
                message = (CMessage) iterator.next();
                cUser = CUserDbHelper.getInstance().findCUserByUserId(userId, message.getFromId());
            } while (cUser == null);

            if (cUser.getBlock() == 1) {
                // The list is a fresh query result, so removing through the iterator changes only
                // this copy.
                iterator.remove();
            }
        }
    }

    /**
     * A null entity returns -1. Otherwise the owner id is set on the entity and the inserted row
     * id is returned.
     */
    public long insertCMessage(int userId, CMessage entity) {
        if (entity == null) {
            return -1L;
        } else {
            entity.setOwnerId(userId);
            long rowId = getCMessageDao().insert(entity);
            return rowId;
        }
    }

    /**
     * userId is not applied here. Each entry is written with the OwnerId it already holds.
     */
    public void insertOrReplace(int userId, List<CMessage> insertList) {
        getCMessageDao().insertOrReplaceInTx(insertList);
    }

    /**
     * When a row with this uuid exists, only state and time are copied from the incoming message.
     * Otherwise the message is inserted as given, without setting its owner id.
     */
    public void insertOrUpdateSendState(int userId, CMessage message) {
        CMessage latestMessage = this.queryCMessageByUUID(userId, message.getUuid());
        if (latestMessage == null) {
            getCMessageDao().insert(message);
        } else {
            latestMessage.setState(2);
            latestMessage.setTime(message.getTime());
            getCMessageDao().update(latestMessage);
        }

    }

    /**
     * Each message is looked up and written separately, not in one transaction.
     */
    public void insertOrUpdateSendStateList(int userId, List<CMessage> list) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            CMessage message = (CMessage) iterator.next();
            this.insertOrUpdateSendState(userId, message);
        }

    }

    /**
     * Returns true on the first unread message whose sender has a CUser record that is not
     * blocked. Senders with no record are skipped here, although getUnreadMsgCountWithoutBlacklist
     * counts them.
     */
    public boolean isContainUnreadMsgWithoutBlacklist(int userId) {
        List<CMessage> msgList = getUnreadMsg(userId);
        if (msgList != null && !msgList.isEmpty()) {
            Iterator iterator = msgList.iterator();

            CMessage message;
            CUser cUser;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    message = (CMessage) iterator.next();
                    cUser = CUserDbHelper.getInstance().findCUserByUserId(userId, message.getFromId());
                } while (cUser == null);
            } while (cUser.getBlock() == 1);

            return true;
        } else {
            return false;
        }
    }

    /**
     * If several rows share a uuid, only one is returned.
     */
    public CMessage queryCMessageByUUID(int userId, String uuid) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.Uuid.eq(uuid)});
        queryBuilder.offset(0);
        queryBuilder.limit(1);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        List<CMessage> temp = queryBuilder.list();
        return temp != null && temp.size() > 0 ? temp.get(0) : null;
    }

    /**
     * Uses the same two-way sender and receiver match as getLatestChatMsg, plus a Time condition
     * on startTime. limit is passed on unchanged.
     */
    public List<CMessage> queryChatMsgList(int userId, int fromId, int toId, long startTime, int limit) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.Time.lt(startTime)});
        queryBuilder.whereOr(queryBuilder.and(CMessageDao.Properties.FromId.eq(fromId), CMessageDao.Properties.ToId.eq(toId), new WhereCondition[0]), queryBuilder.and(CMessageDao.Properties.FromId.eq(toId), CMessageDao.Properties.ToId.eq(fromId), new WhereCondition[0]), new WhereCondition[0]);
        queryBuilder.offset(0);
        queryBuilder.limit(limit);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return queryBuilder.list();
    }

    public List<CMessage> queryMessageList(int userId, int fromId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.ConversationIdentity.eq(fromId)});
        queryBuilder.offset(0);
        queryBuilder.limit(1000);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return queryBuilder.list();
    }

    public List<CMessage> queryMessageList(int userId, int fromId, long startTime, int limit) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.Time.lt(startTime), CMessageDao.Properties.ConversationIdentity.eq(fromId)});
        queryBuilder.offset(0);
        queryBuilder.limit(limit);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return queryBuilder.list();
    }

    /**
     * The owner comes from UserSession, not from a parameter.
     */
    public void removeMessage(String uuid) {
        CMessage message = queryCMessageByUUID(UserSession.getUserId(), uuid);
        if (message != null) {
            getCMessageDao().delete(message);
        }

    }

    /**
     * Each unread row is updated by its own call, outside a transaction.
     */
    public void udpateAllMsgHasRead(int userId, int fromId) {
        List<CMessage> msgList = getUnreadMsg(userId, fromId);
        if (msgList != null && !msgList.isEmpty()) {
            Iterator iterator = msgList.iterator();

            while (iterator.hasNext()) {
                CMessage message = (CMessage) iterator.next();
                message.setHasRead(1);
                getCMessageDao().update(message);
            }

        }
    }

    /**
     * Rows are changed in memory and then written in one transaction.
     */
    public void updateConversationType(int userId, int fromId, int value) {
        List<CMessage> messageList = queryMessageList(userId, fromId);
        Iterator iterator = messageList.iterator();

        while (iterator.hasNext()) {
            CMessage cMessage = (CMessage) iterator.next();
            cMessage.setConversationType(value);
        }

        getCMessageDao().updateInTx(messageList);
    }

    /**
     * The stored row found by uuid is updated, not the passed object. Entries with no stored row
     * are skipped.
     */
    public void updateHasRead(int userId, List<CMessage> list) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            CMessage message = (CMessage) iterator.next();
            CMessage temp = this.queryCMessageByUUID(userId, message.getUuid());
            if (temp != null) {
                temp.setHasRead(1);
                getCMessageDao().update(temp);
            }
        }

    }

    public void updateSendingState(List<CMessage> messages, int state) {
        if (messages != null && !messages.isEmpty()) {
            Iterator iterator = messages.iterator();

            while (iterator.hasNext()) {
                CMessage message = (CMessage) iterator.next();
                message.setState(state);
            }

            getCMessageDao().updateInTx(messages);
        }
    }

    /**
     * Returns the same list, with each entry's id set from insertCMessage. Returns null for null
     * or empty input.
     */
    public List<CMessage> insertCMessage(int userId, List<CMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            Iterator iterator = messages.iterator();

            while (iterator.hasNext()) {
                CMessage message = (CMessage) iterator.next();
                long messageId = insertCMessage(userId, message);
                message.setId(messageId);
            }

            return messages;
        } else {
            return null;
        }
    }

    /**
     * A null message is ignored.
     */
    public void updateSendingState(CMessage message, int state) {
        if (message == null) {
            return;
        }
        message.setState(state);
        getCMessageDao().update(message);
    }

    public List<CMessage> getUnreadMsg(int userId, int fromId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.HasRead.eq(0), CMessageDao.Properties.ConversationIdentity.eq(fromId)});
        queryBuilder.offset(0);
        queryBuilder.limit(1000);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return queryBuilder.list();
    }

    /**
     * Counts every unread row of the owner, blocked senders included, unlike
     * getUnreadMsgCountWithoutBlacklist.
     */
    public int getUnreadMsgCount(int userId) {
        QueryBuilder<CMessage> queryBuilder = getCMessageDao().queryBuilder();
        queryBuilder.where(CMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{CMessageDao.Properties.HasRead.eq(0)});
        queryBuilder.offset(0);
        queryBuilder.limit(1000);
        queryBuilder.orderDesc(new Property[]{CMessageDao.Properties.Time});
        return (int) queryBuilder.buildCount().count();
    }

    /**
     * The class loader creates the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final CMessageDbHelper INSTANCE = new CMessageDbHelper();

        private SingletonHolder() {
        }
    }
}
