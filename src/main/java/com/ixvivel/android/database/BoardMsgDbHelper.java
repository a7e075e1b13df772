/*
 * Stores and queries board messages per owner in a greenDAO table, reached through one lazily
 * created instance. Every query filters by owner id; list queries return newest first by creation
 * time and stop at MAX_MESSAGE_COUNT rows, and deleteOldMessage removes rows beyond that cap.
 * Inserts stamp the owner and skip entities whose message id already exists for that owner. Read
 * state is set to 1 either on given entities in one transaction or by looking up each message id.
 * The DAO is fetched from DBDaoSession on every call rather than held in a field.
 */
package com.ixvivel.android.database;

import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.database.gen.BoardMessageDao;

import app.util.CommonUtils;
import app.log.Logger;
import app.util.common.AppUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BoardMsgDbHelper {
    /**
     * Upper bound on rows returned by the list queries and on rows kept after deleteOldMessage.
     */
    private static final int MAX_MESSAGE_COUNT = 1000;

    private BoardMsgDbHelper() {
    }

    /**
     * An entity with an empty message id never counts as existing, because findByMessageId returns
     * null for it, so such entities are always inserted.
     */
    private boolean exist(int ownerId, BoardMessage entity) {
        if (entity == null) {
            return false;
        }
        return findByMessageId(ownerId, entity.getMessageId()) != null;
    }

    public static BoardMsgDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BoardMessageDao getMessageDao() {
        return DBDaoSession.getInstance().getDaoSession().getBoardMessageDao();
    }

    /**
     * Removes every row of the owner; entity objects already loaded stay in the DAO's cache rather
     * than being detached.
     */
    public void deleteBoardMessage(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // removes the messages of an owner beyond the first MAX_MESSAGE_COUNT by creation time
    public void deleteOldMessage(int userId) {
        int count = (int) getMessageCount(userId);
        boolean needDelete = count > MAX_MESSAGE_COUNT;
        if (needDelete) {
            QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
            queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId));
            // greenDAO takes an offset only together with a limit. With 1005 rows, offset 1000 and
            // limit 5 over newest-first order select the 5 oldest rows for deletion.
            queryBuilder.offset(MAX_MESSAGE_COUNT);
            queryBuilder.limit(count - MAX_MESSAGE_COUNT);
            queryBuilder.orderDesc(new Property[]{BoardMessageDao.Properties.CreateTime});
            List<BoardMessage> messageList = queryBuilder.list();
            getMessageDao().deleteInTx(messageList);
        }

    }

    public BoardMessage findByMessageId(int userId, String messageId) {
        if (CommonUtils.isNotEmpty(messageId)) {
            // A failed lookup is passed on to the caller; a duplicate id yields its first row.
            QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
            // Both conditions must hold, so the same message id under another owner is not found.
            queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{BoardMessageDao.Properties.MessageId.eq(messageId)});
            queryBuilder.limit(1);
            return queryBuilder.build().unique();
        }
        return null;

    }

    public List<BoardMessage> getBoardMsgList(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId));
        // Offset 0 and the limit cap the result at the newest MAX_MESSAGE_COUNT rows; older rows
        // are left out of the list.
        queryBuilder.offset(0);
        queryBuilder.limit(MAX_MESSAGE_COUNT);
        queryBuilder.orderDesc(new Property[]{BoardMessageDao.Properties.CreateTime});
        return queryBuilder.list();
    }

    public BoardMessage getLatestBoardMsg(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId));
        queryBuilder.offset(0);
        queryBuilder.limit(1);
        queryBuilder.orderDesc(new Property[]{BoardMessageDao.Properties.CreateTime});
        List<BoardMessage> temp = queryBuilder.list();
        // An owner with no rows yields null.
        return temp != null && temp.size() > 0 ? temp.get(0) : null;
    }

    public long getMessageCount(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId));
        // Counts all of the owner's rows without the cap, which is what deleteOldMessage compares
        // against MAX_MESSAGE_COUNT.
        return queryBuilder.buildCount().count();
    }

    public int getUnreadMsgCount(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        // HasRead 0 marks an unread row; setHasRead(1) elsewhere in this class flips it.
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{BoardMessageDao.Properties.HasRead.eq(0)});
        queryBuilder.offset(0);
        queryBuilder.limit(MAX_MESSAGE_COUNT);
        return (int) queryBuilder.buildCount().count();
    }

    public List<BoardMessage> getUnreadMsgList(int userId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{BoardMessageDao.Properties.HasRead.eq(0)});
        queryBuilder.offset(0);
        queryBuilder.limit(MAX_MESSAGE_COUNT);
        queryBuilder.orderDesc(new Property[]{BoardMessageDao.Properties.CreateTime});
        return queryBuilder.list();
    }

    public void insertBoardMessage(int userId, BoardMessage entity) {
        if (entity == null) {
            return;
        }
        // The owner is set before the existence check, so an entity is stored under userId
        // whatever owner it carried.
        entity.setOwnerId(userId);
        if (!exist(userId, entity)) {
            Logger.verbose("Database", AppUtils.newBuilderString("BoardMsgDbHelper insert").append(entity.getMessageId()).toString());
            getMessageDao().insert(entity);
        }

    }

    /**
     * Sets hasRead to 1 and msgStatus to 3 on each entity, then writes them all in one
     * transaction; update matches rows by primary key, so the entities need to be already stored.
     */
    public void updateHasRead(List<BoardMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            Iterator iterator = messages.iterator();

            while (iterator.hasNext()) {
                BoardMessage req = (BoardMessage) iterator.next();
                req.setHasRead(1);
                req.setMsgStatus(3);
            }

            getMessageDao().updateInTx(messages);
        }
    }

    /**
     * Each id is looked up and written separately, not in a shared transaction.
     */
    public void updateHasReadWithMsgId(int userId, List<String> messages) {
        if (messages != null && !messages.isEmpty()) {
            Iterator iterator = messages.iterator();

            while (iterator.hasNext()) {
                String message = (String) iterator.next();
                this.updateHasReadWithMsgId(userId, message);
            }
        }
    }

    public void updateHasReadWithMsgId(int userId, String messageId) {
        if (CommonUtils.isEmpty(messageId)) {
            return;
        }
        BoardMessage message = findByMessageId(userId, messageId);
        // Only unread rows are written, and unlike updateHasRead this leaves msgStatus unchanged.
        if (message != null && message.getHasRead() == 0) {
            message.setHasRead(1);
            getMessageDao().update(message);
        }
    }


    /**
     * Inserting one by one means a second entity with an id already seen in the same list is
     * skipped, since the first was stored before it is checked.
     */
    public void insertBoardMessage(int userId, List<BoardMessage> resultList) {
        if (resultList != null && !resultList.isEmpty()) {
            Iterator iterator = resultList.iterator();

            while (iterator.hasNext()) {
                BoardMessage entity = (BoardMessage) iterator.next();
                insertBoardMessage(userId, entity);
            }
        }
    }

    /**
     * Matches the numeric primary key Id, not the string message id used by the other lookups.
     */
    public void deleteBoardMessage(int userId, long messageId) {
        QueryBuilder<BoardMessage> queryBuilder = getMessageDao().queryBuilder();
        queryBuilder.where(BoardMessageDao.Properties.OwnerId.eq(userId), new WhereCondition[]{BoardMessageDao.Properties.Id.eq(messageId)});
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The instance is built when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final BoardMsgDbHelper INSTANCE = new BoardMsgDbHelper();

        private SingletonHolder() {
        }
    }
}
