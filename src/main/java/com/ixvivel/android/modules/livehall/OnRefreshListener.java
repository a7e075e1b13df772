/*
 * Pull-to-refresh hook that resets the fragment's presenter to page 1 and fetches the following
 * list again.
 */
package com.ixvivel.android.modules.livehall;

import com.pribevel.base.common.RefreshLoadMoreController;

class OnRefreshListener implements RefreshLoadMoreController.RefreshListener {
  
  final FollowingFragment fragment;
  
  OnRefreshListener(FollowingFragment source) {
    this.fragment = source;
  }
  
  @Override
  public void onRefresh() {
    ((FollowingPresenterImpl) fragment.presenter).refreshFollowingList();
  }
}
