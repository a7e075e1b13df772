/*
 * Shows and hides the portrait quick-chat panel inside a parent found by SnackBarParentFinder.
 * create builds the panel view and makes this manager its state listener. show attaches the view
 * invisibly at the bottom and posts a reveal; hide posts either an animated close or an immediate
 * removal. Both go through one static main-thread handler with a 200 ms delay. The static
 * readyToShow flag is shared by every manager: show clears it on attach and removeFromParent sets
 * it again.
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
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.analytics.AppLogger;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.List;

public class GameSnackBarManager {

    private final Context context;
    private ViewGroup container;

    private GameSnackBarChildView snackBarView;
    /**
     * Static, so one manager's state gates every other: once any show attaches a view, each later
     * show returns early until some removeFromParent runs.
     */
    static boolean readyToShow = true;
    /**
     * Bound to the main looper, so reveal and hide work runs on the UI thread; in each shown
     * message, obj is the manager to act on.
     */
    static final Handler handler;

    static {
        final boolean api14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        final Interpolator linearInterpolator = new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();

        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_SHOW: {
                        GameSnackBarManager manager = (GameSnackBarManager) msg.obj;
                        manager.revealView();
                        return true;
                    }
                    case MESSAGE_HIDE: {
                        GameSnackBarManager manager = (GameSnackBarManager) msg.obj;
                        // arg1 is 1 only when hide(true) was called. The animated close also needs
                        // a visible view; otherwise the view is detached at once, so hide(false)
                        // on a visible panel skips the fade and the close event.
                        if (manager.snackBarView.getVisibility() == View.VISIBLE && msg.arg1 == 1) {
                            GameSnackBarChildView snackBarView = manager.snackBarView;
                            if (snackBarView != null) {
                                snackBarView.playFadeOutAnimation();
                                // GameSnackBarCallbackListener reads this callback to reach
                                // removeFromParent when its animation ends.
                                manager.snackBarView.setCallback(new GameSnackBarCloseCallback(manager));
                            }
                            // The close analytics event is logged only on this animated path.
                            AppLogger.logEvent(manager.context,null,"liveroom","quick_chat","close",null,null);
                        } else {
                            manager.removeFromParent();
                        }
                        return true;
                    }
                }

                return false;
            }
        });
    }

    public GameSnackBarManager(ViewGroup parent, GameSnackBarChildView chatsBarView) {
        this.container = parent;
        this.snackBarView = chatsBarView;
        context = parent.getContext();
    }

    /**
     * Returns null when no parent is found, so callers must check before calling show.
     */
    public static GameSnackBarManager create(View view, View heightView) {
        ViewGroup parent = SnackBarParentFinder.findParent(view);
        if (parent == null) {
            return null;
        }

        // heightView's current width becomes the panel's content width; before layout, getWidth
        // returns 0.
        final int height = heightView.getWidth();
        GameSnackBarChildView chatsBarView = new GameSnackBarChildView(view.getContext(), null);
        chatsBarView.setContentWidth(height);

        GameSnackBarManager manager = new GameSnackBarManager(parent, chatsBarView);
        // This registration is how the close and settings buttons reach hide(true).
        chatsBarView.setStateListener(manager);

        return manager;
    }

    private void revealView() {
        if (snackBarView != null) {
            snackBarView.setVisibility(View.VISIBLE);
            snackBarView.playCollapseAnimation();
        }
    }

    /**
     * Runs on the immediate hide path or from the animated close, and detaches the view so a later
     * show can add it again.
     */
    final void removeFromParent() {
        if (snackBarView != null) {
            snackBarView.setVisibility(View.INVISIBLE);
            ViewParent parent = snackBarView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(snackBarView);
            }
        }

        // Set even when snackBarView is null, so show is unblocked in either case.
        readyToShow = true;
    }

    public void setMessages(List<String> list) {
        snackBarView.setQuickChats(list);
    }

    public void setListener(GameSnackBarChildView.OnQuickChatSelectedListener listener) {
        snackBarView.setItemClickListener(listener);
    }


    public void show() {
        if (!readyToShow) {
            return;
        }
        CoordinatorLayout.LayoutParams params;
        // Only a parentless view is added, and it starts invisible until the delayed reveal. If
        // the view is already attached, only a reveal is scheduled.
        if (snackBarView.getParent() == null) {
            params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.setBehavior(new SnakeBarBehavior(context,null));
            container.addView(snackBarView,params);
            snackBarView.setVisibility(View.INVISIBLE);
            readyToShow = false;
        }
        // revealView runs 200 ms later, making the view visible and starting its collapse
        // animation; each show call that passes the flag check posts another reveal.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SHOW, this), 200);
    }

    /**
     * Queued with the same 200 ms delay as show, so a hide issued right after show runs after the
     * pending reveal.
     */
    public void hide(boolean goMessages) {
        Message message = handler.obtainMessage(MESSAGE_HIDE, this);
        message.arg1 = goMessages ? 1 : 0;
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * Values for the handler's what field; obj carries the manager and arg1 carries the hide mode.
     */
    private static final int MESSAGE_SHOW = 0;
    private static final int MESSAGE_HIDE = 1;
}
