/*
 * Shows the position in a paged list either as a row of dots or, when the count exceeds
 * maxVisibleCount (6), as a centred 1-based "current/count" text label. The constructor reads
 * colours, radius and spacing from xci_ attributes and prepares the paints and the label's line
 * height. setCount and setCurrentIndex change what is drawn, and setCount also requests layout
 * because onMeasure sizes the view from count. onMeasure and onDraw both branch on the same
 * count-versus-maxVisibleCount test, so the measured height fits either the dots or the text.
 */
package com.ixvivel.android.common.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import app.res.attrs.StyleableAttrs;

public class XCircleIndicator extends View {

    private int radius = 4;
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count = 1;
    private int currentIndex = 0;
    private int spacing = radius;
    private int maxVisibleCount = 6;

    private float density;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int textHeight;

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.XCircleIndicator);
        try {
            int selectedColor = typedArray.getColor(R.styleable.XCircleIndicator_xci_selectedColor, Color.WHITE);
            int normalColor = typedArray.getColor(R.styleable.XCircleIndicator_xci_normalColor, Color.WHITE);
            radius = (int) typedArray.getDimension(R.styleable.XCircleIndicator_xci_radius, radius);
            // Defaults to the radius just read, so without xci_spacing the gap equals one radius.
            spacing = (int) typedArray.getDimension(R.styleable.XCircleIndicator_xci_spacing, radius);

            // density must be set before initPaints, which scales the 18 text size by it.
            density = getContext().getResources().getDisplayMetrics().density;
            initPaints(selectedColor, normalColor);
            ScreenUtils.adjustView(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    private void initPaints(int selectedColor, int unselectedColor) {
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(unselectedColor);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);
        textPaint.setColor(Color.parseColor("#F96A0E"));
        textPaint.setTextSize(18 * density);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so descent - top is the full glyph height; e.g. top -20.3 and descent
        // 4.8 give ceil(25.1) + 2 = 28.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) +2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count <= maxVisibleCount) {
            for (int i = 0; i < count; i++) {
                // With paddingStart 0, radius 4 and spacing 4, dot i=2 is centred at 4 + 12*2 =
                // 28.
                float cx = getPaddingStart() + radius + (radius * 2 + spacing) * i;
                float cy = getPaddingTop() + radius;
                canvas.drawCircle(cx, cy, radius, unselectedPaint);   //draw normal
            }
            // The selected dot is drawn last so it covers the unselected dot at currentIndex.
            float cx = getPaddingStart() + radius + (radius * 2 + spacing) * currentIndex;
            float cy = getPaddingTop() + radius;      //margin top
            canvas.drawCircle(cx, cy, radius, selectedPaint);    //draw selected
        } else {

            // currentIndex 2 with count 8 gives "3/8"; the label is centred in the measured width,
            // ignoring horizontal padding.
            float strWidth = Layout.getDesiredWidth((currentIndex + 1) + "/" + count, textPaint);
            String label = (currentIndex + 1) + "/" + count;
            float cx = (getMeasuredWidth() - strWidth) / 2;
            float cy = getPaddingTop();
            // Subtracting the negative top places the baseline so the glyph tops sit at
            // paddingTop.
            canvas.drawText(label, cx, cy - textPaint.getFontMetrics().top, textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Width uses the dot formula even in text mode; count 3, radius 4 and spacing 4 give
            // 24 + 8 = 32 plus padding.
            int desiredWidth = getPaddingStart() + getPaddingEnd() + count * 2 * radius + (count - 1) * spacing;
            if (widthMode == MeasureSpec.AT_MOST) widthSize = Math.min(desiredWidth, widthSize);
            else widthSize = desiredWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (count > maxVisibleCount) {
            // In text mode the height is always textHeight plus padding, even when the spec is
            // EXACTLY.
            heightSize = textHeight + getPaddingTop() + getPaddingBottom();
        } else if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = radius * 2 + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) heightSize = Math.min(desiredHeight, heightSize);
            else heightSize = desiredHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

}
