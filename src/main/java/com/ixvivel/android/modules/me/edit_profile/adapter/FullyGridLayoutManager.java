/*
 * Grid layout manager that measures its RecyclerView to fit all items rather than the space
 * offered. onMeasure fetches each item from the recycler, measures it, and keeps the size in a
 * shared two-slot array. It then adds one item size per row, or per column when the orientation is
 * horizontal. A dimension the parent gives as EXACTLY still wins over the computed one.
 */
package com.ixvivel.android.modules.me.edit_profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    
    /**
     * Slot 0 holds the width and slot 1 the height. The array is shared by every item, so an item
     * that fails to measure takes the previous item's size.
     */
    private int[] childSizes = new int[2];
    RecyclerView.State state;
    
    protected FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        
        int count = getItemCount();//item的个数
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            int childSpecWidth = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int childSpecHeight = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int[] childSize = childSizes;
            // Positions beyond the state's item count are not measured and reuse the previous
            // size.
            if (i < state.getItemCount()) {
                try {
                    View child = recycler.getViewForPosition(i);
                    if (null != child) {
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                        child.measure(ViewGroup.getChildMeasureSpec(childSpecWidth, getPaddingLeft() + getPaddingRight(), p.width), ViewGroup
                                .getChildMeasureSpec(childSpecHeight, getPaddingTop() + getPaddingBottom(), p.height));
                        // Margins are included so that the total matches the space items take once
                        // laid out.
                        childSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        childSize[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        //这里注意，用完之后一定要回收
                        recycler.recycleView(child);
                    }
                } catch (Exception e) {
                    // A failure for one position is printed and the loop goes on to the next.
                    e.printStackTrace();
                }
            }
            // Horizontal grids grow in width by one item per column of span items and take their
            // height from the first item.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % span == 0)
                    width += childSizes[0];
                if (i == 0)
                    height = childSizes[1];
            } else {
                
                // Only the first item of each row adds to the total, so each row counts as tall as
                // its first item. Example: span 4 with 6 vertical items 100 px tall adds at i = 0
                // and i = 4, giving 200 px.
                if (i % span == 0)
                    height += childSizes[1];
                if (i == 0)
                    width = childSizes[0];
            }
        }
        //根据测量的值以及mode设置宽高
        setMeasuredDimension((widthMode == View.MeasureSpec
                .EXACTLY) ? widthSize : width, (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height);
    }
}
