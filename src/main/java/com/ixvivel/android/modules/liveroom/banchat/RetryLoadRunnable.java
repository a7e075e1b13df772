/*
 * Runnable form of the fragment's showRetry, for code that takes a task rather than a direct call.
 */
package com.ixvivel.android.modules.liveroom.banchat;

class RetryLoadRunnable implements Runnable {
  final BanChatListFragment fragment;

  RetryLoadRunnable(BanChatListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showRetry();
  }
}
