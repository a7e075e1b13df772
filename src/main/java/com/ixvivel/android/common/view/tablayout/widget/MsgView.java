/*
 * A text view that draws its own filled, stroked, rounded background from styled attributes
 * instead of using a plain background. The constructor reads the background color, corner radius,
 * stroke width and color, and two layout flags, and updateBackground turns them into a
 * GradientDrawable wrapped in a StateListDrawable. Every layout pass rebuilds that background, and
 * sets the radius to half the height first when that flag is on. When the square flag is on,
 * measuring uses the larger side from the last layout for both dimensions.
 */
package com.ixvivel.android.common.view.tablayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class MsgView extends AppCompatTextView {
    /**
     * One drawable is kept and mutated in place by every updateBackground call, so all state
     * changes land on the same object.
     */
    private GradientDrawable backgroundDrawable = new GradientDrawable();
    private Context context;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private boolean radiusHalfHeight;
    private boolean widthHeightEqual;

    public MsgView(Context context) {
        this(context, null);
    }

    /**
     * Takes dp and stores pixels: 10 at density 2.0 becomes a 20 px radius.
     */
    public void setCornerRadius(int corner) {
        this.cornerRadius = this.dp2px((float)corner);
        this.updateBackground();
    }

    public boolean isRadiusHalfHeight() {
        return this.radiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return this.widthHeightEqual;
    }

    /**
     * Rebuilds the state list from the current color, radius and stroke fields; call it after
     * changing any of them or the view keeps the old look.
     */
    public void updateBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawableNormal = this.backgroundDrawable;
        int backgroundColor = this.backgroundColor;
        int strokeColor = this.strokeColor;
        gradientDrawableNormal.setColor(backgroundColor);
        gradientDrawableNormal.setCornerRadius((float)this.cornerRadius);
        gradientDrawableNormal.setStroke(this.strokeWidth, strokeColor);
        // -android.R.attr.state_pressed: the normal (not pressed) state
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawableNormal);
        int sdkVersion = Build.VERSION.SDK_INT;
        this.setBackground(stateListDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the height makes fully rounded ends: a 40 px tall view gets radius 20, passed
        // through setCornerRadius.
        if (this.isRadiusHalfHeight()) {
            this.setCornerRadius(this.getHeight() / 2);
        } else {
            this.updateBackground();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size from the previous layout, so the first measure (width 0) falls back to the
        // normal specs. A 30 by 20 view is next measured as exactly 30 by 30.
        if (this.isWidthHeightEqual() && this.getWidth() > 0 && this.getHeight() > 0) {
            int maxSize = Math.max(this.getWidth(), this.getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.updateBackground();
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Missing attributes default to 0 for colors and sizes and false for the flags; the array
        // is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MsgView);
        this.backgroundColor = typedArray.getColor(R.styleable.MsgView_mv_backgroundColor, 0);
        this.cornerRadius = typedArray.getDimensionPixelSize(R.styleable.MsgView_mv_cornerRadius, 0);
        this.strokeWidth = typedArray.getDimensionPixelSize(R.styleable.MsgView_mv_strokeWidth, 0);
        this.strokeColor = typedArray.getColor(R.styleable.MsgView_mv_strokeColor, 0);
        this.radiusHalfHeight = typedArray.getBoolean(R.styleable.MsgView_mv_isRadiusHalfHeight, false);
        this.widthHeightEqual = typedArray.getBoolean(R.styleable.MsgView_mv_isWidthHeightEqual, false);
        typedArray.recycle();
    }

    /**
     * Adding 0.5 before truncation rounds positive values to nearest: 3 dp at density 1.5 gives
     * 4.5 + 0.5, so 5 px.
     */
    protected int dp2px(float dp) {
        float scale = this.context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5F);
    }
}
