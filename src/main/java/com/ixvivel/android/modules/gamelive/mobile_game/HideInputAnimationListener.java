/*
 * When the hide animation ends, sets the view returned by the delegate's slideAnimation to GONE,
 * so it stops taking layout space and touches. A null view is skipped.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivel.android.common.helper.AnimationListenerBase;

class HideInputAnimationListener extends AnimationListenerBase {
    final ChatInputDelegate chatInputDelegate;

    HideInputAnimationListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = chatInputDelegate.slideAnimation.getView();
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }
}
