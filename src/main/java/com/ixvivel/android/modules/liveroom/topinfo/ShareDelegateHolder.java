/*
 * Wraps a share delegate so that ShareTaskCallback can reach it after casting its callback.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

class ShareDelegateHolder implements LiveRoomShareDelegate.ShareCallback {
    final LiveRoomShareDelegate delegate;

    ShareDelegateHolder(LiveRoomShareDelegate delegate) {
        this.delegate = delegate;
    }
}
