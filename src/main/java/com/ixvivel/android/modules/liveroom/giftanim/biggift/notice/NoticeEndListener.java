/*
 * Cleans up a GiftNotice when its slide animator finishes. Android also calls onAnimationEnd after
 * a cancel.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.ixvivel.android.common.utils.CommonHelper;

class NoticeEndListener extends AnimatorListenerAdapter
{
    final GiftNotice owner;
    // small icon
    final ImageView view;

    NoticeEndListener(GiftNotice owner, ImageView view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // Steps run in this order: drop the hardware layer, detach the banner, stop the icon
        // animation. Only after that is the owner reported, so the next notice starts from an
        // empty container.
        CommonHelper.disableHardwareLayer(owner.context, owner.rootView);
        if (owner.container != null)
        {
            owner.container.removeAllViews();
        }
        owner.clearIconAnimation(view);
        if (owner.removalListener != null)
        {
            owner.removalListener.onRemoved(owner);
        }
    }
}
