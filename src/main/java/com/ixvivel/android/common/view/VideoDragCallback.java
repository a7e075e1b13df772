/*
 * ViewDragHelper callback that drives VideoDragLayout by reading and writing the layout's fields.
 * It lets only layout.child be dragged, keeps the child from going above the top, and tracks
 * childTop and the gesture's total movement in savedOffset. On release it settles the child back
 * to (0,0). It calls listener.onDragEnd when settling starts after enough movement.
 */
package com.ixvivel.android.common.view;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

class VideoDragCallback extends ViewDragHelper.Callback {
    final VideoDragLayout layout;

    VideoDragCallback(VideoDragLayout videoDragLayout) {
        this.layout = videoDragLayout;
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        // Only the layout's own child can be captured. Touches on any other view do not start a
        // drag.
        return view == this.layout.child;
    }

    @Override
    public void onViewCaptured(View view, int activePointerId) {
        super.onViewCaptured(view, activePointerId);
    }

    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        //不能拖过顶部
        if (this.layout.childTop + dy < 0) {
            return 0;
        }
        // The check uses childTop + dy, not the proposed top. For example, childTop 10 and dy -15
        // give -5, which clamps to 0.
        return top;
    }

    @Override
    public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(view, left, top, dx, dy);
        // savedOffset is the signed total of dy since the last idle state. Dragging down adds to
        // it and dragging up subtracts from it.
        this.layout.savedOffset += dy;
        this.layout.childTop = top;
        if (this.layout.childTop < 0) {
            // Keeps childTop at 0 or more even if a settle passes a negative top.
            this.layout.childTop = 0;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
        if (state == ViewDragHelper.STATE_IDLE) {
            // Resetting at idle makes each gesture measure its own movement from zero.
            this.layout.savedOffset = 0;
        } else if (state == ViewDragHelper.STATE_SETTLING) {
            this.layout.opened = true;
            // onDragEnd fires only when settling starts after more than edgeWidth of total
            // movement, and only if a listener is set.
            if (this.layout.savedOffset > this.layout.edgeWidth && this.layout.listener != null) {
                this.layout.listener.onDragEnd();
            }
        } else if (state == ViewDragHelper.STATE_DRAGGING) {
            this.layout.opened = true;
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);

        if (null != this.layout.dragHelper) {
            // Every release sends the child back to the origin, whatever its velocity, then asks
            // for a new layout.
            this.layout.dragHelper.settleCapturedViewAt(0, 0);
            this.layout.opened = false;
            this.layout.requestLayout();
        }
    }
}
