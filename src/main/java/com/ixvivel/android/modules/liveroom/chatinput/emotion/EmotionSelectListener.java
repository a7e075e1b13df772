/*
 * Single-method callback interface whose onSelected takes one int argument.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion;

public interface EmotionSelectListener {
    void onSelected(int i);
}
