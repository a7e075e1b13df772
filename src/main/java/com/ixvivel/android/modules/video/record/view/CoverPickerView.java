/*
 * Shows up to five video thumbnails side by side, each one fifth of the view's width. A window one
 * thumbnail wide can be dragged along the strip. Outside the window the strip is washed with
 * translucent white, and the window gets a yellow border. Touches move the window so it is centred
 * under the finger, clamped to the strip. On move and release, the window's place is turned into a
 * time within duration and a percentage for the listener. setBitmaps and setDuration must be
 * called before touches report anything, and the view must have been measured.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribevel.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CoverPickerView extends View {
    private List<Bitmap> bitmaps = new ArrayList<>();
    private OnPositionChangeListener listener;
    private long duration = 0;
    /**
     * Taken from the first bitmap only; every thumbnail is cropped as if it had this size.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int thumbWidth = 0;
    /**
     * Left edge of the selection window in view pixels, kept between 0 and viewWidth - thumbWidth.
     */
    private float offsetX = 0;
    private int strokeWidth = 0;
    private int halfStroke = 0;
    private Paint strokePaint;

    public CoverPickerView(Context context) {
        super(context);
        init(context);
    }

    public CoverPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CoverPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = ScreenUtils.dpToPx(context, 2f);
        // A stroke is centred on its path, so insetting the border by half its width keeps the
        // whole line inside the window.
        halfStroke = strokeWidth / 2;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#fbd232"));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * A null or empty list keeps the old sizes; onDraw and onTouchEvent then stop at their
     * empty-list checks.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap bitmap = bitmaps.get(0);
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0 || bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }
        // When the thumbnails are wider than the view, nothing is drawn and touches go to the
        // default handling.
        if (bitmapWidth <= viewWidth) {
            // 每个缩略图的宽度
            if (thumbWidth == 0) {
                thumbWidth = viewWidth / 5;
            }
            Rect src;
            // Example: a 720x1280 bitmap in a 500x100 view gives thumbWidth 100. Since 0.5625 <
            // 1.0 the crop is vertical: k = 720*100/100 = 720, offset = 280, and the source rect
            // is (0,280,720,1000).
            if (bitmapWidth * 1.0 / bitmapHeight > thumbWidth * 1.0 / viewHeight) {
                // 横向裁剪
                int k = bitmapHeight * thumbWidth / viewHeight;
                int offset = (bitmapWidth - k) / 2;
                src = new Rect(offset, 0, k + offset, bitmapHeight);
            } else {
                // 纵向裁剪
                int k = bitmapWidth * viewHeight / thumbWidth;
                int offset = (bitmapHeight - k) / 2;
                src = new Rect(0, offset, bitmapWidth, k + offset);
            }
            int size = bitmaps.size();
            size = Math.min(5, size);
            // 绘制图片，最多 5 张
            for (int i = 0; i < size; ++i) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The same source rect serves every thumbnail because all are assumed to share
                    // the first bitmap's size.
                    canvas.drawBitmap(bitmap, src, new Rect(i * thumbWidth, 0, (i + 1) * thumbWidth, viewHeight), strokePaint);
                }
            }
            // 选中区域以外绘制半透明遮罩
            canvas.save();
            RectF rectF = new RectF(offsetX, 0, offsetX + thumbWidth, (float) viewHeight);
            canvas.clipRect(rectF, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#AAFFFFFF"));
            canvas.restore();

            float left = offsetX + halfStroke;
            float right = offsetX + thumbWidth - halfStroke;
            float bottom = viewHeight - halfStroke;
            RectF strokeRect = new RectF(left, (float) halfStroke, right, bottom);
            canvas.drawRect(strokeRect, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewWidth == 0 || viewHeight == 0 || bitmapWidth == 0 || bitmapHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (bitmaps == null || bitmaps.size() == 0) {
            return super.onTouchEvent(event);
        }
        if (bitmapWidth <= viewWidth) {
            // 有一个X偏移
            float offsetX = event.getX(0);
            // Centres the window on the finger. Example with viewWidth 500 and thumbWidth 100: x =
            // 30 gives -20, clamped to 0; x = 480 gives 430, clamped to 400.
            this.offsetX = offsetX - thumbWidth / 2;
            int maxOffsetX = viewWidth - thumbWidth;
            if (this.offsetX < 0) {
                this.offsetX = 0;
            } else if (this.offsetX > maxOffsetX) {
                this.offsetX = maxOffsetX;
            }
            // The window is redrawn on every event, including the initial press.
            invalidate();

            // A press only moves the window; the listener hears about it on the first move or on
            // release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    notifyPosition();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // 通知位置
                    notifyPosition();
                    break;
                }
            }
            // Returning true claims the whole gesture so that move and up events keep arriving
            // here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps the window's share of its travel onto the duration. Example: duration 10000, offsetX
     * 200 and maxOffsetX 400 give position 5000 and 50 percent. Nothing is reported without a
     * listener or a positive duration.
     */
    private void notifyPosition() {
        if (listener == null) {
            return;
        }
        if (duration <= 0) {
            return;
        }
        int maxOffsetX = viewWidth - thumbWidth;
        long position;
        int percentage;
        // maxOffsetX is 0 when one thumbnail is as wide as the view; this branch avoids dividing
        // by zero and reports the start.
        if (maxOffsetX == 0) {
            position = 0;
            percentage = 0;
        } else {
            position = (int) (duration * (offsetX / maxOffsetX));
            percentage = (int) (100f * (offsetX / maxOffsetX));
        }
        // At the right end the ratio is 1, which would give exactly duration; it is pulled back to
        // duration - 1 so the position stays inside the clip.
        if (position >= duration) {
            position = duration - 1;
        }
        if (percentage > 100) {
            percentage = 100;
        }
        if (percentage < 0) {
            percentage = 0;
        }
        listener.onPositionChanged(position, percentage);
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(long position, int percentage);
    }
}
