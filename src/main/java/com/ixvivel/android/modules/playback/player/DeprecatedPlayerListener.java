/*
 * Deprecated marker interface with no methods; implementing it adds no behaviour.
 */
package com.ixvivel.android.modules.playback.player;

@Deprecated
public interface DeprecatedPlayerListener {
}
