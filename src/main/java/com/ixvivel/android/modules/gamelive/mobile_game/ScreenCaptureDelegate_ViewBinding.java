/*
 * Binds three views found under a root view into a ScreenCaptureDelegate's fields, and later
 * clears them. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType. These throw when the id is missing or the view is of the wrong type, and
 * the results go straight into the delegate's fields. unbind nulls those fields and may run only
 * once per binding.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;

public class ScreenCaptureDelegate_ViewBinding implements Unbinder {
    private ScreenCaptureDelegate target;

    public ScreenCaptureDelegate_ViewBinding(ScreenCaptureDelegate screenCaptureDelegate, View view) {
        this.target = screenCaptureDelegate;
        // liveLayout is kept as a plain View, while the other two lookups also check the view's
        // class before storing it.
        screenCaptureDelegate.liveLayout = Utils.findRequiredView(view, R.id.live_layout, "field 'liveLayout'");
        screenCaptureDelegate.livingRedPointView = Utils.findRequiredViewAsType(view, R.id.living_red_view, "field 'livingRedPointView'", AnimationImageView.class);
        screenCaptureDelegate.tvLiveTime = Utils.findRequiredViewAsType(view, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ScreenCaptureDelegate screenCaptureDelegate = this.target;
        if (screenCaptureDelegate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind call hits the
        // IllegalStateException above instead of clearing again.
        this.target = null;
        screenCaptureDelegate.liveLayout = null;
        screenCaptureDelegate.livingRedPointView = null;
        screenCaptureDelegate.tvLiveTime = null;
    }
}
