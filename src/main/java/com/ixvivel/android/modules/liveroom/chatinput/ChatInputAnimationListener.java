/*
 * Hides the chat input view once the delegate's input animation ends, fetching the view from
 * delegate.inputAnimation at that moment.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivel.android.common.helper.AnimationListenerBase;

class ChatInputAnimationListener extends AnimationListenerBase {
    final ChatInputDelegate delegate;

    ChatInputAnimationListener(ChatInputDelegate chatInputDelegate) {
        this.delegate = chatInputDelegate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = this.delegate.inputAnimation.getView();
        // When getView returns null, nothing is hidden.
        if (view != null) {
            // After the animation the view also stops taking space.
            view.setVisibility(View.GONE);
        }
    }
}
