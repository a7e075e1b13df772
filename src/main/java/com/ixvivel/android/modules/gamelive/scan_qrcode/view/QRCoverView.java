/*
 * Draws a scanner overlay: a translucent mask around a rectangular viewfinder, L-shaped corner
 * marks, and a scan line moving down inside it. The constructor reads sizes, colours and flags
 * from XML attributes once, builds the frame rectangle and, if a scan-line drawable is given,
 * renders it to a bitmap; onDraw then paints mask, corners and line from those fields. Each onDraw
 * advances scanLineY and posts a delayed message to a weakly referencing Handler, whose invalidate
 * triggers the next onDraw.
 */
package com.ixvivel.android.modules.gamelive.scan_qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import app.res.attrs.StyleableAttrs;

import java.lang.ref.WeakReference;

public class QRCoverView extends View {

    /**
     * 0.界面蒙版画笔
     */
    private final Paint maskPaint = new Paint();
    /**
     * 1.取景框画笔边框
     */
    private final Paint borderPaint = new Paint();
    /**
     * 2.取景框内部 【扫描线 & 其他特殊显示画笔】
     */
    private final Paint scanPaint = new Paint();

    /**
     * 1.取景框内部是否支持移动效果
     */
    private boolean animated = true;
    /**
     * Y of the scan line in view pixels; onDraw adds 10 each pass and sends it back to frame top +
     * 15 at either bound.
     */
    private float scanLineY = 0f;
    private int gradientHeight = 20;
    /**
     * 刷新频率设置
     */
    private int frameDelay = 40;

    /**
     * 预览框 矩阵
     */
    private RectF frameRect;
    /**
     * 预览框的四个边角厚度
     */
    private float cornerThickness;
    /**
     * 边角长度
     */
    private float cornerLength;
    /**
     * true 边角画在取景框外侧
     * <p>
     * false 边角画在取景框内侧
     */
    private boolean drawCorners = false;

    // 1.取景框内部 【扫描线 & 其他特殊显示画笔】
    /**
     * 1.渐变色
     */
    private int gradientColor;
    /**
     * 2.自定义图片
     */
    private Bitmap scanBitmap;

    private float frameWidth;
    private float frameHeight;

    /**
     * frameLeft centres the frame on the display width from DisplayMetrics, not on the view's own
     * width, so the frame is centred only when the view spans the full display.
     */
    private float frameLeft;
    private float frameTop;

    //自定义的Handler
    private ViewInvalidateHandler handler;


    /**
     * 自定义Handler 防止内存泄露
     */
    private static class ViewInvalidateHandler extends Handler {
        /**
         * Weak reference so pending delayed messages do not keep the view alive; once it is
         * collected, messages are ignored.
         */
        WeakReference<QRCoverView> viewRef;

        public ViewInvalidateHandler(QRCoverView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            QRCoverView view = viewRef.get();
            // -1 is the only message onDraw posts; invalidate schedules the next onDraw, which
            // posts again, closing the animation loop.
            if (-1 == msg.what && view != null) {
                view.invalidate();
            }
        }
    }


