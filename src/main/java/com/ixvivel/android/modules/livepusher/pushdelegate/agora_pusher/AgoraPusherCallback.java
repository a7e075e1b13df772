/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

public interface AgoraPusherCallback {
}
