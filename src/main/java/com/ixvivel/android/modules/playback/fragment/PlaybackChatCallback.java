/*
 * Callbacks fired when the chat is hidden, or shown with a keyboard height.
 */
package com.ixvivel.android.modules.playback.fragment;

public interface PlaybackChatCallback {
    void onChatHidden();

    void onChatShown(int keyboardHeight);
}
