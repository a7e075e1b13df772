package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pribevel.common.utils.ScreenUtils;

import skin.support.widget.SkinCompatTextView;

/**
 * Draws its text with a five-stop horizontal gradient when gradientEnabled is true. Otherwise it
 * reapplies its shadow and clears the shader.
 */
public class PreciousIDTextView extends SkinCompatTextView {

    /**
     * The gradient enabled.
     */
    public boolean gradientEnabled = false;
    /**
     * The paint.
     */
    private Paint textPaint;
    /**
     * The gradient.
     */
    private LinearGradient gradient;
    /**
     * The view width.
     */
    private int viewWidth = 0;
    /**
     * The view height.
     */
    private int viewHeight = 0;
    /**
     * The enlarged text size.
     */
    private float enlargedTextSize = 0;

    /**
     * The original text size.
     */
    private float originalTextSize = 0;

    /**
     * Instantiates a new Gradient text view.
     *
     * @param context the context
     */
    public PreciousIDTextView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Gradient text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PreciousIDTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Gradient text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PreciousIDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        saveTextSizes();
    }


    /**
     * Save text sizes.
     */
    public void saveTextSizes() {
        originalTextSize = getTextSize();
        // One dp is added in pixels. For example, 14px at density 3 becomes 17px.
        enlargedTextSize = getTextSize() + ScreenUtils.dp2px(getContext(), 1);
    }

    /**
     * Reset text size.
     */
    public void resetTextSize() {
        gradientEnabled = false;
        // gradientEnabled was just cleared, so this always restores the original size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, gradientEnabled ? enlargedTextSize : originalTextSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The shader is set only here. Changing gradientEnabled takes effect on the next size
        // change.
        super.onSizeChanged(w, h, oldw, oldh);

        textPaint = getPaint();
        if (textPaint == null) {
            return;
        }
        if (gradientEnabled) {

            // A zero radius removes the shadow while the gradient is shown.
            setShadowLayer(0f, 0f, 0f, Color.BLACK);

            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

            float textWidth = 0f;
            if (!TextUtils.isEmpty(getText())) {
                textWidth = textPaint.measureText(getText().toString());
            }

            // The gradient spans the text but is capped at the view width. CLAMP repeats the last
            // colour past its end.
            if (viewWidth < textWidth) {
                textWidth = viewWidth;
            }

            // A zero height skips the gradient and leaves the previous shader in place.
            if (viewHeight > 0) {
                gradient = new LinearGradient(0f, 0f, textWidth, 0f,
                        new int[]{0xFFDBA81D, 0xFFE0C636, 0xFFEABA39, 0xFFE7CD3B, 0xFFDBA81D},
                        null,
                        Shader.TileMode.CLAMP);

                textPaint.setShader(gradient);
            }
        } else {

            // Reapplies the shadow only when a coloured shadow is set.
            if (getShadowColor() != Color.TRANSPARENT) {
                setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
            }
            textPaint.setShader(null);
        }
    }
}
