/*
 * Callback that carries one string of text.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

public interface TextListener {

    void onText(String text);
}
