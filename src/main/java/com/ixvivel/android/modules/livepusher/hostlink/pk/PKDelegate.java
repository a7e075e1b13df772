/*
 * Live-pusher delegate with no members of its own; its protected constructor passes null to
 * BaseLivePusherDelegate.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;

public class PKDelegate extends BaseLivePusherDelegate {
    protected PKDelegate() {
        super(null);
    }
}
