/*
 * Drives a one-to-one chat screen with a single peer, targetUserId. Loading starts with
 * loadCurrentUser on the IO pool, which posts 1003 or 1004 to the weak handler. The 1003 path
 * loads local history and refreshes the peer quietly; the 1004 path fetches the peer with a
 * progress view, saves it, then loads history. Sending starts in addLocalMessage: the message is
 * shown and queued in pendingMessages, stored, and then sent through the 1005 handler case. The
 * reply marks the message sent or failed in memory, in the view and in the database. currentUser,
 * the paging flags and the caller's messages list are shared across the main thread and IO-pool
 * tasks.
 */
package com.ixvivel.android.modules.private_chat.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.modules.private_chat.view.PrivateChatView;
import com.ixvivel.android.modules.private_chat.SyncMessageTimeHelper;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.FollowRelationEntity;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import app.chat.protocol.ResponseCallback;
import obnotro.ObnoTroManager;
import app.download.ThreadPools;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PrivateChatPresenter implements PresenterContract {
    /**
     * Page size for each history query; a page shorter than this marks the history as exhausted.
     */
    private static final int MESSAGE_COUNT = 25;

    /**
     * Peer's user id; a negative value makes fetchChatUsers close the screen.
     */
    private int targetUserId;
    /**
     * Peer record, set from the database by the 1003 case or from the server in saveChatUsers;
     * while it is null, history loading and incoming-message handling return early and sendMessage
     * only shows an error.
     */
    private CUser currentUser;
    /**
     * Can be rewritten from 3 to 1 on an IO thread by addLocalMessage.
     */
    private int conversationType;
    /**
     * Same list object the caller passed in, not a copy; its first element sets where the next
     * history page starts, and handleIncomingMessages checks it for duplicates.
     */
    private List<CMessage> messages = new ArrayList<>();
    /**
     * Volatile because it is set on the calling thread and cleared on the IO pool; it stops
     * overlapping history queries.
     */
    private volatile boolean loading = false;
    /**
     * Set once a page shorter than MESSAGE_COUNT returns; after that loadMessageHistory returns at
     * once.
     */
    private volatile boolean noMoreMessages = false;
    /**
     * Messages shown and handed to sending but not yet answered; a reply of any kind removes its
     * message, and failPendingMessages fails whatever is left.
     */
    private List<CMessage> pendingMessages = new ArrayList<>();
    private PrivateChatView view;

    /**
     * Stays true until a follow-relation reply arrives, so history shown before that reply uses
     * true for the follow tip.
     */
    private boolean isFollowing = true;

    // 1002: history loaded, 1003: user found locally, 1004: user missing locally,
    // 1005: message stored and ready to send, 1006: disturb setting loaded
    private WeakHandler handler = new WeakHandler((new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returns true even when the view is inactive, so late background results are dropped
            // without touching the view.
            if (!view.isActive()) {
                return true;
            }

            switch (msg.what) {
            // A locally stored peer is shown at once, local history is loaded, and the peer is
            // refreshed from the server without a progress view.
            case 1003: {
                currentUser = (CUser) msg.obj;
                view.showUser(currentUser);
                loadMessageHistory();
                fetchChatUsers(false);
                break;
            }
            case 1002:
                view.loadMessages();

                // The list can be null when the query returned null; it is passed on as is.
                List<CMessage> list = (List<CMessage>) msg.obj;
                view.prependHistory(list);
                view.setFollowTip(isFollowing);
                break;
            case 1004:
                // No local record: fetch with a progress view; history loads only after
                // saveChatUsers stores the result.
                fetchChatUsers(true);
                break;
            case 1005: {
                Object obj = msg.obj;
                if (obj != null) {
                    CMessage message = (CMessage) obj;
                    // Only reached after addLocalMessage has inserted the message into the
                    // database.
                    sendMessage(message);
                }
                break;
            }
            case 1006:
                Object obj = msg.obj;
                if (obj != null) {
                    // The peer's disturb value as read by loadDisturbState.
                    int state = (Integer) obj;
                    view.setRightIconVisible(state);
                }
                break;
            }

            return true;
        }
    }));

    /**
     * Keeps the caller's list by reference, so clearing or reading messages here affects the
     * caller's list too.
     */
    public PrivateChatPresenter(PrivateChatView view, List<CMessage> list,
                                int conversationType, int user) {
        this.view = view;
        this.messages = list;
        this.conversationType = conversationType;
        this.targetUserId = user;
    }

    /**
     * Looks up the peer for the signed-in owner on the IO pool and reports back through handler
     * codes 1003 or 1004.
     */
    public void loadCurrentUser() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                CUser user = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), targetUserId);
                if (user != null) {
                    Message msg = new Message();
                    msg.what = 1003;
                    msg.obj = user;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(1004);
                }
            }
        });
    }

    /**
     * Marks every message with this peer as read, then asks whether any unread message remains for
     * the owner and sets the private-chat red dot from that answer.
     */
    public void markAllRead() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                CMessageDbHelper.getInstance().udpateAllMsgHasRead(UserSession.getUserId(), targetUserId);

                boolean isContain = CMessageDbHelper.getInstance()
                        .isContainUnreadMsgWithoutBlacklist(UserSession.getUserId());

                com.ixvivel.android.common.helper.redpoint.RedPointManager.getInstance().setPrivateChatUnread(isContain);
            }
        });
    }

    /**
     * Posts 1006 with the peer's disturb value; posts nothing when the peer has no local record.
     */
    public void loadDisturbState() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                CUser user = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(),
                        targetUserId);
                if (user != null) {
                    Message msg = new Message();
                    msg.what = 1006;
                    msg.obj = user.getDisturb();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Builds a conversation row summarised by the given message; needs currentUser to be non-null,
     * and returns null for a null message.
     */
    private Conversation buildConversation(CMessage chatMessage) {
        if (chatMessage == null) {
            return null;
        }

        Conversation conversation = new Conversation();
        conversation.setType(conversationType);
        conversation.setLastMessageSummary(chatMessage.getContent());
        conversation.setLastMessageTime(chatMessage.getTime());
        conversation.setOwnerId(UserSession.getUserId());
        conversation.setAvater(currentUser.getAvater());
        conversation.setName(currentUser.getName());
        conversation.setIdentity(currentUser.getUserId());
        conversation.setCreateTime(System.currentTimeMillis());

        return conversation;
    }

    /**
     * Loads one page of history, working backwards from the oldest shown message, and delivers it
     * through handler code 1002.
     */
    public void loadMessageHistory() {
        if (loading || currentUser == null) {
            return;
        }

        // A negative peer id, exhausted history or a peer without a name all stop loading before
        // the loading flag is set.
        if (currentUser.getUserId() < 0 || noMoreMessages
                || TextUtils.isEmpty(currentUser.getName())) {
            return;
        }

        loading = true;
        // With an empty list the page starts at the current cloud time; otherwise it starts at the
        // first message's time when that is positive, e.g. a first message at time 5000 gives
        // toTimeStamp 5000.
        long startTime = GuestInfoManager.getCloudTime();
        if (messages.size() > 0) {
            if (messages.get(0) != null) {
                CMessage chatMessage = messages.get(0);
                if (chatMessage != null && chatMessage.getTime() != null
                        && chatMessage.getTime() > 0) {
                    startTime = chatMessage.getTime();
                }
            }
        }
        final long toTimeStamp = startTime;
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CMessage> list = CMessageDbHelper.getInstance().queryMessageList(
                        UserSession.getUserId(),
                        targetUserId,
                        toTimeStamp,
                        MESSAGE_COUNT);
                // For example, 10 rows for a page size of 25 sets noMoreMessages; a null result is
                // treated the same way.
                if (list == null || list.size() < MESSAGE_COUNT) {
                    noMoreMessages = true;
                    // Called directly from the IO thread, not through the handler.
                    view.setLoadingHistory(noMoreMessages);
                }
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = list;
                handler.sendMessage(msg);
                // Cleared after posting, so another page can be requested before this one's 1002
                // has been handled.
                loading = false;
            }
        });
    }

    /**
     * Refreshes the peer from the server; with showProgress the screen depends on the result, so a
     * failure shows a toast and closes the screen.
     */
    public void fetchChatUsers(final boolean showProgress) {
        if (targetUserId < 0) {
            view.finish();
            return;
        }

        if (showProgress) {
            view.showLoadingView();
        }

        ChatProtocol protocol = new ChatProtocol();
        protocol.findUsers(Collections.singletonList(targetUserId), new ChatProtocol.FindUsersCallback() {
            @Override
            public void onSuccess(List<ChatUserEntity> list) {
                if (showProgress) {
                    // Runs before the empty-list check, so the progress view ends even when no
                    // user comes back.
                    view.loadMessages();
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Passes showProgress on as fetchHistoryMessages, so only the path without a local
                // record starts a history load here.
                saveChatUsers(list, showProgress);
            }

            @Override
            public void onFail(FailEntity entity) {
                if (showProgress) {
                    view.showToast(R.string.cmm_failed);
                    view.finish();
                }
            }
        });
    }

    /**
     * Sets state 2 on the in-memory message and in the view first, then persists it on the IO
     * pool.
     */
    private void markMessageSent(CMessage message) {
        if (message == null) {
            return;
        }
        message.setState(2);
        view.updateMessage(message);
        ThreadPools.getIoPool().execute(new UpdateMessageStateTask(this, message, 2));
    }

    /**
     * Uses only the first returned user. The record is stored on the IO pool, and in
     * fetchHistoryMessages mode loadMessageHistory is posted back to the main looper once the
     * insert finishes. That load returns early unless currentUser is set, which happens further
     * down in this method.
     */
    private void saveChatUsers(List<ChatUserEntity> list, final boolean fetchHistoryMessages) {
        if (list != null && !list.isEmpty() && this.view != null) {
            ChatUserEntity chatUserEntity = list.get(0);
            CUser cUser = new CUser();
            cUser.setAvater(chatUserEntity.avatar);
            cUser.setLevel(chatUserEntity.level);
            cUser.setUserStatus(chatUserEntity.status);
            cUser.setMedals(chatUserEntity.medals);
            cUser.setName(chatUserEntity.loginname);
            cUser.setUserId(chatUserEntity.user_id);
            cUser.setType(this.conversationType);
            cUser.setOwnerId(UserSession.getUserId());
            ThreadPools.getIoPool().execute(() -> {
                CUserDbHelper.getInstance().insertOrUpdate(UserSession.getUserId(), cUser);
                if (fetchHistoryMessages) {
                    new Handler(Looper.getMainLooper()).post(this::loadMessageHistory);
                }
            });
            this.currentUser = cUser;
            if (fetchHistoryMessages) {
                this.view.showUser(this.currentUser);
            } else {
                this.view.updateUser(this.currentUser);
            }
        }
    }

    /**
     * The answer arrives through followCallback.
     */
    public void fetchFollowState(int userId) {
        (new UserProtocol()).fetchUserRelation(UserSession.getUserId(), userId, followCallback);
    }

    private UserProtocol.FollowRelationCallback followCallback = new UserProtocol.FollowRelationCallback() {
        @Override
        public void onRelation(FollowRelationEntity entity) {
            if (!view.isActive()) {
                return;
            }

            // Only status 1 counts as following; a null entity or any other status sets false.
            PrivateChatPresenter.this.isFollowing = entity != null && entity.status == 1;
            PrivateChatPresenter.this.view.setFollowTip(isFollowing);
        }

        @Override
        public void onFail(FailEntity entity) {
        }
    };

    public void sendMessage(final CMessage message) {
        if (message == null) {
            return;
        }

        // Each of the three early returns shows a toast and leaves the message in pendingMessages
        // with its state unchanged.
        if (!CommonUtils.isNetworkAvailable(AppInitHelper.getContext())) {
            this.view.showToast(R.string.cmm_no_network);
            return;
        }

        ObnoTroManager obnoTroManager = ObnoTroManager.getInstance();
        if (!obnoTroManager.isConnected()) {
            view.showToast(R.string.cmm_no_network);
            return;
        }

        if (currentUser == null) {
            view.showToast(R.string.liveroom_socket_failed_to_send_message);
            return;
        }

        // Describes the peer from currentUser.
        ChatUserEntity chatUserEntity = new ChatUserEntity();
        chatUserEntity.medals = this.currentUser.getMedals();
        chatUserEntity.user_id = this.currentUser.getUserId();
        chatUserEntity.loginname = this.currentUser.getName();
        chatUserEntity.level = this.currentUser.getLevel();
        chatUserEntity.avatar = this.currentUser.getAvater();

        // Describes the signed-in user from UserSession; medals become null when no current user
        // entity is available.
        ChatUserEntity chatUserEntity1 = new ChatUserEntity();
        UserEntity userEntity = UserSession.getCurrentUser();
        chatUserEntity1.medals = userEntity != null ? userEntity.medals : null;
        chatUserEntity1.user_id = UserSession.getUserId();
        chatUserEntity1.loginname = UserSession.getLoginName();
        chatUserEntity1.level = UserSession.getLevel();
        chatUserEntity1.avatar = UserSession.getAvatar();

        obnoTroManager.sendChatRequest(message.getUuid(),
            message.getToId(), chatUserEntity1, chatUserEntity,
            message.getContent(), new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {

                int rst = json.optInt("rst");

                // Removed on any reply, so failPendingMessages will no longer touch this message.
                pendingMessages.remove(message);

                if (rst == 0) {
                    // On success, the server's create_time and msg_content replace the local time
                    // and content before the message is marked sent.
                    JSONObject msgDataJson = json.optJSONObject("msg_data");
                    Long createTime = msgDataJson.optLong("create_time");
                    JSONObject dataJson = msgDataJson.optJSONObject("data");
                    String text = dataJson.optString("msg_content");
                    message.setTime(createTime);
                    message.setContent(text);
                    markMessageSent(message);
                } else {
                    // The rst code chooses the bottom tip in markMessageFailed, and the whole
                    // reply goes to the view for the error display.
                    markMessageFailed(message, rst);
                    view.showSendError(json);
                }
            }
        });
    }

    /**
     * Sets state 3 in memory and in the view, then persists it. Code 1002 sets bottom tip 1 and
     * 1700 sets tip 3; any other code, such as the 0 used by failPendingMessages, leaves the tip
     * unchanged.
     */
    private void markMessageFailed(CMessage message, int code) {
        if (message == null) {
            return;
        }

        message.setState(3);

        if (code == 1002) {
            message.setBottomTips(1);
        } else if (code == 1700) {
            message.setBottomTips(3);
        }

        view.updateMessage(message);

        ThreadPools.getIoPool().execute(new UpdateMessageStateTask(this, message, 3));
    }

    /**
     * Creates an outgoing message with a random uuid, state 1, read flag 1 and the current cloud
     * time. It shows and queues the message at once, then stores it and triggers sending on the IO
     * pool. currentUser must be non-null, because its id becomes the recipient.
     */
    public void addLocalMessage(String content, long optionCloudTime) {
        final long now = GuestInfoManager.getCloudTime();

        final CMessage msg = new CMessage();
        msg.setUuid(UUID.randomUUID().toString());
        msg.setOwnerId(UserSession.getUserId());
        msg.setHasRead(1);
        msg.setFromId(UserSession.getUserId());
        msg.setContent(content);
        msg.setTime(now);
        msg.setToId(currentUser.getUserId());
        msg.setMsgType(1);
        msg.setConversationIdentity(targetUserId);
        msg.setConversationType(conversationType);
        msg.setState(1);
        view.addMessage(msg);
        pendingMessages.add(msg);

        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // A first message creates a full conversation row; later ones only update the
                // existing row's latest message and content.
                if (ConversationDbHelper.getInstance().isNewConversation(UserSession.getUserId(), targetUserId)) {
                    Conversation conversation = buildConversation(msg);
                    if (conversation != null) {
                        ConversationDbHelper.getInstance().insertOrUpdate(
                                UserSession.getUserId(), conversation);
                    }
                } else {
                    ConversationDbHelper.getInstance().updateLastestAndContent(UserSession.getUserId(), msg);
                }

                // Replying to a stranger moves the conversation to type 1
                if (conversationType == 3) {
                    conversationType = 1;
                    ConversationDbHelper.getInstance().updateConversationType(UserSession.getUserId(),
                            targetUserId, 1);
                    CMessageDbHelper.getInstance().updateConversationType(UserSession.getUserId(),
                            targetUserId, 1);
                    CUserDbHelper.getInstance().updateUserType(UserSession.getUserId(),
                            targetUserId, 1);

                    EventWrapper<Integer> eventWrapper = new EventWrapper<>(28693,
                            targetUserId);
                    EventBus.getDefault().post(eventWrapper);
                }

                // The row is inserted before 1005 is posted, so it exists when the send reply
                // later updates its state.
                CMessageDbHelper.getInstance().insertCMessage(UserSession.getUserId(), msg);
                Message message = new Message();
                message.what = 1005;
                message.obj = msg;
                handler.sendMessage(message);

                // Posted after every local message, carrying the conversation identity.
                EventWrapper<Integer> eventWrapper = new EventWrapper<>(28690,
                        msg.getConversationIdentity());
                EventBus.getDefault().post(eventWrapper);
            }
        });
    }

    /**
     * Before the row is removed, the newest stored message time is saved as the sync time. If the
     * deleted message is itself the newest, its time is the one saved. The server request follows,
     * and DeleteMessagesCallback only logs the result.
     */
    public void deleteMessage(String uuid) {
        ThreadPools.getIoPool().execute(() -> {
            CMessage latestMsg = CMessageDbHelper.getInstance().getLatestMsg(UserSession.getUserId());
            if (latestMsg != null) {
                SyncMessageTimeHelper.saveSyncTime(latestMsg.getTime());
            }
            CMessageDbHelper.getInstance().removeMessage(uuid);
            ObnoTroManager.getInstance().sendList(Collections.singletonList(uuid), new DeleteMessagesCallback(this, uuid));
        });
    }

    /**
     * Fails every unanswered message with code 0, so no bottom tip is set; an empty queue does
     * nothing.
     */
    public void failPendingMessages() {
        for (CMessage message : pendingMessages) {
            markMessageFailed(message, 0);
        }
        pendingMessages.clear();
    }

    /**
     * Switches to another peer and clears pending messages without failing them, along with the
     * shared messages list; currentUser and the paging flags are left as they are.
     */
    public void resetConversation(int targetUserId, int conversationType) {
        this.conversationType = conversationType;
        this.targetUserId = targetUserId;
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Drops from newList, in place, every message already in messages by equals, so the caller's
     * list changes too.
     */
    public void handleIncomingMessages(List<CMessage> newList) {
        if (newList == null || currentUser == null) {
            return;
        }

        if (newList != null) {
            Iterator<CMessage> iterator = newList.iterator();
            while (iterator.hasNext()) {
                CMessage message = iterator.next();
                if (messages.contains(message)) {
                    iterator.remove();
                }
            }
        }

        List<CMessage> markedList = new ArrayList<>();
        List<CMessage> hitList = new ArrayList<>();

        // Keeps only messages exchanged with the current peer in either direction; others stay in
        // newList but are neither marked read nor shown.
        for (CMessage message : newList) {
            if (message.getFromId() == UserSession.getUserId() && message.getToId() == currentUser.getUserId()
                    || (message.getToId() == UserSession.getUserId() && message.getFromId() == currentUser.getUserId())) {
                markedList.add(message);
                hitList.add(message);
            }
        }

        // Runs on the calling thread, not on the IO pool.
        CMessageDbHelper.getInstance().updateHasRead(UserSession.getUserId(), markedList);

        view.appendNewMessages(hitList);
    }
}
