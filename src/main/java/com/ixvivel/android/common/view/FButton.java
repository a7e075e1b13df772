/*
 * Draws a flat button with a colored face over a darker shadow strip, and fakes a press by
 * shifting the face and text down by the shadow height. Colors, corner radius and shadow height
 * start from resource defaults and can be overridden by layout attributes. refreshDrawables turns
 * them into a normal and a pressed layered background, and runs from onFinishInflate, setEnabled
 * and setButtonColor. The button listens to its own touches and swaps backgrounds and padding on
 * down, move and up.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

public class FButton extends Button implements View.OnTouchListener {

    private int buttonColor;

    private int shadowColor;

    private int shadowHeight;

    private int cornerRadius;

    /**
     * Base padding read from the layout, kept apart because the padding actually shown is
     * recomputed from it plus shadowHeight on each state change.
     */
    private int paddingTop;

    private int paddingBottom;

    private int paddingLeft;

    private int paddingRight;

    private boolean shadowEnabled = true;

    private Drawable normalDrawable;

    private Drawable pressedDrawable;

    /**
     * Set when the layout supplies a shadow color, which stops refreshDrawables from deriving one
     * from buttonColor.
     */
    boolean customShadowColor = false;

    public FButton(Context context) {
        super(context);
        initDefaults();
        // Without readAttributes, this constructor keeps the resource defaults and zero base
        // padding.
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        readAttributes(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
        readAttributes(context, attrs);
        setOnTouchListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray fbuttonStyledAttributes = context.obtainStyledAttributes(attrs,
                StyleableAttrs.FBUTTON);
        if (fbuttonStyledAttributes == null) return;
        for (int i = 0; i < fbuttonStyledAttributes.getIndexCount(); i++) {
            int attr = fbuttonStyledAttributes.getIndex(i);
            // Only attributes present in the layout are visited, so absent ones keep the values
            // from initDefaults.
            if (attr == R.styleable.FButton_fb_shadowEnabled) {
                shadowEnabled = fbuttonStyledAttributes.getBoolean(attr, true);
            } else if (attr == R.styleable.FButton_fb_buttonColor) {
                buttonColor = fbuttonStyledAttributes.getColor(attr, getResources().getColor(R.color.fbutton_default_color));
            } else if (attr == R.styleable.FButton_fb_shadowColor) {
                shadowColor = fbuttonStyledAttributes.getColor(attr, getResources().getColor(R.color.fbutton_default_shadow_color));
                customShadowColor = true;
            } else if (attr == R.styleable.FButton_fb_shadowHeight) {
                shadowHeight = fbuttonStyledAttributes.getDimensionPixelSize(attr, R.dimen.fbutton_default_shadow_height);
            } else if (attr == R.styleable.FButton_fb_cornerRadius) {
                cornerRadius = fbuttonStyledAttributes.getDimensionPixelSize(attr, R.dimen.fbutton_default_conner_radius);
            }
        }
        fbuttonStyledAttributes.recycle();

        {
            // Base padding comes from the standard padding attributes and is 0 when they are
            // absent.
            final TypedArray paddingHorizontalAttributes = context.obtainStyledAttributes(attrs,
                    new int[]{
                            android.R.attr.paddingLeft, android.R.attr.paddingRight});
            if (paddingHorizontalAttributes == null) return;
            paddingLeft = paddingHorizontalAttributes.getDimensionPixelSize(0, 0);
            paddingRight = paddingHorizontalAttributes.getDimensionPixelSize(1, 0);
            paddingHorizontalAttributes.recycle();
        }
        {

            final TypedArray paddingVerticalAttributes = context.obtainStyledAttributes(attrs,
                    new int[]{
                            android.R.attr.paddingTop, android.R.attr.paddingBottom});
            if (paddingVerticalAttributes == null) return;
            paddingTop = paddingVerticalAttributes.getDimensionPixelSize(0, 0);
            paddingBottom = paddingVerticalAttributes.getDimensionPixelSize(1, 0);
            paddingVerticalAttributes.recycle();
        }
    }

    private void initDefaults() {
        shadowEnabled = true;
        Resources resources = getResources();
        if (resources == null) return;
        buttonColor = resources.getColor(R.color.fbutton_default_color);
        shadowColor = resources.getColor(R.color.fbutton_default_shadow_color);
        shadowHeight = resources.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
        cornerRadius = resources.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshDrawables();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                applyBackground(pressedDrawable);
                // Growing the top padding by shadowHeight drops the text along with the face.
                setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                // The finger may stray up to three shadow heights above or below the visible area
                // and the button stays pressed; with shadowHeight 4, a move 10 px below the bottom
                // still counts as inside.
                if (rect.contains((int) motionEvent.getX(),
                        (int) motionEvent.getY() + 3 * shadowHeight) ||
                        rect.contains((int) motionEvent.getX(),
                                (int) motionEvent.getY() - 3 * shadowHeight)) break;
                applyBackground(normalDrawable);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + shadowHeight);
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                applyBackground(normalDrawable);
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + shadowHeight);
                break;
            }
        }
        // Returning false leaves the event to Button's own handling, so clicks and pressed states
        // still occur.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshDrawables();
    }

    public void refreshDrawables() {
        int alpha = Color.alpha(buttonColor);
        final float[] hsv = new float[3];

        // The derived shadow keeps hue, saturation and alpha and scales brightness by 0.8; for
        // example, HSV value 1.0 becomes 0.8.
        Color.colorToHSV(buttonColor, hsv);
        hsv[2] *= 0.8f;
        if (!customShadowColor) {
            shadowColor = Color.HSVToColor(alpha, hsv);
        }

        if (isEnabled() == true) {
            if (shadowEnabled == true) {
                // Pressed: a transparent face over a button-colored layer inset shadowHeight from
                // the top, so the body appears moved down by that amount.
                pressedDrawable = createButtonDrawable(cornerRadius, Color.TRANSPARENT, buttonColor);
                // Normal: a button-colored face ending shadowHeight above the bottom, which leaves
                // the shadow strip visible beneath it.
                normalDrawable = createButtonDrawable(cornerRadius, buttonColor, shadowColor);
            } else {
                // shadowHeight is zeroed in the field, so no strip or padding shift appears.
                shadowHeight = 0;
                pressedDrawable = createButtonDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
                normalDrawable = createButtonDrawable(cornerRadius, buttonColor, Color.TRANSPARENT);
            }
        } else {

            Color.colorToHSV(buttonColor, hsv);
            // The disabled color keeps hue, brightness and alpha but cuts saturation to a quarter;
            // it also replaces shadowColor.
            hsv[1] *= 0.25f;
            int disabledColor = Color.HSVToColor(alpha, hsv);
            shadowColor = disabledColor;

            pressedDrawable = createButtonDrawable(cornerRadius, disabledColor, Color.TRANSPARENT);
            normalDrawable = createButtonDrawable(cornerRadius, disabledColor, Color.TRANSPARENT);

        }
        applyBackground(normalDrawable);

        // Normal state: shadow padding below the face keeps the text centered on the face.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + shadowHeight);
    }

    private void applyBackground(Drawable drawable) {
        // The drawables are null until refreshDrawables has built them; a null leaves the current
        // background in place.
        if(drawable==null)return;
        setBackground(drawable);
    }


    private LayerDrawable createButtonDrawable(int radius,
                                               int topColor,
                                               int bottomColor) {
        float outerRadius = radius;

        RoundRectShape rr = new RoundRectShape(new float[]{
                outerRadius, outerRadius, outerRadius, outerRadius,
                outerRadius, outerRadius, outerRadius, outerRadius}, null, null);
        ShapeDrawable colorShapeDrawable = new ShapeDrawable(rr);
        colorShapeDrawable.getPaint().setColor(topColor);

        RoundRectShape shadowRR = new RoundRectShape(new float[]{
                outerRadius, outerRadius, outerRadius, outerRadius,
                outerRadius, outerRadius, outerRadius, outerRadius}, null, null);
        ShapeDrawable shadowDrawable = new ShapeDrawable(shadowRR);
        shadowDrawable.getPaint().setColor(bottomColor);

        Drawable[] layers = new Drawable[]{
                shadowDrawable,
                colorShapeDrawable,
        };

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer 0 is the shadow and layer 1 the face. The shadow fills the whole bounds only when
        // the shadow is enabled and the face is not transparent; otherwise it starts shadowHeight
        // down.
        if (shadowEnabled && topColor != Color.TRANSPARENT) {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        } else {
            layerDrawable.setLayerInset(0,
                    0,
                    shadowHeight, 0, 0);
        }
        layerDrawable.setLayerInset(1,
                0,
                0, 0, shadowHeight);

        return layerDrawable;
    }

    /**
     * Rebuilds both backgrounds, along with the derived shadow when no custom shadow color was
     * given.
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        refreshDrawables();
    }

}
