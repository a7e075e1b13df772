/*
 * A pull-to-refresh container that stops intercepting a gesture once it is judged horizontal, so
 * child views receive horizontal swipes. The down event records the start point. Each move
 * compares the distance from that point with the system touch slop. Once a gesture counts as
 * horizontal, isDragging keeps interception off until up or cancel. Every other case is left to
 * the parent's interception logic.
 */
package com.ixvivel.android.modules.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.MySwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends MySwipeRefreshLayout {
    private float startY;
    private float startX;
    private final int touchSlop;
    private boolean isDragging; // 用于跟踪是否正在水平拖动

    public CustomSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The scaled touch slop is the device-dependent distance in pixels a finger must travel
        // before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is not masked, so a second finger's pointer-down and pointer-up events carry
        // index bits, match no case and go straight to the parent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始位置
                startY = event.getY();
                startX = event.getX();
                isDragging = false; // 重置拖动状态
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {

                    return false;
                }
                // 计算水平和垂直方向的移动距离
                float currentY = event.getY();
                float currentX = event.getX();
                float deltaX = Math.abs(currentX - startX);
                float deltaY = Math.abs(currentY - startY);
                // 如果水平移动距离大于垂直移动距离且超过了最小触摸滑动阈值，则判断为水平滑动
                if (deltaX > touchSlop && deltaX > deltaY) {
                    isDragging = true;
                    return false; // 不拦截水平滑动事件
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false; // 重置拖动状态
                break;
        }
        // 让原生逻辑处理其他情况
        return super.onInterceptTouchEvent(event);
    }
}