    public QRCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.QR_COVER_VIEW);
        try {
            int whiteColor = ContextCompat.getColor(context, android.R.color.white);
            int primaryDarkColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
            int transparencyColor = ContextCompat.getColor(context, R.color.alpha_70_black);

            // 0.取景框大小与位置
            frameWidth = ta.getDimension(R.styleable.QRCoverView_qr_frameWidth, ScreenUtils.dp2px(context, 220));
            frameLeft = (dm.widthPixels - frameWidth) / 2;

            frameHeight = ta.getDimension(R.styleable.QRCoverView_qr_frameHeight, ScreenUtils.dp2px(context, 220));
            frameTop = ta.getDimension(R.styleable.QRCoverView_qr_frameTop, ScreenUtils.dp2px(context, 92));

            // A zero width or height falls back to a 220dp square, keeping frameLeft and frameTop
            // as computed above.
            if (0 == frameWidth || 0 == frameHeight) {
                int size = ScreenUtils.dp2px(context, 220);
                frameRect = new RectF(frameLeft, frameTop, frameLeft + size, frameTop + size);
            } else {
                frameRect = new RectF(frameLeft, frameTop, frameLeft +frameWidth, frameTop +frameHeight);
            }

            //四个边角的长
            cornerLength = ta.getDimension(R.styleable.QRCoverView_qr_cornerLength, ScreenUtils.dp2px(context, 16));
            //四个边角的宽
            cornerThickness = ta.getDimension(R.styleable.QRCoverView_qr_cornerThickness, ScreenUtils.dp2px(context, 2));
            //边角是否画在取景框外侧
            drawCorners = ta.getBoolean(R.styleable.QRCoverView_qr_cornerOutside, false);

            maskPaint.setColor(ta.getColor(R.styleable.QRCoverView_qr_maskColor, transparencyColor));
            borderPaint.setColor(ta.getColor(R.styleable.QRCoverView_qr_borderColor, primaryDarkColor));

            // 1.取景框内部 【扫描线 & 其他特殊显示画笔】
            gradientColor = ta.getColor(R.styleable.QRCoverView_qr_gradientColor, whiteColor); //渐变色
            animated = ta.getBoolean(R.styleable.QRCoverView_qr_scanAnimated, true);
            // Must run after frameWidth and cornerThickness are read, because drawableToBitmap
            // sizes the bitmap from both; with no drawable this is null and onDraw draws the
            // gradient line instead.
            scanBitmap = drawableToBitmap(ta.getDrawable(R.styleable.QRCoverView_qr_scanLine));
        } finally {
            ta.recycle();
        }

        //创建刷新用的Handler
        handler = new ViewInvalidateHandler(this);
    }

    /**
     * 预览框中间移动图片
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        //未设置图片时使用渐变扫描线
        if (drawable == null) {
            return null;
        }
        // Renders the drawable stretched to frameWidth by cornerThickness, so the image line is as
        // thick as the corner marks; opaque drawables get RGB_565, which uses half the memory per
        // pixel, others ARGB_8888 to keep alpha.
        Bitmap bitmap = Bitmap.createBitmap((int) frameWidth, (int) cornerThickness, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, (int) frameWidth, (int) cornerThickness);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(); //当前视图宽
        int height = getHeight();//当前视图高

        // The four mask rectangles cover the view around the frame without overlapping: left strip
        // at full height, top strip to its right, right strip below the top one, bottom strip
        // between left and right.
        final RectF frame = this.frameRect;

        //================== 0.【取景框】外面的部分 ==================
        //左
        canvas.drawRect(0, 0, frame.left, height, maskPaint);
        //上
        canvas.drawRect(frame.left, 0, width, frame.top, maskPaint);
        //右
        canvas.drawRect(frame.right, frame.top, width, height, maskPaint);
        //下
        canvas.drawRect(frame.left, frame.bottom, frame.right, height, maskPaint);

        //================== 1.边角的形状 ==================
        final RectF _frame = this.frameRect;
        // Outside mode shifts each L by cornerThickness beyond the frame edge; inside mode keeps
        // it within the frame. One bar of each L is shortened by cornerThickness so the bars do
        // not overlap, e.g. inside with thickness 2 and length 16 the top-left gives a 2x16
        // vertical bar and a 14x2 horizontal bar.
        if (drawCorners) {
            //左上角：竖边
            canvas.drawRect(_frame.left - cornerThickness, _frame.top - cornerThickness, _frame.left, _frame.top + cornerLength - cornerThickness, borderPaint);
            //左上角：横边
            canvas.drawRect(_frame.left, _frame.top - cornerThickness, _frame.left + cornerLength - cornerThickness, _frame.top, borderPaint);

            //右上角：横边
            canvas.drawRect(_frame.right - cornerLength + cornerThickness, _frame.top - cornerThickness, _frame.right + cornerThickness, _frame.top, borderPaint);
            //右上角：竖边
            canvas.drawRect(_frame.right, _frame.top, _frame.right + cornerThickness, _frame.top + cornerLength - cornerThickness, borderPaint);

            //右下角：竖边
            canvas.drawRect(_frame.right, _frame.bottom - cornerLength + cornerThickness, _frame.right + cornerThickness, _frame.bottom + cornerThickness, borderPaint);
            //右下角：横边
            canvas.drawRect(_frame.right - cornerLength + cornerThickness, _frame.bottom, _frame.right, _frame.bottom + cornerThickness, borderPaint);

            //左下角：竖边
            canvas.drawRect(_frame.left - cornerThickness, _frame.bottom - cornerLength + cornerThickness, _frame.left, _frame.bottom + cornerThickness, borderPaint);
            //左下角：横边
            canvas.drawRect(_frame.left, _frame.bottom, _frame.left + cornerLength - cornerThickness, _frame.bottom + cornerThickness, borderPaint);
        } else {
            //左上角：竖边
            canvas.drawRect(_frame.left, _frame.top, _frame.left + cornerThickness, _frame.top + cornerLength, borderPaint);
            //左上角：横边
            canvas.drawRect(_frame.left + cornerThickness, _frame.top, _frame.left + cornerLength, _frame.top + cornerThickness, borderPaint);

            //右上角：横边
            canvas.drawRect(_frame.right - cornerLength, _frame.top, _frame.right, _frame.top + cornerThickness, borderPaint);
            //右上角：竖边
            canvas.drawRect(_frame.right - cornerThickness, _frame.top + cornerThickness, _frame.right, _frame.top + cornerLength, borderPaint);

            //右下角：竖边
            canvas.drawRect(_frame.right - cornerThickness, _frame.bottom - cornerLength, _frame.right, _frame.bottom, borderPaint);
            //右下角：横边
            canvas.drawRect(_frame.right - cornerLength, _frame.bottom - cornerThickness, _frame.right - cornerThickness, _frame.bottom, borderPaint);

            //左下角：竖边
            canvas.drawRect(_frame.left, _frame.bottom - cornerLength, _frame.left + cornerThickness, _frame.bottom, borderPaint);
            //左下角：横边
            canvas.drawRect(_frame.left + cornerThickness, _frame.bottom - cornerThickness, _frame.left + cornerLength, _frame.bottom, borderPaint);
        }

        //================== 2.取景框内部的【扫描线 & 其他特殊显示】 ==================
        if (scanBitmap != null) {
            RectF lineRect = frameRect;
            if (animated) {
                if (scanBitmap != null) {
                    // Forcing alpha to 255 after setColor(TRANSPARENT) keeps the paint opaque, so
                    // the bitmap is drawn at full alpha.
                    scanPaint.setAntiAlias(true);
                    scanPaint.setColor(Color.TRANSPARENT);
                    scanPaint.setAlpha(0xFF);

                    //移动的步长
                    scanLineY += 10;
                    // Drawn before the bounds check, so the check applies to the position just
                    // drawn; the first pass from scanLineY 0 draws at y 10.
                    canvas.drawBitmap(scanBitmap, frameLeft, scanLineY, scanPaint);

                    // Wrap rule: with frame top 300 and bottom 900 the bound is 315; the line
                    // moves 325, 335, ... and once it reaches 885 or more it jumps back to 315.
                    float boundLength = lineRect.top + 15f;
                    if (scanLineY >= (lineRect.bottom - 15f) || scanLineY <= boundLength) {
                        scanLineY = boundLength;
                    }
                }
            } else {
                // With animation off the position is reset; a redraw is still posted below, so
                // onDraw keeps repeating every frameDelay ms.
                scanLineY = 0;
            }

            //刷新间隔
            handler.sendEmptyMessageDelayed(-1, frameDelay);
        } else {
            RectF lineRect = frameRect;
            if (animated) {
                Path path = new Path();
                scanPaint.setAntiAlias(true);
                scanPaint.setColor(Color.TRANSPARENT);
                scanPaint.setAlpha(0xFF);

                // Same 10 px step and wrap rule as the bitmap branch, applied before the band is
                // drawn.
                scanLineY = scanLineY + 10;
                path.reset();
                path.addRect(lineRect, Path.Direction.CW);
                // Clipping to the frame trims the full-width gradient rectangle below to the frame
                // interior; the clip lasts for the rest of this onDraw.
                canvas.clipPath(path);

                // Vertical gradient from colour 0, fully transparent, at scanLineY -
                // gradientHeight to gradientColor at scanLineY, so the band fades in toward its
                // leading edge; scanLineY 400 with height 20 spans y 380 to 400.
                LinearGradient linearGradient = new LinearGradient(0, scanLineY - gradientHeight, 0, scanLineY, new int[]{0, gradientColor}, null, Shader.TileMode.CLAMP);
                scanPaint.setShader(linearGradient);
                canvas.drawRect(0, scanLineY - gradientHeight, getWidth(), scanLineY, scanPaint);

                float boundLength = lineRect.top + 15f;
                if (scanLineY >= (lineRect.bottom - 15f) || scanLineY <= boundLength) {
                    scanLineY = boundLength;
                }
            } else {
                scanLineY = 0;
            }

            //刷新间隔
            handler.sendEmptyMessageDelayed(-1, frameDelay);
        }
    }

    /**
     * 取景框内部是否支持移动效果
     */
    public QRCoverView setAnimated(boolean animated) {
        // Takes effect on the next onDraw; returns this so calls can be chained.
        this.animated = animated;
        return this;
    }
}
