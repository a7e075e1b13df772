/*
 * Reads a userList response and sets the dialog's isAdmin when the target user id appears in it,
 * then refreshes the admin button.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import java.util.ArrayList;
import java.util.List;

import app.chat.protocol.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class FollowStatusCallback extends ResponseCallback {

    final UserCardDialog cardDialog;

    FollowStatusCallback(UserCardDialog cardDialog) {
        this.cardDialog = cardDialog;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Nonzero rst leaves isAdmin and the admin button as they were.
        if (jsonObject.optInt("rst") == 0) {
            List<Integer> forbiddenList = new ArrayList<>();
            JSONArray platformList = jsonObject.optJSONArray("userList");
            if (platformList != null && platformList.length() > 0) {
                for (int i = 0; i < platformList.length(); i++) {
                    JSONObject item = platformList.optJSONObject(i);
                    final int uid = item.optInt("userId");
                    // Every listed userId is collected with no flag check, so any presence in the
                    // list counts.
                    forbiddenList.add(uid);
                }
            }
            // An absent or empty list leaves the collected ids empty, so isAdmin becomes false.
            cardDialog.isAdmin = forbiddenList.contains(cardDialog.targetUserId);
            cardDialog.refreshAdminButton();
        }
    }
}
