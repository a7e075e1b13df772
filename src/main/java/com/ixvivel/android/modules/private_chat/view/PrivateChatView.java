package com.ixvivel.android.modules.private_chat.view;

import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;

import org.json.JSONObject;

import java.util.List;

/**
 * The private chat screen as its presenter and input panel drive it.
 */
public interface PrivateChatView {

    void sendMessage();

    boolean isActive();

    void setLoadingHistory(boolean loading);

    /** The first load is over: the progress goes away. */
    void loadMessages();

    /** New messages of this conversation, already marked read. */
    void appendNewMessages(List<CMessage> messages);

    /** A page of older messages, newest first. */
    void prependHistory(List<CMessage> messages);

    void showUser(CUser user);

    void setRightIconVisible(int isShow);

    void showToast(int resId);

    void updateUser(CUser user);

    void showLoadingView();

    void setFollowTip(boolean followed);

    void addMessage(CMessage message);

    void showSendError(JSONObject error);

    void updateMessage(CMessage message);

    void finish();
}
