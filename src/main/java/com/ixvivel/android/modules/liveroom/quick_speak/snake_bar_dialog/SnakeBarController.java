/*
 * Adds a quick-chat child view at the bottom of a parent found from a source view, and shows or
 * hides it through a main-thread Handler after 200 ms delays. A static canShow flag allows only
 * one bar to be attached at a time: scheduleShow attaches it and clears the flag, and dismiss
 * detaches it and sets the flag again. An animated hide asks the child to hide its buttons and
 * hands it a dismiss listener; otherwise the view is removed at once. Each message carries its
 * controller, so the one static handler serves every instance.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.util.common.AppUtils;
import app.analytics.AppLogger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SnakeBarController {

    private ViewGroup        container;
    private LandscapeGameThreatSnackBarChildView  childView;

    /**
     * Static, so every controller shares it; it is false from attach until dismiss.
     */
    static boolean   canShow = true;
    private final Context    context;

    private static final int MSG_SHOW = 0;
    private static final int MSG_HIDE = 1;

    // Interpolators are created on class load; the instances are not kept.
    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        int sdkInt = Build.VERSION.SDK_INT;
    }

    public SnakeBarController(ViewGroup container, LandscapeGameThreatSnackBarChildView childView) {
        this.container = container;
        this.childView = childView;
        context = container.getContext();
    }

    /**
     * Bound to the main looper, so view changes run on the UI thread whichever thread scheduled
     * them.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SHOW:
                    ((SnakeBarController) message.obj).showView();
                    return true;
                case MSG_HIDE:
                    SnakeBarController controller = (SnakeBarController) message.obj;
                    // arg1 is 1 only when scheduleDismiss was called with true.
                    boolean animate = message.arg1 == 1;
                    // The animated close runs only for a visible bar with isClose true. An
                    // invisible or not-yet-shown bar, or isClose false, is removed at once.
                    if (controller.childView.getVisibility() == View.VISIBLE && animate) {
                        if (controller.childView != null) {
                            controller.childView.hideButtons();
                            controller.childView.setDismissListener(new SnakeBarDismissListener(controller));
                        }
                        // The close event is logged only on the animated path.
                        AppLogger.logEvent(controller.context, null, "liveroom", "quick_chat", "close", null, null);
                    } else {
                        controller.dismiss();
                    }
                    return true;
            }
            return false;
        }
    });

    private void showView() {
        // Event 8324 is posted even when childView is null.
        AppUtils.postEvent(8324, EventBus.getDefault());
        if (childView != null) {
            childView.setVisibility(View.VISIBLE);
            childView.animateOut();
        }
    }

    /**
     * Returns null when no parent is found, so callers must check. The child gets container's
     * current width, which is 0 if container has not been laid out yet.
     */
    public static SnakeBarController create(View parentSource, View container) {
        ViewGroup parent = SnackBarParentFinder.findParent(parentSource);

        if (parent == null) {
            return null;
        }
        int width = container.getWidth();
        LandscapeGameThreatSnackBarChildView childView = new LandscapeGameThreatSnackBarChildView(parentSource.getContext(), null);
        childView.setContainerWidth(width);
        SnakeBarController snackBar = new SnakeBarController(parent, childView);
        childView.setSettingListener(snackBar);
        return snackBar;
    }

    void dismiss() {
        // The child is hidden and detached only if it has a ViewGroup parent; the static flag is
        // set again either way, allowing any controller to show.
        this.childView.setVisibility(View.INVISIBLE);
        ViewParent parent = childView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(childView);
        }
        this.canShow = true;
    }

    public void setQuickChats(List<String> quickChats) {
        this.childView.setMessages(quickChats);
    }

    public void setListener(LandscapeGameThreatSnackBarChildView.ItemClickListener listener) {
        this.childView.setItemClickListener(listener);
    }

    public void scheduleShow() {
        // While another bar is attached, canShow is false and this call does nothing. If canShow
        // is true and this view already has a parent, only the show message is queued.
        if ( canShow ) {
            if (this.childView.getParent() == null) {
                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.setBehavior(new SnakeBarBehavior(context, null));
                // Added INVISIBLE so it takes its layout space but stays unseen until showView
                // runs 200 ms later.
                this.container.addView(this.childView, layoutParams);
                this.childView.setVisibility(View.INVISIBLE);
                canShow = false;
            }
            // Each call queues another message that holds this controller until it runs, so
            // repeated calls show the view more than once.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW, this), 200);
        }
    }

    public void scheduleDismiss(boolean isClose) {
        // There is no canShow check, so a dismiss is queued even for a bar never shown, and it
        // ends in dismiss() unless the bar is visible and isClose is true.
        Message message = handler.obtainMessage(MSG_HIDE, this);
        message.arg1 = isClose ? 1 : 0;
        handler.sendMessageDelayed(message, 200);
    }

}
