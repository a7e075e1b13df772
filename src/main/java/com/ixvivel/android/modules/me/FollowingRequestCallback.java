/*
 * Sends a following-list search result back to FollowingActivity. On success, the refresh flag,
 * keyword and users go to onSearchResult; on failure, the adapter's load-more is ended and a long
 * toast is shown.
 */
package com.ixvivel.android.modules.me;

import android.text.TextUtils;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.livehall.FollowingCallback;

import java.util.List;

class FollowingRequestCallback implements FollowingCallback {
  final FollowingActivity activity;

  FollowingRequestCallback(FollowingActivity paramActivity) {
    this.activity = paramActivity;
  }

  @Override
  public void onSuccess(boolean isRefresh, String keyword, List<UserEntity> list) {
    // onSearchResult takes the keyword before the load-more flag, the reverse of this callback's order.
    FollowingActivity.onSearchResult(this.activity, keyword, isRefresh, list);
  }

  @Override
  public void onFailure(FailEntity failEntity) {
    // Load-more is ended on every failure, before the message is chosen.
    this.activity.searchAdapter.loadMoreEnd();
    // A missing error or an empty message falls back to the generic failure string.
    if ((failEntity != null) && (!TextUtils.isEmpty(failEntity.message)))
      this.activity.showLongToast(failEntity.message);
    else
      this.activity.showLongToast(this.activity.getString(R.string.cmm_failed));
  }
}
