/*
 * Image view that can draw a small filled red dot over its top-right corner. show and hide switch
 * the dot on and off and request a redraw.
 */
package com.ixvivel.android.common.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RedPointImageView extends AppCompatImageView {

    private Paint paint;
    private int radius;
    private int margin;

    private boolean visible = false;

    public RedPointImageView(Context context) {
        super(context);
        init(context);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffe33d3d"));

        // The stored 8 dp value is halved when drawing, so the dot has a 4 dp radius; margin keeps
        // it 1 dp from the top and right edges.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        margin = (int) (1 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void hide() {
        visible = false;
        // postInvalidate lets show and hide be called from threads other than the UI thread.
        postInvalidate();
    }

    public void show() {
        visible = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the dot sits on top of it.
        super.onDraw(canvas);

        if (!visible)
            return;

        int width = getWidth();
        int height = getHeight();

        if (width > 0 && height > 0) {
            // The integer division happens before the float conversion. At density 3, 24 becomes
            // 12, and with a margin of 3 the centre is at (width − 15, 15).
            float radius = this.radius / 2;
            canvas.drawCircle(width - radius - margin, radius + margin, radius, paint);
        }
    }
}
