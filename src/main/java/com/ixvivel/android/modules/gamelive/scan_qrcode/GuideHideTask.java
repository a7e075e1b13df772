/*
 * Runnable that GuideHintListener posts two seconds after the final guide animation; it hides the
 * whole guide overlay if it was inflated.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.view.View;

class GuideHideTask implements Runnable {
    final ScanGuideAnimDelegate delegate;

    GuideHideTask(ScanGuideAnimDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // 隐藏整个引导页
        if (delegate.guideRoot != null) {
            delegate.guideRoot.setVisibility(View.GONE);
        }
    }
}
