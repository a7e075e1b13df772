/*
 * Turns the current user's conversations, social messages and board messages into MessageItem rows
 * for the message list. Each builder reads the local database or red-point counts for the
 * UserSession user. loadMessageItems calls the stranger, recent-conversation, social and board
 * builders in that order, splits their rows into unread and read groups, sorts each group newest
 * first and puts unread rows ahead. Conversations whose user is missing or blocked are skipped.
 * Row type 1 comes from buildBoardItem, 2 from addStrangerItem or a type 3 conversation, 3 from a
 * type 1 conversation, and 4 from buildSocialItem.
 */
package com.ixvivel.android.modules.message_box;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.common.helper.redpoint.RedPointNode;
import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.SocialMsgDbHelper;
import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.database.entity.SocialMessage;

import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageItemBuilder {
    /**
     * A conversation counts as unread when its user's latest chat message has read flag 0. With
     * one unread row at time 20 and read rows at times 10 and 30, the result is 20, 30, 10. Empty
     * input gives an empty list.
     */
    public static List<MessageItem> buildConversationItems(List<Conversation> conversations) {
        List<MessageItem> readItems = new ArrayList<>();
        List<MessageItem> unreadItems = new ArrayList<>();
        for (Conversation conversation : conversations) {
            int cuserId = conversation.getIdentity();
            CUser cuser = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), cuserId);
            // Conversations whose user row is missing or flagged blocked are left out.
            if (cuser == null || cuser.getBlock() == 1) {
                continue;
            }
            MessageItem item = buildConversationItem(conversation, cuser);
            CMessage cmsg = CMessageDbHelper.getInstance().getLatestChatMsg(UserSession.getUserId(), cuser.getUserId(),
                    UserSession.getUserId());
            if (cmsg != null && cmsg.getHasRead() == 0) {
                unreadItems.add(item);
            } else {
                readItems.add(item);
            }
        }

        sortByTime(readItems);
        sortByTime(unreadItems);
        readItems.addAll(0, unreadItems);
        return readItems;
    }

    /**
     * Conversation type 1 gives row type 3 and type 3 gives row type 2. Any other type leaves the
     * row type at 0, which MessageItemClickListener ignores.
     */
    public static MessageItem buildConversationItem(Conversation conversation, CUser cuser) {
        final MessageItem item = new MessageItem();
        if (conversation.getType() == 1) {
            item.type = 3;
        } else if (conversation.getType() == 3) {
            item.type = 2;
        }
        item.identity = conversation.getIdentity();
        item.conversationType = conversation.getType();
        int uid = cuser.getUserId();
        item.avatar = cuser.getAvater();
        // The name is passed through CommonUtils.truncate with limit 12, and no icon is added
        // because the resource id is 0.
        item.text = buildTextWithIcon(CommonUtils.truncate(cuser.getName(), 12), 0, 0);
        item.unreadCount = CMessageDbHelper.getInstance().getUnreadMsgCount(UserSession.getUserId(), cuser.getUserId());
        item.content = conversation.getLastMessageSummary();
        item.time = conversation.getLastMessageTime();
        item.level = cuser.getLevel();
        item.doNotDisturb = cuser.getDisturb() == 1;

        return item;
    }

    // Newest first
    public static void sortByTime(List<MessageItem> items) {
        // Collections.sort is stable, so rows with equal times keep their insertion order; times
        // 5, 9, 7 sort to 9, 7, 5.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                MessageItem item1 = (MessageItem) o1;
                MessageItem item2 = (MessageItem) o2;
                long t1 = item1.time;
                long t2 = item2.time;
                if (t1 > t2) {
                    return -1;
                } else if (t2 > t1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Adds at most one row, for the latest type 3 conversation. Nothing is added when there is
     * none or its user is missing or blocked. The row shows a fixed title string with the user's
     * name as content. It goes to the unread list when that user's latest chat message has read
     * flag 0.
     */
    public static void addStrangerItem(List<MessageItem> readItems, List<MessageItem> unreadItems) {
        int uid = UserSession.getUserId();
        Conversation conversation = ConversationDbHelper.getInstance().getLatestConversation(uid, 3);
        if (conversation == null) {
            return;
        }
        final CUser cuser = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(),
                conversation.getIdentity());
        if (cuser == null || cuser.getBlock() == 1) {
            return;
        }
        MessageItem item = new MessageItem();
        item.type = 2;
        item.identity = conversation.getIdentity();
        item.content = cuser.getName();
        item.time = conversation.getLastMessageTime();
        item.conversationType = 3;
        int identity = cuser.getUserId();
        item.iconResId = R.drawable.nn_message_stranger;
        item.text = buildTextWithIcon(AppInitHelper.getContext().getString(R.string.private_chat_greet_me), 0, 0);
        item.unreadCount = CMessageDbHelper.getInstance().getUnreadMsgCount(UserSession.getUserId(), identity);
        item.level = cuser.getLevel();
        item.doNotDisturb = cuser.getDisturb() == 1;

        CMessage cmsg = CMessageDbHelper.getInstance().getLatestChatMsg(uid, cuser.getUserId(), uid);
        if (cmsg != null && cmsg.getHasRead() == 0) {
            unreadItems.add(item);
        } else {
            readItems.add(item);
        }
    }

    /**
     * Uses the same filtering and unread/read split as buildConversationItems for the type 1
     * conversation list. Rows are appended unsorted, so the caller sorts them, as loadMessageItems
     * does.
     */
    public static void collectRecentConversations(List<MessageItem> readItems, List<MessageItem> unreadItems) {
        List<Conversation> list = ConversationDbHelper.getInstance().queryConversationList(UserSession.getUserId(), 1);
        for (Conversation conversation : list) {
            CUser cuser = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), conversation.getIdentity());
            if (cuser == null || cuser.getBlock() == 1) {
                continue;
            }
            MessageItem item = MessageItemBuilder.buildConversationItem(conversation, cuser);
            CMessage cmsg = CMessageDbHelper.getInstance().getLatestChatMsg(UserSession.getUserId(), cuser.getUserId(),
                    UserSession.getUserId());
            if (cmsg != null && cmsg.getHasRead() == 0) {
                unreadItems.add(item);
            } else {
                readItems.add(item);
            }
        }
    }

    /**
     * Appends the text when it is non-empty. For a positive resource id it then appends a space
     * and an image span of iconSize by iconSize through appendImage with the string [OFFICE]. A
     * failure to build the drawable is printed, and appendImage is still called. Every caller here
     * passes 0, so only text is produced.
     */
    public static SpannableBuilder buildTextWithIcon(String content, int iconResId, int iconSize) {
        SpannableBuilder sp = new SpannableBuilder();
        if (!TextUtils.isEmpty(content)) {
            sp.appendText(content);
        }
        if (iconResId > 0) {
            sp.appendText(" ");
            Context context = AppInitHelper.getContext();
            ImageSpan span = null;
            try {
                span = CommonUtil.createDrawableSpan(context.getResources().getDrawable(iconResId), iconSize, iconSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sp.appendImage("[OFFICE]", span);
        }
        return sp;
    }

    /**
     * Returns null when the user has no social message. Otherwise it returns one row whose unread
     * count is the social red point's number, or 0 without a node, timed by the latest message.
     */
    public static MessageItem buildSocialItem() {
        final int uid = UserSession.getUserId();
        int unreadCount = 0;
        RedPointNode redPointNode = RedPointManager.getInstance().getSocialMessageNode();
        if (redPointNode != null) {
            unreadCount = redPointNode.getNumber();
        }

        SocialMessage socialMessage = SocialMsgDbHelper.getInstance().getLatestSocialMsg(uid);

        MessageItem item = null;
        if (socialMessage != null) {
            item = new MessageItem();
            item.type = 4;
            item.iconResId = R.drawable.nn_message_center_social_icon;
            item.text = new SpannableBuilder(AppInitHelper.getApplication().getResources().getString(R.string.social_message_center_title));
            item.unreadCount = unreadCount;
            item.time = socialMessage.getCreate_at();

            // Types 1 and 2 show the sender's login name followed by a fixed string, and types 3
            // and 4 show the message content; any other type leaves content null.
            if (socialMessage.type == 1 || socialMessage.type == 2) {
                item.content = socialMessage.sender_loginname + AppInitHelper.getApplication().getResources()
                        .getString(R.string.social_message_center_somebody_like);
            } else if (socialMessage.type == 3 || socialMessage.type == 4) {
                item.content = socialMessage.content;
            }
            item.doNotDisturb = false;
        }
        return item;
    }

    /**
     * Mirrors buildSocialItem for the board: null without a board message, otherwise one row
     * counted from the board red point, showing the latest message's content and time.
     */
    public static MessageItem buildBoardItem() {
        final int uid = UserSession.getUserId();
        int unreadCount = 0;
        RedPointNode redPointNode = RedPointManager.getInstance().getBoardMessageNode();
        if (redPointNode != null) {
            unreadCount = redPointNode.getNumber();
        }

        BoardMessage boardMessage = BoardMsgDbHelper.getInstance().getLatestBoardMsg(uid);

        MessageItem item = null;
        if (boardMessage != null) {
            item = new MessageItem();
            item.type = 1;
            item.iconResId = R.drawable.nn_message_event;
            item.text = buildTextWithIcon(AppInitHelper.getContext().getString(R.string.message_event), 0, 0);
            item.unreadCount = unreadCount;
            item.time = boardMessage.getCreateTime();
            item.content = boardMessage.getContent();
        }
        return item;
    }

    /**
     * Linear search that returns the first row with the given identity, or null for a null list or
     * no match. Social and board rows keep identity 0, so a search for 0 can return one of them.
     */
    public static MessageItem findItemByIdentity(List<MessageItem> items, int identity) {
        if (items == null) {
            return null;
        }
        for (MessageItem item : items) {
            if (item.identity == identity) {
                return item;
            }
        }
        return null;
    }

    /**
     * Synchronized on the class, so two builds never run at once. Rows are appended to
     * mVisibleItems without clearing it, so the caller must empty it first to avoid duplicates.
     */
    public static synchronized void loadMessageItems(List<MessageItem> mVisibleItems, Conversation highlightConversation) {
        List<MessageItem> readItems = new ArrayList<>();
        List<MessageItem> unreadItems = new ArrayList<>();

        addStrangerItem(readItems, unreadItems);

        collectRecentConversations(readItems, unreadItems);

        MessageItem item = buildSocialItem();
        if (item != null) {
            // Social and board rows are split by their red-point count, not by a message read
            // flag.
            if (item.unreadCount > 0) {
                unreadItems.add(item);
            } else {
                readItems.add(item);
            }
        }

        item = buildBoardItem();
        if (item != null) {
            if (item.unreadCount > 0) {
                unreadItems.add(item);
            } else {
                readItems.add(item);
            }
        }

        sortByTime(readItems);
        sortByTime(unreadItems);

        // Unread items are listed before read ones
        readItems.addAll(0, unreadItems);
        mVisibleItems.addAll(readItems);
    }

    /**
     * One row of the message list. Fields a builder does not set keep their defaults, such as
     * identity 0 and a null avatar for the social and board rows.
     */
    public static class MessageItem {
        public int type;
        public int unreadCount;
        public long time;
        public String avatar;
        public int iconResId;
        public SpannableBuilder text;
        public String content;
        public boolean highlighted = false;
        public boolean doNotDisturb = false;
        public int identity;
        public int conversationType;
        public int level;
    }
}
