/*
 * Handles a tap on one ban-list row. When the row's provider has an item-action listener, it asks
 * that listener's fragment to confirm an action on this row's entity.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

class BanChatItemClickListener implements View.OnClickListener {
  final BanChatViewProvider.ViewHolder holder;

  final BanChatEntity entity;

  BanChatItemClickListener(BanChatViewProvider.ViewHolder holder, BanChatEntity entity) {
    this.holder = holder;
    this.entity = entity;
  }

  @Override
  public void onClick(View view) {
    if (holder.provider.listener != null) {
      BanChatViewProvider.ItemActionListener listener = holder.provider.listener;
      // The listener is cast to BanChatViewProviderListener to reach its fragment, so any other
      // ItemActionListener here would throw ClassCastException.
      BanChatListFragment.showItemActionConfirm(((BanChatViewProviderListener) listener).fragment, entity);
    }
  }
}
