/*
 * Receives the outcome of parsing a gift's SVGA file for a SvgaGiftAnimPlayer. A parsed file with
 * frames is passed to the player's listener as a frame callback, while a parse error or an empty
 * file stops the player, reports the failure and deletes the gift's stored SVGA resource.
 */
package com.ixvivel.android.modules.liveroom_game.gift_anim.big_gift;

import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.log.Logger;

class SvgaParseCallback implements SVGAParser.ParseCompletion {

    final ReceiveGiftInfo gift;
    final GiftResEntity giftRes;
    final SvgaGiftAnimPlayer owner;

    SvgaParseCallback(SvgaGiftAnimPlayer owner, GiftResEntity giftRes, ReceiveGiftInfo gift) {
        this.owner = owner;
        this.giftRes = giftRes;
        this.gift = gift;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        // Finishes and returns when the view or activity is gone.
        if (owner.svgaImageView == null || owner.getActivity() == null) {
            owner.stopAndFinish();
            return;
        }
        // With no frames, the player stops, the failure is reported and the gift's SVGA resource
        // is deleted. The frame callback is skipped.
        if (svgaVideoEntity.getFrames() == 0) {
            owner.stopAndFinish();
            owner.reportPlayFail("555", "Frames 0");
            // The activity is known non-null here from the first check, so only giftRes needs
            // testing.
            if (giftRes != null) {
                giftRes.deleteSelfSVGARes(owner.getActivity());
            }
            return;
        }
        // The listener is optional; without one the parsed file is not passed on.
        if (owner.giftAnimListener != null) {
            owner.giftAnimListener.onGiftFrame(svgaVideoEntity, gift);
        }
    }

    @Override
    public void onError() {
        owner.stopAndFinish();
        // Parse errors are reported with an empty code and message.
        owner.reportPlayFail("", "");
        Logger.debug("SvgaAnimPlayer", "error parse", null);
        // onError has no earlier activity check, so it is tested here before deleting the
        // resource.
        if (giftRes != null && owner.getActivity() != null) {
            giftRes.deleteSelfSVGARes(owner.getActivity());
        }
    }
}
