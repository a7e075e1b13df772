/*
 * Load-more hook that asks the fragment's presenter for the current following page, which advances
 * after each successfully applied page.
 */
package com.ixvivel.android.modules.livehall;

import com.pribevel.base.common.RefreshLoadMoreController;

class OnLoadMoreListener implements RefreshLoadMoreController.LoadMoreListener {
  
  final FollowingFragment fragment;
  
  OnLoadMoreListener(FollowingFragment source) {
    this.fragment = source;
  }
  
  @Override
  public void onLoadMore() {
    ((FollowingPresenterImpl) fragment.presenter).requestFollowingList();
  }
}
