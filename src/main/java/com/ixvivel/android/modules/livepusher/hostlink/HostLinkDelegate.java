/*
 * Live pusher delegate that also takes Agora pusher callbacks; its one constructor is protected
 * and passes null to the base class.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraPusherCallback;

public class HostLinkDelegate extends BaseLivePusherDelegate implements AgoraPusherCallback {

	protected HostLinkDelegate() {
		super(null);
	}
}
