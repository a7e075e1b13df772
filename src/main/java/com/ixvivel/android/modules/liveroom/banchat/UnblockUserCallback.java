/*
 * Handles the reply to unblocking a user. A reply with rst 0 marks the entity as no longer
 * forbidden, removes its row without reloading, shows a toast with the user's name and logs an
 * unblock room event. Any other code shows the failure text with the code appended.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.android.R;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.chat.protocol.ResponseCallback;

import com.pribevel.common.utils.ToastUtils;

import org.json.JSONObject;

class UnblockUserCallback extends ResponseCallback {
  final BanChatListFragment fragment;

  final BanChatEntity entity;

  UnblockUserCallback(BanChatListFragment fragment, BanChatEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  @Override
  public void onResponse(JSONObject response) {
    // Replies that arrive once the fragment is no longer added are dropped.
    if (!fragment.isAdded()) {
      return;
    }

    int rst = response.optInt("rst");
    if (rst == 0) {
      // Cleared locally, then the row leaves the list without a reload.
      entity.forbidden = 0;
      BanChatListFragment.removeEntity(fragment, entity);
      String toastMsg = fragment.getBaseActivity().getString(R.string.liveroom_unblock_user_successfully, entity.userName);
      ToastUtils.showToast(fragment.getBaseActivity(), toastMsg);
      // The event category depends on who is viewing: the host's own session logs under golive,
      // and anyone else logs under liveroom.
      if (UserSession.getUserId() == fragment.hostUserId) {
        AppLogger.logRoomEvent(fragment.getBaseActivity(),
            String.valueOf(fragment.hostUserId), "golive", "blocklist",
            "unblock", null, String.valueOf(entity.userId));
      } else {
        AppLogger.logRoomEvent(fragment.getBaseActivity(),
            String.valueOf(fragment.hostUserId), "liveroom", "blocklist",
            "unblock", null, String.valueOf(entity.userId));
      }
    } else {
      // Example: an rst of 3 shows the failed-to-unblock text followed by "[3]".
      BanChatListFragment.showMessage(fragment, fragment.getString(R.string.liveroom_failed_to_unblock) + "[" + rst + "]");
    }
  }
}
