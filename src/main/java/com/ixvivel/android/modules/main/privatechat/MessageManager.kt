/*
 * Collects pushed messages of several kinds, buffers them in three in-memory queues and writes
 * them to the local database in batches on the IO pool. onReceiveMessage dispatches on the "cmd"
 * field, queues chat, social and board messages, and posts handler message 1001, whose callback
 * calls flushPending. flushPending starts FlushTask when any queue has items and no flush is
 * running. FlushTask drains the queues, persists them, updates red points, sends receipts and
 * requests missing users, then clears isFlushing and posts 1001 again so messages queued meanwhile
 * are flushed. startSync separately asks the server for history from the latest known time.
 */
package com.ixvivel.android.modules.main.privatechat

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribevel.common.entity.FailEntity
import com.pribevel.common.event.EventWrapper
import com.pribevel.subscribe.mergeNotifyMessages
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.helper.redpoint.RedPointManager
import com.ixvivel.android.database.BoardMsgDbHelper
import com.ixvivel.android.database.CMessageDbHelper
import com.ixvivel.android.database.CUserDbHelper
import com.ixvivel.android.database.ConversationDbHelper
import com.ixvivel.android.database.SocialMsgDbHelper
import com.ixvivel.android.database.entity.BoardMessage
import com.ixvivel.android.database.entity.CMessage
import com.ixvivel.android.database.entity.CUser
import com.ixvivel.android.database.entity.Conversation
import com.ixvivel.android.database.entity.SocialMessage
import com.ixvivel.android.modules.private_chat.SyncMessageTimeHelper
import com.ixvivel.android.protocols.ChatProtocol
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity
import com.ixvivel.android.websocket.message_center.entity.PostCommentMsg
import com.ixvivel.android.websocket.message_center.entity.SystemMsgEntity
import com.ixvivel.android.websocket.message_center.entity.TypedMsgEntity
import com.ixvivel.android.websocket.private_chat.entity.NotifyChatMessage
import app.analytics.AppLogger
import app.chat.message.ChatMessage
import app.chat.protocol.ResponseCallback
import app.download.ThreadPools
import app.log.Logger
import app.session.UserSession
import app.util.CommonUtils
import obnotro.ObnoTroManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

object MessageManager {

    /**
     * Set by flushPending before FlushTask is queued and cleared only at the end of FlushTask.run,
     * so flushPending never queues a second FlushTask while one is pending or running.
     */
    private var isFlushing: Boolean = false
    //历史记录是否同步的标志位
    private var isHistorySynced: Boolean = false

    /**
     * Concurrent queues because onReceiveMessage adds on the caller's thread while FlushTask polls
     * on the IO pool.
     */
    private val chatQueue = ConcurrentLinkedQueue<NotifyChatMessage>()

    private val socialQueue = ConcurrentLinkedQueue<SocialMessage>()

    private val boardQueue = ConcurrentLinkedQueue<BoardMessage>()

    /**
     * Every save path removes any pending 1001 before sending a new one, so a burst of arrivals
     * collapses into a single flushPending call.
     */
    private val handler = WeakHandler(MessageHandlerCallback)

    /**
     * Runs on the IO pool because SyncTimeTask reads the database and a stored record before
     * sending the sync request.
     */
    fun startSync() {
        ThreadPools.getIoPool().execute(SyncTimeTask)
    }

    /**
     * 防止有剩余的消息没有flush,触发一次消息flush
     */
    fun flushPending() {
        // Does nothing when all three queues are empty. If a flush is already running it returns,
        // and the 1001 posted at the end of FlushTask brings control back here for any leftovers.
        if (!(boardQueue.isEmpty() && chatQueue.isEmpty() && socialQueue.isEmpty())) {
            if (isFlushing) {
                return
            }
            isFlushing = true
            ThreadPools.getIoPool().execute(FlushTask)
        }
    }

