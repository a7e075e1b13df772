/*
 * One-shot layout listener that decides whether GoLivePreviewDelegate has a navigation bar and
 * then starts its preview. On the first global layout it removes itself and compares the root
 * height plus the status bar height against the screen height. It stores the result in
 * delegate.hasNavigationBar, then posts startPreview on the delegate's handler 50 ms later if the
 * activity is still active.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.ViewTreeObserver;

import com.pribevel.common.utils.ScreenUtils;

class GoLiveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GoLivePreviewDelegate delegate;

    GoLiveLayoutListener(GoLivePreviewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes neither repeat the check nor start the preview
        // again.
        this.delegate.rootGoLive.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        boolean isHasNavigationBar = ScreenUtils.hasNavigationBar(this.delegate.getActivity());
        int visiableBottomHeight = this.delegate.rootGoLive.getHeight() + ScreenUtils.getStatusBarHeight(this.delegate.getActivity());
        int screenHeight = ScreenUtils.getScreenHeight(this.delegate.getActivity());
        int screenRealHeight = ScreenUtils.getRealScreenHeight(this.delegate.getActivity(), true);

        if (isHasNavigationBar) {
            // True only when real height minus (root height + status bar) exactly equals
            // real height minus getScreenHeight. Any other result means no bar.
            if (screenRealHeight - visiableBottomHeight == screenRealHeight - screenHeight) {
                this.delegate.hasNavigationBar = true;
            } else {
                this.delegate.hasNavigationBar = false;
            }
        } else {
            this.delegate.hasNavigationBar = false;
        }

        // hasNavigationBar is set before startPreview is posted, so the preview sees the decided
        // value.
        this.delegate.handler.postDelayed(new Runnable() {
            public void run() {
                if (GoLiveLayoutListener.this.delegate.isActivityActive()) {
                    GoLiveLayoutListener.this.delegate.startPreview();
                }

            }
        }, 50);
    }
}
