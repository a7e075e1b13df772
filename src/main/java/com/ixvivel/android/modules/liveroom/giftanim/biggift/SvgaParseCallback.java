/*
 * Handles the result of parsing an SVGA gift resource for SvgaAnimPlayer. A parsed animation with
 * frames is given to the listener, shown on the player's image view and started. A parse error or
 * an animation with zero frames ends playback, reports a failure and calls deleteSelfSVGARes on
 * the resource entity when there is one.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift;

import android.view.View;

import app.log.Logger;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaParseCallback implements SVGAParser.ParseCompletion {
    final SvgaAnimPlayer owner;

    final GiftResEntity entity;

    final ReceiveGiftInfo gift;

    SvgaParseCallback(SvgaAnimPlayer svgaAnimPlayer, GiftResEntity giftResEntity, ReceiveGiftInfo receiveGiftInfo) {
        owner = svgaAnimPlayer;
        entity = giftResEntity;
        gift = receiveGiftInfo;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // Returns without finishing or reporting when the player has no view or activity.
        if (owner.getSvgaImageView() == null || owner.getActivity() == null) {
            return;
        }
        if (videoItem.getFrames() == 0) { // 当帧数为0的时候，结束动画
            owner.finishAnim();
            owner.reportFailure("555","Frames 0");
            if (entity != null) {
                entity.deleteSelfSVGARes(owner.getActivity());
            }
            return;
        }
        // The listener gets the parsed item before the drawable is set and startAnimation() is called.
        if (owner.getListener() != null) {
            owner.getListener().onGiftFrame(videoItem, gift);
        }
        SVGADrawable drawable = new SVGADrawable(videoItem);
        owner.getSvgaImageView().setImageDrawable(drawable);
        owner.getSvgaImageView().setVisibility(View.VISIBLE);
        owner.getSvgaImageView().startAnimation();
    }

    @Override
    public void onError() {
        // Unlike the zero-frame case, the resource is deleted only while an activity is still
        // available.
        owner.finishAnim();
        owner.reportFailure("","");
        Logger.debug("SvgaAnimPlayer", "error parse", null);
        if (entity != null && owner.getActivity() != null) {
            entity.deleteSelfSVGARes(owner.getActivity());
        }
    }
}
