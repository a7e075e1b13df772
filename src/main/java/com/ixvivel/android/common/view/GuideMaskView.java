/*
 * Overlay that paints maskColor over its whole area except the bounds of each view in maskViews,
 * which stay as uncovered holes. Each draw saves the canvas, clips out every listed rectangle with
 * a DIFFERENCE clip, fills the rest and restores. The bounds are taken from getLeft, getTop,
 * getRight and getBottom, which are in each view's parent coordinates.
 */
package com.ixvivel.android.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class GuideMaskView extends View {
    private List<View> maskViews;

    private int maskColor = Color.parseColor("#99000000");

    public GuideMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        // A null or empty list leaves no holes, so the whole view is masked.
        if (null != maskViews && maskViews.size() > 0) {
            for (View maskView : maskViews) {
                canvas.clipRect(maskView.getLeft(), maskView.getTop(), maskView.getRight(), maskView.getBottom(), Region.Op.DIFFERENCE);
            }
        }

        if (maskColor == 0) {
            maskColor = Color.parseColor("#99000000");
        }
        canvas.drawColor(maskColor);
        canvas.restore();
    }
}
