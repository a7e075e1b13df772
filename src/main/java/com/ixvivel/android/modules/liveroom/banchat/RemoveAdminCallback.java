/*
 * Handles the reply to removing an admin. A reply with rst 0 removes the entity's row and logs a
 * del_admin room event keyed by host and user id; any other code shows the failed-to-delete-admin
 * message.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.android.R;

import app.analytics.AppLogger;
import app.chat.protocol.ResponseCallback;

import org.json.JSONObject;

class RemoveAdminCallback extends ResponseCallback {
  final BanChatListFragment fragment;

  final BanChatEntity entity;

  RemoveAdminCallback(BanChatListFragment fragment, BanChatEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  @Override
  public void onResponse(JSONObject response) {
    // Replies that arrive after the fragment is detached are ignored.
    if (!fragment.isAdded()) {
      return;
    }

    int rst = response.optInt("rst");
    if (rst == 0) {
      // Success removes the row and logs under "golive" whether or not the viewer is the host.
      BanChatListFragment.removeEntity(fragment, entity);
      AppLogger.logRoomEvent(fragment.getBaseActivity(),
          String.valueOf(fragment.hostUserId), "golive", "blocklist",
          "del_admin", null, String.valueOf(entity.userId));
    } else {
      BanChatListFragment.showMessage(fragment, fragment.getBaseActivity().getString(R.string.liveroom_failed_to_delete_admin));
    }
  }
}
