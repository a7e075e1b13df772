/*
 * Draws outlined text by stacking two text views: a hidden inner TextView, built from the same
 * attributes, paints the text with a STROKE paint in strokeColor, and this view then paints its
 * normal fill text on top. onMeasure copies the current text into the inner view and widens the
 * measured width by twice strokeWidth. onLayout gives the inner view the same padding and bounds,
 * so both layers line up. A font loaded from assets is applied to both layers and cached in a
 * static map that every instance shares.
 */
package com.pribevel.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class StrokedSmallTextView extends AppCompatTextView {

    /**
     * Static and keyed by asset file name, so once one instance has loaded the font, later
     * instances reuse it.
     */
    private static HashMap<String,Typeface> ttfMap_ = new HashMap<>();
    private TextView innerTextView = null;
    private int strokeColor = Color.parseColor("#0676fe");
    private int strokeWidth = 5;
    private TextPaint tp;
    private Context context_;

    public StrokedSmallTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context_ = context;
        innerTextView = new TextView(context, attrs, defStyle);
        // context_ must already be set here, because setupStroke reads the font asset through it.
        setupStroke();
    }

    public StrokedSmallTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerTextView = new TextView(context, attrs);
        context_ = context;
        setupStroke();
    }

    public void setupStroke() {
        // tp and fp are both the inner view's paint, so the typeface set on fp below also reaches
        // the stroke layer.
        tp = innerTextView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.STROKE);
        // Only the inner view takes the stroke colour; this view keeps its own text colour for the
        // fill.
        innerTextView.setTextColor(strokeColor);
        TextPaint fp = innerTextView.getPaint();
        fp.setAntiAlias(true);

        Typeface tf = ttfMap_.get("HelveticaInserat-Roman-SemiBold.ttf");
        // If loading fails, tf stays null and nothing is cached, so the next instance tries again
        // and both layers keep their default typeface.
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context_.getAssets(), "HelveticaInserat-Roman-SemiBold.ttf");
                ttfMap_.put("HelveticaInserat-Roman-SemiBold.ttf", tf);
            } catch (Exception e) {
                // font asset unavailable: keep the default typeface
            }
        }
        if(tf != null) {
            setTypeface(tf);
            fp.setTypeface(tf);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke layer is drawn first, so the fill text from super.onDraw lands on top of it.
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        innerTextView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence cs = innerTextView.getText();
        // Text is copied to the inner view here rather than in setText, so the two layers match
        // before each measure pass.
        if (cs == null || !cs.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // The width grows by a stroke width on each side. With strokeWidth 5, a text measured at
        // 100 px becomes 110 px wide, and the height is unchanged.
        setMeasuredDimension(w+strokeWidth*2, getMeasuredHeight());
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerTextView.setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, android.widget.TextView.BufferType type) {
        super.setText(text, type);
        invalidate();
    }
}
