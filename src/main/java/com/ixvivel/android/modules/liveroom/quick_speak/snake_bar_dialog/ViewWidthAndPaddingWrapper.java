/*
 * Animator target with a width property: setting it resizes the first view and splits the growth
 * between that view's end padding and the second view's start margin, in shares radio and 1 -
 * radio. initialWidth must be called first; otherwise radio and initWidth are 0 and all the growth
 * goes to the second view's margin.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.pribevel.common.entity.BaseEntity;

public class ViewWidthAndPaddingWrapper implements BaseEntity {
    private View mTarget;
    private View mTarget1;
    private int totalWidth = 0;
    private int initMarginEnd = 0;
    private int initWidth = 0;

    private float radio = 0;
    private int initMarginStart = 0;

    public ViewWidthAndPaddingWrapper(View target, View target1) {
        this.mTarget = target;
        this.mTarget1 = target1;
    }

    public int getWidth() {
        return mTarget.getLayoutParams().width;
    }

    public void initialWidth(int initWidth, int maxWidth, int initMarginEnd, int maxMarginEnd, int maxMarginStart) {
        this.initWidth = initWidth;
        this.initMarginEnd = initMarginEnd;
        this.totalWidth = maxWidth;
        // For example, initMarginEnd 40, maxMarginEnd 10 and maxWidth 300 give radio 0.1.
        this.radio = (initMarginEnd - maxMarginEnd) * 1f / maxWidth;
        this.initMarginStart = maxMarginStart;
    }

    public void setWidth(int width) {
        mTarget.getLayoutParams().width = width;
        // 设置新的内边距
        int totalWidth = width - initWidth;
        // With initWidth 100, radio 0.1 and width 200, the 100 px of growth gives end padding 10,
        // and below the second view gains 90 px of start margin.
        int newEndPadding = (int) (totalWidth * radio);
        int startPadding = mTarget.getPaddingStart();
        int topPadding = mTarget.getPaddingTop();
        int bottomPadding = mTarget.getPaddingBottom();

        mTarget.setPaddingRelative(startPadding, topPadding, newEndPadding, bottomPadding);

        if (mTarget.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // The end margin shrinks only while initMarginEnd is greater than the new padding;
            // after that it keeps its last value.
            if (this.initMarginEnd > newEndPadding) {
                ((RelativeLayout.LayoutParams) mTarget.getLayoutParams()).setMarginEnd(this.initMarginEnd - newEndPadding);
            }
        }
        // 重新布局
        mTarget.requestLayout();


        // 重新设置 mTarget1 的起始外边距
        int margin = ((int) ((width - initWidth) * (1 - radio)));
        // The second view's margin changes only when it sits in a RelativeLayout.
        if (mTarget1.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) mTarget1.getLayoutParams()).setMarginStart(initMarginStart + margin);
            mTarget1.requestLayout();
        }

    }
}
