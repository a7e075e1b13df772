/*
 * Fronts a single QuickFollowView for a container. show creates that view on first use, or hides
 * the current guide first, then logs a show event with the mode and starts the new guide. dismiss
 * hides it.
 */
package com.ixvivel.android.modules.liveroom.guide.quickfollow;

import android.content.Context;
import android.widget.RelativeLayout;

import app.analytics.AppLogger;

public class GuideView {

    private QuickFollowView quickFollowView;

    private Context context;

    private RelativeLayout container;

    public GuideView(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    public void dismiss() {
        if (null != quickFollowView) {
            quickFollowView.hide();
        }
    }

    public void show(int mode, boolean alignEnd, boolean isLandsacpe, String avatar, GuideCallback callback) {
        // Negative modes are ignored before anything is created or logged.
        if (mode < 0) {
            return;
        }
        if (null == quickFollowView) {
            quickFollowView = new QuickFollowView(context, container);
        } else {
            quickFollowView.hide();
        }
        AppLogger.logEvent(context, String.valueOf(mode), "liveroom", "quick_follow", "show", null, null);
        quickFollowView.show(mode, alignEnd, isLandsacpe, avatar, callback);
    }

    /**
     * onDismiss runs when the follow area is tapped; onAnimationEnd runs when the guide finishes
     * moving back or fails to build.
     */
    public interface GuideCallback {

        public void onDismiss();

        public void onAnimationEnd();
    }
}
