/*
 * Draws one dot per adapter page of the attached ViewPager in a centred row, filling the dot at
 * currentPage and using the fainter paint for the rest. The indicator registers itself as the
 * pager's page-change listener, and only onPageSelected moves the filled dot, so scroll progress
 * is ignored. Without a pager or adapter the count is 0, the view measures to its padding alone
 * and draws nothing.
 */
package com.ixvivel.android.common.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled; it follows the
 * pager it is given with setViewPager.
 */
public class CirclePageIndicator extends View implements PageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Dot radius is 3 dp and the gap between dots 8 dp, both fixed at construction.
        radius = 3 * density;
        spacing = 8 * density;
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops it from moving the dot after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Row width is count dots plus count - 1 gaps; at density 2 with 3 pages that is 3 * 12 +
        // 2 * 16 = 68 px plus padding. Math.max keeps zero pages from giving a negative gap.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        // The row is centred in the whole width, and x starts at the first dot's centre, one
        // radius in from the row's left edge.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
