/*
 * Handles the recommended-host response for the delegate's delayed home check. When the user is
 * non-null and the activity is visible, it shows the invite banner with timing value 3. A null
 * user or a failure is only logged.
 */
package com.ixvivel.android.modules.main.invite_watch;

import app.log.Logger;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveHomeProtocol;

class InviteHomeCallback implements LiveHomeProtocol.RecommendCallback {
  final InviteWatchDelegate delegate;

  InviteHomeCallback(InviteWatchDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onFailure(FailEntity failEntity) {
    Logger.debug("InviteHost", "home 获取数据失败F", null);
  }

  @Override
  public void onSuccess(UserEntity userEntity) {
    if (userEntity != null) {
      // The response arrives asynchronously, so visibility is checked again here; if the activity
      // is no longer visible, nothing is shown.
      if (!delegate.isActivityVisible()) {
        return;
      }
      if (delegate.inviteView != null) {
        delegate.inviteView.show(userEntity, 3);
      }
    } else {
      Logger.debug("InviteHost", "home 获取数据失败", null);
    }
  }
}
