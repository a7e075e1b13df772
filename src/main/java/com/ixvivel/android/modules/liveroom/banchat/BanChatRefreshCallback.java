/*
 * Pull-to-refresh hook for the ban-chat list: each refresh the controller triggers reloads the
 * list through the fragment's loadList.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.base.common.RefreshLoadMoreController;

class BanChatRefreshCallback implements RefreshLoadMoreController.RefreshListener {
  final BanChatListFragment fragment;

  BanChatRefreshCallback(BanChatListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.loadList();
  }
}
