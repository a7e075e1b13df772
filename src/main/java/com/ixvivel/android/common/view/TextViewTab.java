/*
 * Text tab that draws a thin underline centered under its text while it is selected. onMeasure
 * caches the measured size, and onDraw skips the underline until that size is non-zero. The
 * underline height and its gap from the bottom edge are converted from 1 dp and 2 dp once, at
 * construction.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pribevel.common.utils.ScreenUtils;

/**
 * 带指示器的tab
 */
public class TextViewTab extends AppCompatTextView {
    /**
     * Cached by onMeasure; zero means the view has not been measured yet, and onDraw draws no
     * underline in that case.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int indicatorHeight = 0;
    private int indicatorMargin = 0;

    public TextViewTab(Context context) {
        super(context);
        initIndicator(context);
    }

    public TextViewTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator(context);
    }

    public TextViewTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator(context);
    }

    private void initIndicator(Context context) {
        indicatorHeight = ScreenUtils.dpToPx(context, 1.0f);
        indicatorMargin = ScreenUtils.dpToPx(context, 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected()) {
            return;
        }

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Shares the text paint, so the bar uses that paint's current color and settings.
        Paint p = getPaint();
        // The underline is two thirds of the measured text width: 90 px of text gives 60 px, and
        // empty text gives 0, which skips drawing.
        int textWdith = (int) (p.measureText(getText().toString()) * 2.0f / 3.0f);
        if (textWdith == 0) {
            return;
        }
        // Centers the underline: a 200 px view with a 60 px underline starts it at x = 70.
        int left = (viewWidth - textWdith) / 2;
        // Places the bar indicatorMargin above the bottom edge: a 40 px view with a 3 px bar and 6
        // px margin draws it from y = 31 to y = 34.
        int top = viewHeight - indicatorHeight - indicatorMargin;
        canvas.drawRect(left, top, left + textWdith, top + indicatorHeight, p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
