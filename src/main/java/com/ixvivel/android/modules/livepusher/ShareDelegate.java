/*
 * Pusher delegate with no behavior of its own; its only constructor passes null to
 * BaseLivePusherDelegate.
 */
package com.ixvivel.android.modules.livepusher;

public class ShareDelegate extends BaseLivePusherDelegate {

    protected ShareDelegate() {
        super(null);
    }
}
