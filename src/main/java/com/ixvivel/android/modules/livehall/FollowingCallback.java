/*
 * Search result callback: onSuccess receives whether it was a load-more, the keyword and the
 * users.
 */
package com.ixvivel.android.modules.livehall;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;

import java.util.List;

public interface FollowingCallback {
  void onSuccess(boolean loadMore, String keyword, List<UserEntity> models);

  void onFailure(FailEntity error);
}
