/*
 * Empty interface that declares no methods, usable only as a type.
 */
package com.ixvivel.android.modules.liveroom.chatinput.emotion;

public interface EmotionSpec {
}
