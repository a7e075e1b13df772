/*
 * Item-action listener that only holds a fragment, which the row click handler reads after
 * casting.
 */
package com.ixvivel.android.modules.liveroom.banchat;

class BanChatViewProviderListener implements BanChatViewProvider.ItemActionListener {
  final BanChatListFragment fragment;

  BanChatViewProviderListener(BanChatListFragment fragment) {
    this.fragment = fragment;
  }
}
