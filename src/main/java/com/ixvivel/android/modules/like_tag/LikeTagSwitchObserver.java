/*
 * Responds to the login signal from LikeTagViewModel. While the choose part is hidden, any value
 * opens MainActivity and finishes this activity. While it shows, false slides the login part left
 * off-screen as the choose part slides in from the right, and true changes nothing. The animators
 * are stored on the handler so that clearView can cancel them.
 */
package com.ixvivel.android.modules.like_tag;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.main.MainActivity;

import app.util.common.AppUtils;

class LikeTagSwitchObserver implements Observer {

    final LikeTagEventHandler handler;

    LikeTagSwitchObserver(LikeTagEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object o) {
        boolean showLogin = (boolean) o;
        // Both views come from bindViews; values arriving before it runs are ignored.
        if (handler.chooseBody == null || handler.view == null) {
            return;
        }
        if (handler.chooseBody.getVisibility() != View.VISIBLE) {
            Intent intent = new Intent(handler.activity, MainActivity.class);
            if (handler.activity != null) {
                handler.activity.startActivity(intent);
                handler.activity.finish();
            }
            return;
        }
        if (!showLogin) {
            // On a 1080-pixel-wide screen, login moves from 0 to -1080 while the choose part moves
            // from 1080 to 0, both kept visible during the slide.
            int screenWidth = ScreenUtils.getScreenWidth(handler.activity);
            // Positions are reset first, so a repeated false starts from the same layout rather
            // than from the end of an earlier slide.
            handler.view.setTranslationX(0);
            handler.chooseBody.setTranslationX(screenWidth);
            handler.view.setVisibility(View.VISIBLE);
            handler.chooseBody.setVisibility(View.VISIBLE);

            // Animation to hide the login layout
            handler.slideOutAnimator = ObjectAnimator.ofFloat(handler.view,
                    View.TRANSLATION_X, 0, -screenWidth);
            AppUtils.setLinearAnimatorInterpolator(handler.slideOutAnimator);
            handler.slideOutAnimator.addListener(new HideLoginAnimatorListener(this));
            handler.slideOutAnimator.start();

            // Animation to display the interest label
            handler.slideInAnimator = ObjectAnimator.ofFloat(handler.chooseBody,
                            View.TRANSLATION_X, screenWidth, 0);
            AppUtils.setLinearAnimatorInterpolator(handler.slideInAnimator);
            handler.slideInAnimator.addListener(new ShowChooseAnimatorListener(this));
            handler.slideInAnimator.start();
        }
    }
}
