/*
 * Listener that gift players call when a gift starts, on each rendered SVGA frame, and when
 * playback finishes.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.opensource.svgaplayer.SVGAVideoEntity;

public interface BigGiftAnimCallback {
	void onGiftStart(ReceiveGiftInfo giftInfo);

	void onGiftFrame(SVGAVideoEntity videoEntity, ReceiveGiftInfo giftInfo);

	void finish();
}
