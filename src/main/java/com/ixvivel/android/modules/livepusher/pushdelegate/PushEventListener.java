/*
 * Declares an empty interface for push events with no methods.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

public interface PushEventListener {
}
