/*
 * When the delegate's hide animation ends, the view that hideAnimation reports is set to GONE, and
 * a null view is ignored. The other animation callbacks keep the behaviour of
 * AnimationListenerBase.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.view.View;
import android.view.animation.Animation;

import com.ixvivel.android.common.helper.AnimationListenerBase;

class HideAnimationListener extends AnimationListenerBase {

    final GameRoomChatInputDelegate delegate;

    HideAnimationListener(GameRoomChatInputDelegate delegate) {

        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View mFullModeChatContainer = delegate.hideAnimation.getView();
        if (mFullModeChatContainer != null) {
            mFullModeChatContainer.setVisibility(View.GONE);
        }
    }
}
