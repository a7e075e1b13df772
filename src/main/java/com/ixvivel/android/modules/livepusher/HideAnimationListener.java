/*
 * Once the delegate's hideAnim ends, sets the view it animates to GONE, so the view stays hidden
 * and takes no layout space; a null view is skipped.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivel.android.common.helper.AnimationListenerBase;

class HideAnimationListener extends AnimationListenerBase {
    final ChatInputDelegate chatInputDelegate;

    HideAnimationListener(ChatInputDelegate chatInputDelegate) {
        this.chatInputDelegate = chatInputDelegate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View hideView = this.chatInputDelegate.hideAnim.getView();
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
    }
}
