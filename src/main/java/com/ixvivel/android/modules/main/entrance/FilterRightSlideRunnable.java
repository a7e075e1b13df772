/*
 * Collapses the filter's leftContainer toward (leftOffset, verticalOffset), which is (110, 90)
 * with the defaults, replacing leftSlideAnimator, and hides the container when the collapse ends.
 */
package com.ixvivel.android.modules.main.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FilterRightSlideRunnable implements Runnable {

    final EntranceDelegateFilter filter;

    FilterRightSlideRunnable(EntranceDelegateFilter second) {
        this.filter = second;
    }

    @Override
    public void run() {
        // createCollapseAnimator first cancels the previous leftSlideAnimator and detaches its
        // listeners.
        filter.leftSlideAnimator = EntranceDelegateFilter.createCollapseAnimator(filter, filter.leftSlideAnimator,
                filter.leftOffset, filter.verticalOffset, filter.leftContainer);
        filter.leftSlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Unlike the right-container step, the end here starts no further animation.
                filter.leftContainer.setVisibility(View.INVISIBLE);
            }
        });
        filter.leftSlideAnimator.start();
    }
}
