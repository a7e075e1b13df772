/*
 * Paints its text with a vertical gold gradient, light at the top and deeper at the bottom. The
 * gradient is rebuilt to the new height each time the view's size changes.
 */
package com.ixvivel.android.modules.me.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GetVipTextView extends AppCompatTextView {

    private Paint paint;
    private int height = 0;
    private LinearGradient gradient;

    public GetVipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GetVipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetVipTextView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The solid colour is the same as the gradient's top stop and is the one shown while no
        // shader has been set, such as when the height is 0.
        setTextColor(Color.parseColor("#fff5b2"));
        getMeasuredWidth();
        height = getMeasuredHeight();
        // A gradient needs a real height, so the shader is set only after the view has been
        // measured taller than 0.
        if (height > 0) {
            int[] colors = new int[2];
            colors[0] = 0xFFFFF5B2;
            colors[1] = 0xFFFFC11A;
            // Null positions spread the two colours evenly from y 0 to y height, e.g. pale at the
            // top and deep gold at 100 pixels for a 100-pixel view.
            float[] positions = null;
            gradient = new LinearGradient(0, 0, 0, height, colors,
                    positions, Shader.TileMode.REPEAT);
            paint = getPaint();
            if (paint != null) {
                paint.setShader(gradient);
            }
        }
    }
}
