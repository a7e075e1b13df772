/*
 * Horizontal LinearLayout that, when the rear_first attribute is true, re-measures its children
 * from last to first so the rear children claim width first. After the normal LinearLayout
 * measure, each child is capped to the space left of the children after it. The layout then
 * reports a width that shrinks to fit the children. Vertical orientation or rear_first false keeps
 * plain LinearLayout measuring, and layout itself is not overridden.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class RearFirstLinearlayout extends LinearLayout {

    /**
     * Read once from XML attributes; the one-argument constructor leaves it false.
     */
    private boolean rearFirst = false;

    public RearFirstLinearlayout(Context context) {
        this(context, null);
    }

    public RearFirstLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RearFirstLinearlayout);
            rearFirst = typedArray.getBoolean(R.styleable.RearFirstLinearlayout_rear_first, false);
            typedArray.recycle();
        }
    }

    /**
     * Scratch values from the last rear-first measure pass. When the loop ends, childLeft and
     * childRight hold the first child's edges.
     */
    int childLeft;
    int childRight;
    int totalChildWidth;
    private int remainingWidth;

    /**
     * Returns child i's right edge when children are packed against the right padding. It recurses
     * to the last child, which ends at myWidth minus the right padding, and subtracts each later
     * child's measured width on the way back. Example: width 300, right padding 10, children 50,
     * 80 and 60 give right edges 150, 230 and 290. Because it reads the current measured widths,
     * the children after i must be measured first, which is why onMeasure loops backwards.
     */
    public int calculateChildRight(int i, int childCount, int myWidth) {
        if (i < childCount - 1) {
            View child = getChildAt(i + 1);
            return calculateChildRight(i + 1, childCount, myWidth) - child.getMeasuredWidth();
        }
        return myWidth - this.getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // only support horizontal layout.
        final boolean horizontal = getOrientation() == HORIZONTAL;
        if (!horizontal || !rearFirst) {
            return;
        }

        int iMyWidth = MeasureSpec.getSize(widthMeasureSpec);
        int iMyHeight = getMeasuredHeight();
        int childSize = this.getChildCount();
        childLeft = 0;
        childRight = 0;
        totalChildWidth = 0;
        remainingWidth = iMyWidth;
        int childrenWidth = 0;

        // measure from the last child backwards, each one limited to the space left of it
        for (int i = childSize - 1; i >= 0; i--) {
            final View child = this.getChildAt(i);
            // A height spec of 0 is UNSPECIFIED with size 0, so each child takes its own height.
            // The width is capped at whatever the rear children left.
            child.measure(MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.AT_MOST), 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childrenWidth += childWidth;
            childRight = calculateChildRight(i, childSize, iMyWidth);
            childLeft = childRight - childWidth;
            // Example: width 300, no padding, two children wanting 200 and 150. The last child
            // gets 150 and spans 150 to 300, so the first is measured with AT_MOST 150.
            remainingWidth = childLeft;
        }

        // Reports the children's total width plus padding when it fits, otherwise the full
        // available width.
        if (childrenWidth + getPaddingLeft() + getPaddingRight() <= iMyWidth) {
            // Example: children of 50, 80 and 60 with padding 10 on each side in a 300 spec report
            // 210. The height stays as LinearLayout measured it.
            setMeasuredDimension(childrenWidth + getPaddingLeft() + getPaddingRight(), iMyHeight);
        } else {
            setMeasuredDimension(iMyWidth, iMyHeight);
        }
    }
}