    /**
     * Synchronized on the MessageManager object, so concurrent pushes are parsed and queued one at
     * a time.
     */
    @Synchronized
    fun onReceiveMessage(recvMsg: JSONObject) {
        val cmd = recvMsg.optString("cmd")
        Logger.debug("dq-msg-ReceiveChatMessage=$recvMsg")
        // Every command here is compared ignoring case except receiveMultiChatMessage, which must
        // match exactly.
        if ("receiveChatMessage".equals(cmd, ignoreCase = true)) {
            val message = NotifyChatMessage.fromJson(recvMsg)
            if (message != null) {
                saveChatMessage(message)
                val msg_id = message.msg_data.msg_id
                // A read receipt goes out only for single chat messages with a non-empty msg_id;
                // batched messages from receiveMultiMessage get none.
                if (msg_id.isNotEmpty()) {
                    ObnoTroManager.getInstance().sendText(msg_id, ReadChatMessageCallback())
                }
            }
        } else if ("receiveMultiChatMessage" == cmd) {
            receiveMultiMessage(recvMsg)
        } else if ("notifyPostBarMessage".equals(cmd, ignoreCase = true)) {
            val postCommentMsg = PostCommentMsg.fromJson(recvMsg)
            if (postCommentMsg != null) {
                saveSocialMessage(postCommentMsg)
            }
        } else if ("notifyFansGroupMessage".equals(cmd, ignoreCase = true)) {
            val chatMessage = ChatMessage.parse(recvMsg)
            if (chatMessage != null) {
                // Fans group messages are not stored or queued here; they are only forwarded on
                // the EventBus.
                EventBus.getDefault().post(EventWrapper(8329, chatMessage))
            }
        } else if ("notifySystemMessage".equals(cmd, ignoreCase = true)) {
            val typedMsg = TypedMsgEntity.fromJson(recvMsg)
            // Only a type 3 envelope whose own cmd and whose inner payload's cmd are both
            // notifySystemMessage, with textType 10, becomes a board message; everything else is
            // dropped.
            if (typedMsg != null && typedMsg.type == 3) {
                if (CommonUtils.isNotEmpty(typedMsg.msgData) && "notifySystemMessage".equals(typedMsg.cmd, ignoreCase = true)) {
                    val msgJson = typedMsg.msgData
                    // A parse error in msgData is caught and ignored, so a malformed system
                    // message is dropped with nothing logged.
                    try {
                        val systemMsg = SystemMsgEntity.fromJson(JSONObject(msgJson))
                        if ("notifySystemMessage".equals(systemMsg.cmd, ignoreCase = true)) {
                            val msgData = systemMsg.msgData
                            if (msgData != null && 10 == msgData.textType) {
                                saveBoardMessage(systemMsg)
                                handler.removeMessages(1001)
                                handler.sendEmptyMessage(1001)
                            }
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    /**
     * 一条或多条消息的回执
     *
     * @param msgIds 消息id列表
     */
    private fun sendSystemMessageReceipts(msgIds: List<String>) {
        // An empty id list sends no request.
        if (msgIds.isEmpty()) return
        ObnoTroManager.getInstance().sendBatchWithDefaults(msgIds,
                SystemMessageReceiptCallback()
        )
    }

    /**
     * 请求具体的聊天用户信息
     *
     * @param list 用户id（identity）列表
     */
    private fun requestChatUsers(list: MutableList<Int>) {
        // Results come back through ChatUsersCallback, which hands them to saveChatUsers.
        if (list.isEmpty()) return
        val chatProtocol = ChatProtocol()
        chatProtocol.findUsers(list, ChatUsersCallback())
    }

    /**
     * 保存查询到的聊天人员
     *
     * @param list 聊天人员列表
     */
    private fun saveChatUsers(list: List<ChatUserEntity>?) {
        // Moved to the IO pool because SaveChatUsersTask runs one conversation query per user.
        ThreadPools.getIoPool().execute(SaveChatUsersTask(list))

    }

    /**
     * 同步消息
     */
    private fun syncMessage(l: Long?) {
        // Once SyncMessageCallback has seen a success, later calls send nothing. The start time l
        // may be null when neither a stored time nor a local message exists.
        if (isHistorySynced) return
        ObnoTroManager.getInstance().sendById(l, SyncMessageCallback())
    }

    /**
     * 接收多条消息
     *
     * @param recvMsg 消息列表
     */
    private fun receiveMultiMessage(recvMsg: JSONObject) {
        // Without msg_data the method returns before queueing or triggering a flush. "datas" is a
        // JSON string that Gson turns into MessageContent items, and each one is wrapped in a new
        // NotifyChatMessage with only msg_data set.
        val msgData = recvMsg.optJSONObject("msg_data") ?: return
        val datas = msgData.optString("datas")
        val contentList: List<NotifyChatMessage.MessageContent>? = Gson()
                .fromJson(datas, MessageContentListType().type)
        val messages = ArrayList<NotifyChatMessage>()
        // A null parse result leaves messages empty, yet the flush trigger and the size log still
        // run, reporting size 0.
        if (contentList != null) {
            for (content in contentList) {
                val message = NotifyChatMessage()
                message.msg_data = content
                messages.add(message)
            }
        }
        chatQueue.addAll(messages)
        handler.removeMessages(1001)
        handler.sendEmptyMessage(1001)
        val size = messages.size
        Logger.error("com.ixvivel.android.modules.main.L.a", "receiveMutliMeesgae,size:$size", null)
        AppLogger.logEvent4(
                AppInitHelper.getContext(), "message_box",
                "save", "MutliRawMeesgae",
                "", "$size", ""
        )
    }

    /**
     * A TypeToken subclass keeps the generic List<MessageContent> type, which erasure would
     * otherwise hide from Gson.
     */
    class MessageContentListType : TypeToken<List<NotifyChatMessage.MessageContent>>()

    private fun saveBoardMessage(systemMsg: SystemMsgEntity?) {
        /**
         * A null message or one without msgData is not queued.
         */
        val msgData = systemMsg?.msgData ?: return
        val msg = BoardMessage()
        msg.messageId = systemMsg.msgId
        msg.boardType = msgData.textType
        msg.createTime = systemMsg.ts
        msg.content = msgData.msgText
        msg.link = msgData.jumpUrl
        msg.msgStatus = systemMsg.msgStatus

        val link: String = msg.link
        if (!TextUtils.isEmpty(link)) {
            val uri = Uri.parse(link)
            // For a link with scheme "chat", the user_id query value is trimmed and posted as an
            // Int, so user_id=42 posts 42. A non-numeric value makes toInt throw; the exception is
            // caught and printed, and the message is still queued.
            if ("chat" == uri.scheme) {
                val u_id = uri.getQueryParameter("user_id")
                if (!TextUtils.isEmpty(u_id)) {
                    val uId = u_id?.trim { it <= ' ' }
                    try {
                        EventBus.getDefault().post(EventWrapper(8294, uId?.toInt()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        /**
         * The duplicate check relies on BoardMessage's equals and only covers messages still
         * waiting in the queue, not ones already flushed. Both analytics events fire only when the
         * message is actually added.
         */
        if (!boardQueue.contains(msg)) {
            boardQueue.add(msg)
            AppLogger.logEvent(AppInitHelper.getContext(), null, "bulletin",
                    "received", "${msgData.textType}",
                    "${systemMsg.msgId}",
                    null
            )
            AppLogger.logEvent4(
                    AppInitHelper.getContext(), "message_box",
                    "save", "BoardMessage",
                    "${systemMsg.msgId}",
                    null, ""
            )
        }
    }

    private fun saveSocialMessage(postCommentMsg: PostCommentMsg?) {
        // A push without data is ignored; new social messages always start unread (hasRead = 0).
        if (postCommentMsg != null && postCommentMsg.data != null) {
            val socialMsg = SocialMessage().apply {
                comment_id = postCommentMsg.data.commentId
                content = postCommentMsg.data.content
                create_at = postCommentMsg.data.createAt
                hasRead = 0
                pic = postCommentMsg.data.pic
                type = postCommentMsg.data.type
                post_id = postCommentMsg.data.postId
                sender_avatar = postCommentMsg.data.senderAvatar
                sender_loginname = postCommentMsg.data.senderLoginname
                sender_user_id = postCommentMsg.data.senderUserId
                sender_level = postCommentMsg.data.senderLevel
                receiver_avatar = postCommentMsg.data.receiverAvatar
                receiver_loginname = postCommentMsg.data.receiverLoginname
                receiver_user_id = postCommentMsg.data.receiverUserId
                receiver_level = postCommentMsg.data.receiverLevel
            }

            socialQueue.add(socialMsg)
            handler.removeMessages(1001)
            handler.sendEmptyMessage(1001)
        }
    }

    private fun saveChatMessage(message: NotifyChatMessage?) {
        // A null message neither queues nor triggers a flush.
        if (message == null) return
        chatQueue.add(message)
        handler.removeMessages(1001)
        handler.sendEmptyMessage(1001)
            AppLogger.logEvent4(
                AppInitHelper.getContext(), "message_box",
                "save", "ChatMessage", "${message.cmd}", null, ""
            )
    }

    /**
     * Only logs the outcome of the batch receipt sent after a board flush; rst 0 counts as
     * success.
     */
    internal class SystemMessageReceiptCallback : ResponseCallback() {
        override fun onResponse(response: JSONObject) {
            val status = response.optInt("rst")
            if (status == 0) {
                Logger.info("com.ixvivel.android.modules.main.L.a", "receiverSystemMessage success", null)
            } else {
                Logger.error("com.ixvivel.android.modules.main.L.a", "receiverSystemMessage failed", null)
            }
        }
    }

    /**
     * Only rst 0 sets isHistorySynced. Any other status leaves it false, so a later startSync
     * sends the request again.
     */
    internal class SyncMessageCallback : ResponseCallback() {
        override fun onResponse(response: JSONObject) {
            val status = response.optInt("rst")
            if (status == 0) {
                isHistorySynced = true
                Logger.info("com.ixvivel.android.modules.main.L.a", "syncMessage success", null)
            } else {
                Logger.error("com.ixvivel.android.modules.main.L.a", "syncMessage fail$status", null)
            }
        }
    }

    /**
     * onFail does nothing. Users still lacking a CUser row are requested again when a later flush
     * sees their conversation.
     */
    internal class ChatUsersCallback : ChatProtocol.FindUsersCallback {

        override fun onFail(failEntity: FailEntity) {

        }

        override fun onSuccess(list: List<ChatUserEntity>?) {
            if (list != null && !list.isEmpty()) {
                saveChatUsers(list)
            }
        }

    }

    /**
     * Starts the sync from the larger of the newest local message time and this user's time in the
     * stored "sp_chat_syn_message_latest_time" record. For example, local 1000 and stored 1500
     * syncs from 1500; stored 800 syncs from 1000. With no local message, the stored value,
     * possibly null, is used.
     */
    object SyncTimeTask : Runnable {
        override fun run() {
            val latestMsg = CMessageDbHelper.getInstance()
                    .getLatestMsg(UserSession.getUserId())
            val syncUserRecord = CommonUtils.readObject2(AppInitHelper.getContext(),
                    "sp_chat_syn_message_latest_time"
            ) as SyncMessageTimeHelper.SyncUserRecord?
            val hasSyncUserMap = syncUserRecord?.hasSyncUserMap
            val l: Long? = if (hasSyncUserMap != null && hasSyncUserMap.containsKey(UserSession.getUserId())) {
                hasSyncUserMap[UserSession.getUserId()]
            } else null
            if (latestMsg != null) {
                if (l != null) {
                    syncMessage(if (l > latestMsg.time) {
                        l
                    } else {
                        latestMsg.time
                    })
                } else {
                    syncMessage(latestMsg.time)
                }
                Logger.info("com.ixvivel.android.modules.main.L.a", "start sync message formTime：" + latestMsg.time!!, null)
            } else {
                syncMessage(l)
            }
        }

    }

    /**
     * Saves only users that already have a conversation with the current owner, copying the type
     * from that conversation; other users are skipped.
     */
    internal class SaveChatUsersTask(private val list: List<ChatUserEntity>?) : Runnable {

        override fun run() {
            if (list != null && !list.isEmpty()) {
                val cUserList = ArrayList<CUser>()
                for (i in list) {
                    ConversationDbHelper.getInstance().queryConversation(UserSession.getUserId(), i.user_id)
                            ?.let {
                                cUserList.add(CUser().apply {
                                    avater = i.avatar
                                    level = i.level
                                    userStatus = i.status
                                    medals = i.medals
                                    name = i.loginname
                                    userId = i.user_id
                                    type = it.type
                                    ownerId = UserSession.getUserId()
                                })
                            }
                }
                if (!cUserList.isEmpty()) {
                    CUserDbHelper.getInstance().insertOrUpdateList(UserSession.getUserId(), cUserList)
                }
            }
        }

    }

    /**
     * Flushes board, then chat, then social messages. An exception in one section skips the later
     * sections for this run, but their messages stay queued and the 1001 posted at the end starts
     * another flush.
     */
    internal object FlushTask : Runnable {
        override fun run() {
            try {
                val userId = UserSession.getUserId()
                if (!boardQueue.isEmpty()) {
                    val stems = ArrayList<BoardMessage>()
                    val msgIds = ArrayList<String>()

                    // Polls until the queue is empty, so a message added during draining is either
                    // taken now or left for the next flush.
                    while (true) {
                        val stem = boardQueue.poll() ?: break
                        // Messages not yet at status 2 or 3 are set to 2 and their ids collected
                        // for receipts. For example, statuses 0, 2 and 3 give a receipt only for
                        // the first, while all three are stored.
                        if (stem.msgStatus != 2 && stem.msgStatus != 3) {
                            stem.msgStatus = 2
                            msgIds.add(stem.messageId)
                        }
                        stems.add(stem)
                    }
                    if (stems.size > 0) {
                        BoardMsgDbHelper.getInstance().insertBoardMessage(userId, stems)
                        // Inserts, then prunes old rows, then counts unread, so the red point
                        // reflects the pruned table.
                        BoardMsgDbHelper.getInstance().deleteOldMessage(userId)
                        val unreadMsgCount = BoardMsgDbHelper.getInstance().getUnreadMsgCount(userId)
                        if (unreadMsgCount > 0) {
                            RedPointManager.getInstance().addBoardMessages(unreadMsgCount)
                            AppLogger.logEvent4(
                                    AppInitHelper.getContext(), "message_box",
                                    "RedPoint", "BoardMessage", "", null, ""
                            )
                        }
                        sendSystemMessageReceipts(msgIds)
                        EventBus.getDefault().post(EventWrapper<Any>(28679))

                    }
                }

                if (!chatQueue.isEmpty()) {
                    val list = ArrayList<CMessage>()
                    val conversations = ArrayList<Conversation>()
                    val cUserList = ArrayList<CUser>()
                    val notifyChatMessageList = ArrayList<NotifyChatMessage>()

                    while (true) {
                        val message = chatQueue.poll() ?: break
                        notifyChatMessageList.add(message)
                    }
                    // mergeNotifyMessages fills the conversation, user and message lists from the
                    // raw batch. They are then written in that order: conversations, users,
                    // messages.
                    mergeNotifyMessages(notifyChatMessageList, conversations, cUserList, list)
                    if (!conversations.isEmpty()) {
                        ConversationDbHelper.getInstance().insertOrUpdateList(UserSession.getUserId(), conversations)
                    }
                    if (!cUserList.isEmpty()) {
                        CUserDbHelper.getInstance().insertOrUpdateList(UserSession.getUserId(), cUserList)
                    }
                    if (!list.isEmpty()) {
                        CMessageDbHelper.getInstance().insertOrUpdateSendStateList(UserSession.getUserId(), list)
                        // The unread flag is recomputed from the whole message table for this
                        // user, not only from this batch.
                        val isContainUnreadMsgWithoutBlacklist = CMessageDbHelper.getInstance().isContainUnreadMsgWithoutBlacklist(UserSession.getUserId())
                        RedPointManager.getInstance().setPrivateChatUnread(isContainUnreadMsgWithoutBlacklist)
                        EventBus.getDefault().post(EventWrapper(28688, list))
                        AppLogger.logEvent4(
                                AppInitHelper.getContext(), "message_box",
                                "RedPoint", "ChatMessage",
                                "" + list.size,
                                "" + isContainUnreadMsgWithoutBlacklist, ""
                        )
                    }


                    // Collects conversation identities that have no CUser row and requests them
                    // from the server. The answer is saved through ChatUsersCallback and
                    // SaveChatUsersTask.
                    val request = ArrayList<Int>()
                    for (c in conversations) {
                        if (CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), c.identity) == null) {
                            request.add(c.identity)
                        }
                    }
                    request?.let { requestChatUsers(it) }
                }

                if (!socialQueue.isEmpty()) {
                    val list = mutableListOf<SocialMessage>()
                    while (true) {
                        val socialMsg = socialQueue.poll() ?: break
                        list.add(socialMsg)
                    }
                    if (list.size > 0) {
                        // Inserts first, then prunes old social messages for the user.
                        SocialMsgDbHelper.getInstance().insertSocialMessage(UserSession.getUserId(), list)
                        SocialMsgDbHelper.getInstance().deleteOldMessage(UserSession.getUserId())
                        EventBus.getDefault().post(EventWrapper<Any>(28688))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Cleared after the try/catch, so a failed flush does not block later ones. The 1001
            // post reruns flushPending, which starts another flush only if a queue filled
            // meanwhile.
            isFlushing = false
            handler.removeMessages(1001)
            handler.sendEmptyMessage(1001)
        }
    }

    /**
     * Returns true for every message, so the handler does no further processing of its own.
     */
    private object MessageHandlerCallback : Handler.Callback{
        override fun handleMessage(message: Message?): Boolean {
            if (message?.what == 1001) {
                flushPending()
            }
            return true
        }
    }
}
