/*
 * When the guide's final bounce ends, this shows the third guide icon and saves that this mode's
 * guide has been seen, so bindView skips it next time. Mode 1 and mode 2 use separate preference
 * keys, and other modes save nothing. It then posts GuideHideTask on the delegate's handler after
 * two seconds.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.util.CommonUtils;

class GuideHintListener extends AnimatorListenerAdapter {
    final ScanGuideAnimDelegate delegate;

    GuideHintListener(ScanGuideAnimDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (delegate.guideIcon3 != null) {
            delegate.guideIcon3.setVisibility(View.VISIBLE);
        }
        if (delegate.mode == 1) {
            CommonUtils.putPreference(delegate.getActivity(), "SP_IS_FIRST_SCAN", false);
        } else if (delegate.mode == 2) {
            CommonUtils.putPreference(delegate.getActivity(), "SP_IS_FIRST_ME_SCAN", false);
        }
        delegate.handler.postDelayed(new GuideHideTask(delegate), 2000L);
    }
}
