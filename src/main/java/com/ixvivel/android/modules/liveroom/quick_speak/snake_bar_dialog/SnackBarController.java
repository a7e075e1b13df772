/*
 * Attaches a portrait full-screen quick-speak child view to a parent found from a trigger view,
 * and shows or hides it through delayed messages on a handler bound to the main looper. show adds
 * the child view once, invisible, then reveals it 200 ms later. hideDelayed removes it 200 ms
 * later, either at once or after the child's hide animation. The static canShow flag is shared by
 * every instance and blocks a second show until removeFromParent or a detach resets it.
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

import app.analytics.AppLogger;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.List;

public class SnackBarController {
    private static final int MSG_SHOW = 0;
    private static final int MSG_HIDE = 1;
    /**
     * Created once in the static block on the main looper, so every message is handled on the UI
     * thread whichever thread posted it.
     */
    static final Handler handler;
    /**
     * Shared by all instances. show sets it to false after adding a child view, and
     * removeFromParent sets it back to true.
     */
    static boolean canShow = true;

    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        int sdkInt = Build.VERSION.SDK_INT;
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW:
                        // msg.obj is the controller that posted the message, so one static handler
                        // serves every instance.
                        SnackBarController snackBar = (SnackBarController) msg.obj;
                        if (snackBar.childView != null) {
                            snackBar.childView.setVisibility(View.VISIBLE);
                            snackBar.childView.hidePlaceholder();
                        }
                        return true;
                    case MSG_HIDE:
                        snackBar = (SnackBarController) msg.obj;
                        final boolean animate = msg.arg1 == 1;
                        // Removes the child view at once if it is not VISIBLE or if arg1 is not 1.
                        // Otherwise it starts the hide animation and registers a close callback
                        // built from this controller.
                        if (snackBar.childView.getVisibility() != View.VISIBLE || !animate) {
                            snackBar.removeFromParent();
                        } else {
                            if (snackBar.childView != null) {
                                snackBar.childView.animateHide();
                                snackBar.childView.setCallback(new SnackBarCloseListener(snackBar));
                            }

                            // The analytics close event is logged only on the animated path.
                            AppLogger.logEvent(snackBar.context, null, "liveroom", "quick_chat", "close", null, null);
                        }
                        return true;
                }
                return false;
            }
        });


    }

    private final Context context;
    private ViewGroup parent;
    private PortraitFullScreenGameSnackBarChildView childView;

    public SnackBarController(ViewGroup parent, PortraitFullScreenGameSnackBarChildView childView) {
        this.parent = parent;
        this.childView = childView;
        this.context = parent.getContext();
    }

    /**
     * Returns null when SnackBarParentFinder finds no parent view group for the trigger view.
     */
    public static SnackBarController create(View triggerView, View contentView) {
        ViewGroup parent = SnackBarParentFinder.findParent(triggerView);
        if (parent == null) return null;

        // getWidth is 0 if contentView has not been laid out yet, and that 0 is passed on as the
        // content width.
        int childWidth = contentView.getWidth();
        PortraitFullScreenGameSnackBarChildView childView = new PortraitFullScreenGameSnackBarChildView(triggerView.getContext(), null);
        childView.setContentWidth(childWidth);
        SnackBarController snackBar = new SnackBarController(parent, childView);
        childView.setDismissListener(snackBar);
        return snackBar;
    }

    /**
     * Makes the child view invisible and detaches it from its current parent, if it has one, then
     * resets canShow. The reset happens even when childView is null.
     */
    final void removeFromParent() {
        if (childView != null) {
            childView.setVisibility(View.INVISIBLE);
            ViewParent parent = childView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(childView);
            }
        }
        canShow = true;
    }

    public void setMessages(List<String> messages) {
        childView.setData(messages);
    }

    public void setListener(PortraitFullScreenGameSnackBarChildView.SpeakListener speakListener) {
        this.childView.setSpeakListener(speakListener);
    }

    public void show() {

        // While another bar holds the flag, the call does nothing and no show message is posted.
        if (!canShow) return;

        // The child view is added only when it has no parent. It uses full width, wrapped height
        // and bottom gravity under a SnakeBarBehavior, and it stays invisible until MSG_SHOW makes
        // it visible.
        if (childView.getParent() == null) {
            // We need to add the view
            final CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.setBehavior(new SnakeBarBehavior(this.context, null));

            parent.addView(childView, lp);
            childView.setVisibility(View.INVISIBLE);
            canShow = false;
        }

        // Posts the show message after 200 ms. It is posted even if the child view was already
        // attached, as long as canShow is true.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SHOW, this), 200);
    }

    /**
     * The message holds this controller, and arg1 holds 1 for an animated hide or 0 for immediate
     * removal.
     */
    public void hideDelayed(boolean animate) {
        final Message message = handler.obtainMessage(MSG_HIDE, this);
        message.arg1 = animate ? 1 : 0;
        handler.sendMessageDelayed(message, 200);
    }
}
