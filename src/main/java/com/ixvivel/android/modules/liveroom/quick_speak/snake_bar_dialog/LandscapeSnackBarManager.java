/*
 * Shows and hides the landscape quick-chat panel inside a parent found by SnackBarParentFinder.
 * create builds the panel view and makes this manager its switch listener. show attaches the view
 * invisibly at the bottom and posts a reveal, which first posts an event on the default bus; hide
 * posts either an animated close or an immediate removal. Both go through one static main-thread
 * handler with a 200 ms delay. The static readyToShow flag is separate from the portrait manager's
 * flag but shared by every landscape manager.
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
import app.util.common.AppUtils;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LandscapeSnackBarManager {

    private final Context context;
    private ViewGroup container;

    private LandscapeGameSnackBarChildView snackBarView;
    /**
     * Static, so once any landscape show attaches a view, each later show returns early until some
     * removeFromParent runs.
     */
    static boolean readyToShow = true;
    /**
     * Bound to the main looper, so reveal and hide run on the UI thread; in each shown message,
     * obj is the manager to act on.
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
                        LandscapeSnackBarManager manager = (LandscapeSnackBarManager) msg.obj;
                        manager.revealView();
                        return true;
                    }
                    case MESSAGE_HIDE: {
                        LandscapeSnackBarManager manager = (LandscapeSnackBarManager) msg.obj;
                        // arg1 is 1 only for hide(true). The animated close also needs a visible
                        // view; otherwise, as with hide(false), the view is detached at once
                        // without the close event.
                        if (manager.snackBarView.getVisibility() == View.VISIBLE && msg.arg1 == 1) {
                            LandscapeGameSnackBarChildView snackBarView = manager.snackBarView;
                            if (snackBarView != null) {
                                snackBarView.hideControls();
                                // LandscapeSnackBarCallbackListener reads this callback to reach
                                // removeFromParent when its animation ends.
                                manager.snackBarView.setCallback(new LandscapeSnackBarCloseCallback(manager));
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

    public LandscapeSnackBarManager(ViewGroup parent, LandscapeGameSnackBarChildView chatsBarView) {
        this.container = parent;
        this.snackBarView = chatsBarView;
        context = parent.getContext();
    }

    /**
     * Returns null when no parent is found, so callers must check it. heightView's current width
     * becomes the panel width, and it is 0 before layout.
     */
    public static LandscapeSnackBarManager create(View view, View heightView) {
        ViewGroup parent = SnackBarParentFinder.findParent(view);
        if (parent == null) {
            return null;
        }

        final int height = heightView.getWidth();
        LandscapeGameSnackBarChildView chatsBarView = new LandscapeGameSnackBarChildView(view.getContext(), null);
        chatsBarView.setPanelWidth(height);

        LandscapeSnackBarManager manager = new LandscapeSnackBarManager(parent, chatsBarView);
        // This registration is how the close buttons reach hide(true).
        chatsBarView.setSwitchListener(manager);

        return manager;
    }

    /**
     * Runs 200 ms after show. The view is made visible and its collapse runs only after the event
     * is posted.
     */
    private void revealView() {
        // Event 8324 is posted on the default bus before the panel appears
        AppUtils.postEvent(8324, EventBus.getDefault());
        if (snackBarView != null) {
            snackBarView.setVisibility(View.VISIBLE);
            snackBarView.collapse();
        }
    }

    /**
     * Runs on the immediate hide path or from the animated close; snackBarView is dereferenced
     * directly, so it must be non-null here.
     */
    final void removeFromParent() {
        snackBarView.setVisibility(View.INVISIBLE);
        ViewParent parent = snackBarView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(snackBarView);
        }
        // Resetting the flag lets the next show attach the view again.
        readyToShow = true;
    }

    public void setMessages(List<String> list) {
        snackBarView.setMessages(list);
    }

    public void setListener(LandscapeGameSnackBarChildView.MessageSelectListener listener) {
        snackBarView.setMessageListener(listener);
    }

    public void show() {
        if (!readyToShow) {
            return;
        }
        CoordinatorLayout.LayoutParams params;
        // Only a parentless view is added, and it starts invisible until the delayed reveal. An
        // already attached view only gets another reveal scheduled.
        if (snackBarView.getParent() == null) {
            params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.setBehavior(new SnakeBarBehavior(context,null));
            container.addView(snackBarView,params);
            snackBarView.setVisibility(View.INVISIBLE);
            readyToShow = false;
        }
        // Each show that passes the flag check posts another reveal, and with it another 8324
        // event.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SHOW, this), 200);
    }

    /**
     * Uses the same 200 ms delay as show, so a hide issued right after show runs after the pending
     * reveal.
     */
    public void hide(boolean goMessages) {
        Message message = handler.obtainMessage(MESSAGE_HIDE, this);
        message.arg1 = goMessages ? 1 : 0;
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * Values for the handler's what field; arg1 carries the hide mode.
     */
    private static final int MESSAGE_SHOW = 0;
    private static final int MESSAGE_HIDE = 1;
}
