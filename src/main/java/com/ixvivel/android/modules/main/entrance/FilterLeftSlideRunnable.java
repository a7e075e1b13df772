/*
 * Collapses the filter's rightContainer toward (-leftOffset, verticalOffset), which is (-110, 90)
 * with the defaults, replacing rightSlideAnimator. When the collapse ends, the container is hidden
 * and the icon and overlay exit animation starts.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FilterLeftSlideRunnable implements Runnable {

    final EntranceDelegateFilter filter;

    FilterLeftSlideRunnable(EntranceDelegateFilter first) {
        this.filter = first;
    }

    @Override
    public void run() {
        // createCollapseAnimator first cancels the previous rightSlideAnimator and detaches its
        // listeners.
        filter.rightSlideAnimator = EntranceDelegateFilter.createCollapseAnimator(filter, filter.rightSlideAnimator,
                -filter.leftOffset, filter.verticalOffset, filter.rightContainer);
        filter.rightSlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                filter.rightContainer.setVisibility(View.INVISIBLE);
                // Runs after the container is hidden, about 120 ms after this step starts.
                filter.playExitAnimation();
            }
        });
        filter.rightSlideAnimator.start();
    }
}
