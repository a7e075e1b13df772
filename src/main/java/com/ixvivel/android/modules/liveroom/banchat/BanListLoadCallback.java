/*
 * Handles the ban-list load reply. A reply with rst 0 replaces the fragment's entities with those
 * parsed from userList and redraws the items; any other code shows the retry view.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import app.chat.protocol.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BanListLoadCallback extends ResponseCallback {
  final BanChatListFragment fragment;

  BanListLoadCallback(BanChatListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(JSONObject response) {
    // Replies that arrive after the fragment is detached are dropped.
    if (!fragment.isAdded()) {
      return;
    }

    int rst = response.optInt("rst");
    if (rst == 0) {
      // The list is cleared before parsing, so a missing or empty userList leaves an empty list
      // rather than stale rows.
      fragment.entities.clear();
      JSONArray userList = response.optJSONArray("userList");
      if (userList != null && userList.length() > 0) {
        for (int i = 0; i < userList.length(); i++) {
          BanChatEntity entity = BanChatEntity.fromJsonObject(userList.optJSONObject(i));
          fragment.entities.add(entity);
        }
      }
      fragment.updateItems();
    } else {
      fragment.showRetry();
    }
  }
}
