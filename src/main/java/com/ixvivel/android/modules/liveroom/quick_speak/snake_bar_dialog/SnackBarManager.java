/*
 * Owns one ShowSnackBarChildView and the parent it is added to; it attaches the view at the
 * bottom, opens it and later closes and removes it. Showing and hiding go through a shared
 * main-looper Handler with 200 ms delays: message 0 runs showChild, and message 1 either starts
 * the animated close or removes the view at once. The static canShow flag is shared by every
 * instance, and show does nothing while it is false; hideAndRemove or detaching the view sets it
 * back to true. Create an instance with make, then call setItems and show.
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
import app.util.common.AppUtils;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建、显示、及处理View的交互
 */
public class SnackBarManager {

    /** 处理显示和隐藏消息的Handler */
    static final Handler handler;


    private ShowSnackBarChildView  childView;

    private ViewGroup parentView;

    private final Context context;

    /**
     * Cleared when show adds a panel; set again in hideAndRemove and in
     * ShowSnackBarChildView.onDetachedFromWindow.
     */
    static boolean canShow = true;


    /**
     * 初始化处理显示和隐藏消息的Handler
     */
    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        int sdkInt = Build.VERSION.SDK_INT;
        // The handler runs on the main looper, so the view changes made in this callback happen on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: { //显示View
                        ((SnackBarManager) msg.obj).showChild();
                        return true;
                    }
                    case 1: { //隐藏View
                        SnackBarManager snackBarManager = (SnackBarManager) msg.obj;
                        // A visible panel is closed through the hidePanel animation chain and logs
                        // a close event. A panel that is still INVISIBLE, for example when this
                        // message arrives before message 0, is removed immediately.
                        if (snackBarManager.childView.getVisibility() == View.VISIBLE) {
                            if (snackBarManager.childView != null) {
                                snackBarManager.childView.hidePanel();
                                snackBarManager.childView.setCloseListener(new DismissCallback(snackBarManager));
                            }
                            AppLogger.logEvent(snackBarManager.context, null, "liveroom", "quick_chat", "close", null, null);
                        } else {
                            snackBarManager.hideAndRemove();
                        }
                        return true;
                    }
                }
                // Other message codes are left unhandled.
                return false;
            }
        });

    }

    private void showChild() {
        AppUtils.postEvent(8324,EventBus.getDefault());
        // With no child, only event 8324 is posted.
        if (childView != null) {
            childView.setVisibility(View.VISIBLE);
            childView.collapseInput();
        }
    }

    /**
     * parentView must be non-null because its context is read here.
     */
    public SnackBarManager(ViewGroup parentView, ShowSnackBarChildView  childView) {
        this.parentView = parentView;
        this.childView = childView;
        this.context = parentView.getContext();
    }

    public void show() {
        // While another panel holds the flag, the call does nothing.
        if (canShow) {
            // The child is added only once; calling show again on an attached child just queues
            // another open message.
            if (childView.getParent() == null) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                SnakeBarBehavior behavior = new SnakeBarBehavior(context, null);
                lp.setBehavior(behavior);
                parentView.addView(childView, lp);
                // An INVISIBLE child still takes part in layout, so it is measured before
                // showChild makes it visible 200 ms later.
                childView.setVisibility(View.INVISIBLE);
                canShow = false;
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, this), 200);
        }
    }

    /**
     * Returns null when SnackBarParentFinder finds no parent for the anchor. The panel width comes
     * from targetView's current width, which is 0 before layout; setPanelWidth then ignores it,
     * leaving panelWidth and spareWidth at 0.
     */
    public static SnackBarManager make(View anchorView, View targetView) {

        ViewGroup parent = SnackBarParentFinder.findParent(anchorView);
        if (parent == null) {
            return null;
        }

        int perfectWidth = targetView.getWidth();
        ShowSnackBarChildView childView = new ShowSnackBarChildView(anchorView.getContext(), null);
        childView.setPanelWidth(perfectWidth);

        SnackBarManager snackBarManager = new SnackBarManager(parent, childView);
        childView.setSnackBarManager(snackBarManager);

        return snackBarManager;
    }


    /**
     * 隐藏该View并移除
     */
    final void hideAndRemove() {
        // The child is removed only if its parent is a ViewGroup, but the flag is cleared and
        // event 8321 is posted either way.
        childView.setVisibility(View.INVISIBLE);
        ViewParent parent = childView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(childView);
        }
        canShow = true;
        AppUtils.postEvent(8321,EventBus.getDefault());
    }

    /**
     * 设置数据
     */
    public void setItems(List<String> items) {
        childView.setItems(items);
    }

    /**
     * 处理Item点击事件
     */
    public void setItemClickListener(ShowSnackBarChildView.ItemClickListener itemClickListener) {
        childView.setItemClickListener(itemClickListener);
    }

    /**
     * 延迟200毫秒后隐藏
     */
    public void scheduleHide() {
        // Each call queues its own message; repeated calls are not merged.
        handler.sendMessageDelayed(handler.obtainMessage(1, this), 200L);
    }
}
