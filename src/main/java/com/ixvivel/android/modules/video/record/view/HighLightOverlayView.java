/*
 * Dims the view with translucent black but leaves a centred window clear. On a landscape view the
 * window is 4:3 (width to height) with bars at the left and right. On a portrait or square view it
 * is 3:4, with bars at the top and bottom. The size comes from onMeasure, and nothing is drawn
 * until the view has been measured to a non-zero size.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Des: 遮罩高亮
 */
public class HighLightOverlayView  extends View {
    private Paint paint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    public HighLightOverlayView(Context context) {
        super(context);
        init();
    }

    public HighLightOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighLightOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // 横向：左右两侧遮罩，中间高亮 4:3 区域
        if (viewWidth > viewHeight) {
            // The window keeps the full height and is 4/3 of it wide. Example: a 1600x900 view
            // gives a 1200-wide window and a 200-pixel bar on each side.
            int viewPortWidth = 4*viewHeight/3;
            int tempWidth = (viewWidth - viewPortWidth)/2;
            // 左侧
            canvas.drawRect(new Rect(0,0,tempWidth,viewHeight),paint);
            // 右侧
            canvas.save();
            canvas.drawRect(new Rect(viewWidth-tempWidth,0,viewWidth,viewHeight),paint);
            canvas.restore();

        }
        // 纵向：上下两侧遮罩，中间高亮 3:4 区域
        else {
            // The window keeps the full width and is 4/3 of it tall. Example: a 900x1600 view
            // gives a 1200-tall window and 200-pixel bars at the top and bottom.
            int viewPortHeight = 4*viewWidth/3;
            int tempHeight = (viewHeight - viewPortHeight)/2;
            // 顶部
            canvas.drawRect(new Rect(0,0,viewWidth, tempHeight),paint);
            // 底部
            canvas.save();
            canvas.drawRect(new Rect(0,viewHeight-tempHeight,viewWidth,viewHeight),paint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are stored here for onDraw, which skips drawing while either is still 0.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
