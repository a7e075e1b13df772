/*
 * Keeps per-owner conversation rows, each found by owner id plus identity, and updates their
 * last-message time and summary from messages. Queries are built with greenDAO query builders.
 * When one row must be picked for an owner and identity, the one created most recently wins.
 * Deleting a conversation first collects the uuids of its local messages and passes them to
 * ObnoTroManager for removal on the server. It then removes the conversation row and its local
 * messages through CMessageDbHelper. The server request is asynchronous and its reply is only
 * logged, so local deletion never waits for it or depends on it.
 */
package com.ixvivel.android.database;

import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.database.gen.ConversationDao;

import app.chat.protocol.ResponseCallback;
import obnotro.ObnoTroManager;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class ConversationDbHelper {

    /**
     * Row cap used by the two-argument queryConversationList, and so also by
     * deleteStrangerConversation.
     */
    private static final int DEFAULT_MAX_CONVERSATION_COUNT = 200;

    private ConversationDao getConversationDao() {
        return DBDaoSession.getInstance().getDaoSession().getConversationDao();
    }

    public static ConversationDbHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ConversationDbHelper() {
        // empty
    }

    private static class SingletonHolder {
        private static final ConversationDbHelper INSTANCE = new ConversationDbHelper();
    }

    /**
     * Messages must be read before the local delete, because the uuid list sent to the server is
     * built from them.
     */
    public void deleteConversation(int ownerId, int identify) {
        // 删除服务器消息
        List<CMessage> msgs = CMessageDbHelper.getInstance().queryMessageList(ownerId, identify);
        if (msgs != null && msgs.size() > 0) {
            List<String> uuids = new ArrayList<>();
            for (CMessage msg : msgs) {
                uuids.add(msg.getUuid());
            }

            // sendList returns before the server answers. The callback only logs whether rst was
            // 0, and local deletion goes ahead either way.
            ObnoTroManager.getInstance().sendList(uuids, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject.optInt("rst") == 0) {
                        Logger.debug("ObnoTroClient", "deleteConversation deleteBatchChatMessages success", null);
                    } else {
                        Logger.debug("ObnoTroClient", "deleteConversation deleteBatchChatMessages failed", null);
                    }
                }
            });
        }

        Conversation conversation = queryConversation(ownerId, identify);
        if (conversation != null) {
            getConversationDao().delete(conversation);
        }

        // Local messages are removed last, after their uuids have been captured above.
        CMessageDbHelper.getInstance().deleteMessage(ownerId, identify);
    }

    /**
     * Removes type 3 conversations found through the 200-row overload of queryConversationList.
     * One call therefore handles at most 200 of them, taking the most recently created first.
     */
    public void deleteStrangerConversation(int ownerId) {
        List<Conversation> conversations = queryConversationList(ownerId, 3);
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                // 删除服务器消息
                List<CMessage> msgs = CMessageDbHelper.getInstance().queryMessageList(ownerId, conversation.getIdentity());
                if (msgs != null && msgs.size() > 0) {
                    List<String> uuids = new ArrayList<>();
                    for (CMessage msg : msgs) {
                        uuids.add(msg.getUuid());
                    }

                    ObnoTroManager.getInstance().sendList(uuids, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if (jsonObject.optInt("rst") == 0) {
                                Logger.debug("ObnoTroClient", "deleteStrangerConversation deleteBatchChatMessages success", null);
                            } else {
                                Logger.debug("ObnoTroClient", "deleteStrangerConversation deleteBatchChatMessages failed", null);
                            }
                        }
                    });
                }
            }

            // This second pass deletes locally only after server requests have been issued for
            // every conversation.
            for (Conversation conversation : conversations) {
                getConversationDao().delete(conversation);

                CMessageDbHelper.getInstance().deleteMessage(ownerId, conversation.getIdentity());
            }
        }
    }

    /**
     * Returns the conversation of this type with the latest last-message time, or null when there
     * is none.
     */
    public Conversation getLatestConversation(int ownerId, int type) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Type.eq(type)
        );

        qb.offset(0);
        qb.limit(1);
        qb.orderDesc(ConversationDao.Properties.LastMessageTime);

        List<Conversation> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Returns -1 for a null conversation. Otherwise it sets the owner id on the passed object and
     * returns the row id greenDAO assigns on insert.
     */
    public long insertConversation(int ownerId, Conversation conversation) {
        if (conversation == null) {
            return -1;
        }

        conversation.setOwnerId(ownerId);
        return getConversationDao().insert(conversation);
    }

    /**
     * Inserts each element separately, not in one transaction, and writes the new row id back onto
     * it. A null or empty list returns null rather than an empty list.
     */
    public List<Conversation> insertConversation(int ownerId, List<Conversation> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (Conversation conversation : list) {
            long id = insertConversation(ownerId, conversation);
            conversation.setId(id);
        }

        return list;
    }

    /**
     * The conversation must be non-null. An existing row gets its name, avatar, owner id,
     * last-message time and summary from the argument. Otherwise the argument is inserted as
     * given, with the owner id set.
     */
    public void insertOrUpdate(int ownerId, Conversation conversation) {
        Conversation findExist = queryConversation(ownerId, conversation.getIdentity());

        if (findExist != null) {
            findExist.setName(conversation.getName());
            findExist.setAvater(conversation.getAvater());
            findExist.setOwnerId(ownerId);
            findExist.setLastMessageTime(conversation.getLastMessageTime());
            findExist.setLastMessageSummary(conversation.getLastMessageSummary());

            // type 1 is never overwritten
            if (findExist.getType() != 1) {
                findExist.setType(conversation.getType());
            }

            getConversationDao().update(findExist);
        } else {
            conversation.setOwnerId(ownerId);
            getConversationDao().insert(conversation);
        }
    }

    public void insertOrUpdateList(int ownerId, List<Conversation> list) {
        for (Conversation conversation : list) {
            insertOrUpdate(ownerId, conversation);
        }
    }

    /**
     * Returns true when no row exists for this owner and identity; the ordering does not change
     * the result.
     */
    public boolean isNewConversation(int ownerId, int identity) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Identity.eq(identity)
        );
        qb.orderDesc(ConversationDao.Properties.CreateTime);

        List<Conversation> list = qb.list();

        return list == null || list.isEmpty();
    }


    public Conversation queryConversation(int ownerId, int identity) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Identity.eq(identity)
        );
        qb.orderDesc(ConversationDao.Properties.CreateTime);

        List<Conversation> list = qb.list();

        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Page query: returns up to max rows whose last-message time is strictly below from, latest
     * first. If a page ends with time 500, passing from=500 next returns rows before 500, and rows
     * at exactly 500 are excluded.
     */
    public List<Conversation> queryConversationList(int ownerId, int type, long from, int max) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Type.eq(type),
                ConversationDao.Properties.LastMessageTime.lt(from)
        );
        qb.offset(0);
        qb.limit(max);
        qb.orderDesc(ConversationDao.Properties.LastMessageTime);

        return qb.list();
    }

    /**
     * Unlike the paged overload, this orders by creation time, not by last-message time.
     */
    public List<Conversation> queryConversationList(int ownerId, int type, int max) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Type.eq(type)
        );
        qb.offset(0);
        qb.limit(max);
        qb.orderDesc(ConversationDao.Properties.CreateTime);

        return qb.list();
    }

    public List<Conversation> queryConversationList(int ownerId, int type) {
        QueryBuilder<Conversation> qb = getConversationDao().queryBuilder();
        qb.where(
                ConversationDao.Properties.OwnerId.eq(ownerId),
                ConversationDao.Properties.Type.eq(type)
        );
        qb.orderDesc(ConversationDao.Properties.CreateTime);
        qb.offset(0);
        qb.limit(DEFAULT_MAX_CONVERSATION_COUNT);

        return qb.list();
    }

    /**
     * Overwrites the type even when it is 1, unlike insertOrUpdate.
     */
    public void updateConversationType(int ownerId, int chatUserId, int conversationType) {
        Conversation conversation = queryConversation(ownerId, chatUserId);
        if (conversation != null) {
            conversation.setType(conversationType);
            getConversationDao().update(conversation);
        }
    }

    /**
     * Sets the summary to the message's content and the time to the message's time. A message
     * whose conversation is not stored changes nothing.
     */
    public void updateLastestAndContent(int ownerId, CMessage message) {
        if (message == null) {
            return;
        }

        Conversation conversation = queryConversation(ownerId, message.getConversationIdentity());

        if (conversation != null) {
            conversation.setLastMessageSummary(message.getContent());
            conversation.setLastMessageTime(message.getTime());
            getConversationDao().update(conversation);
        }
    }

    public void updateLastestTimeAndContentList(int ownerId, List<CMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }

        // Conversations are collected so that every update runs in one updateInTx transaction.
        List<Conversation> conversations = new ArrayList<>();

        for (CMessage msg : msgs) {
            // Messages with no stored conversation are skipped. When several messages share a
            // conversation, updates apply in list order, so the later message's values are the
            // ones kept.
            Conversation conversation = queryConversation(ownerId, msg.getConversationIdentity());
            if (conversation == null) {
                continue;
            }
            conversation.setLastMessageSummary(msg.getContent());
            conversation.setLastMessageTime(msg.getTime());
            conversations.add(conversation);
        }

        getConversationDao().updateInTx(conversations);
    }
}
