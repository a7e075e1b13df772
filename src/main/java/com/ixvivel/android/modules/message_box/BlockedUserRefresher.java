/*
 * Builds one list of user ids from the shown message rows and the current user's blacklist, then
 * passes it to MessageMainActivity.refreshUserStatus along with the force flag.
 */
package com.ixvivel.android.modules.message_box;

import app.session.UserSession;

import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.entity.CUser;

import java.util.ArrayList;
import java.util.List;

class BlockedUserRefresher implements Runnable {
    final MessageMainActivity activity;
    /**
     * Raw list that run reads as MessageItem elements, so any other element type fails the cast
     * there.
     */
    final List items;
    final boolean forceRefresh;

    BlockedUserRefresher(MessageMainActivity activity, List list, boolean force) {
        this.activity = activity;
        items = list;
        forceRefresh = force;
    }

    @Override
    public void run() {
        List<CUser> blackList = CUserDbHelper.getInstance().queryBlackList(UserSession.getUserId());
        List<Integer> userIds = new ArrayList<>();
        for (MessageItemBuilder.MessageItem item : (List<MessageItemBuilder.MessageItem>) items) {
            // Social and board rows never set identity, so it stays 0 and this check leaves them
            // out.
            if (item.identity > 0) {
                userIds.add(item.identity);
            }
        }
        // Blacklist ids are appended after the row ids without deduplication, so a user found in
        // both appears twice.
        if (blackList != null) {
            for (CUser cUser : blackList) {
                userIds.add(cUser.getUserId());
            }
        }
        this.activity.refreshUserStatus(userIds, forceRefresh);
    }
}
