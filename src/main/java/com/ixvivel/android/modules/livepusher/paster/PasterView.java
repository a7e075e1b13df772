/*
 * Draws one sticker bitmap on a canvas, optionally with a white frame, two corner handles and a
 * text box, and lets a one-finger gesture move, rotate and scale it. onMeasure sets the 750-unit
 * design scale and the vertical limits that onDraw and onTouchEvent both use. onDraw fills in
 * lazily any size or position still holding its unset marker. onTouchEvent, for type 2 stickers
 * only, changes offsetX, offsetY, rotateDegree and userScale and asks for a redraw through
 * scheduleInvalidate. Drawing and hit testing rebuild the same rectangles from the same fields, so
 * the two must change together.
 */
package com.ixvivel.android.modules.livepusher.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.CommonUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;

public class PasterView extends View {

    /**
     * Selects the behaviour: 4 draws nothing; 2 adds frame and handles and is the only type that
     * reacts to gestures; in edit mode 2, types 1 and 2 draw text in the box while 3 is drawn
     * fixed at the default spot at scale 1.
     */
    private int stickerType;
    /**
     * View width divided by the 750-pixel design width, set in onMeasure; e.g. 1080 px wide gives
     * 1.44.
     */
    private float scale = 1.0f;
    /**
     * Degrees passed to Canvas.rotate about the sticker center; only end-handle drags change it.
     */
    private float rotateDegree = 0;
    //选中贴图时，滑动的缩放系数
    private float userScale = 1.0f;

    /**
     * Default center Y, filled once with 125 dp on the first draw; 0 means not yet set.
     */
    private int defaultOffsetY = 0;
    /**
     * Sticker center in view pixels; Integer.MAX_VALUE means unset, and onDraw then puts it at
     * half the width and defaultOffsetY. Drawing and hit testing use a clamped copy, while the
     * stored value can pass the limits during a drag until ACTION_UP clamps it.
     */
    private int offsetX = Integer.MAX_VALUE;
    private int offsetY = Integer.MAX_VALUE;

    /**
     * Allowed range for the center Y, from 80 dp to the view height minus 50 dp, set in onMeasure.
     */
    private int maxY = 0;
    private int minY = 0;
    /**
     * While this is null or recycled, onDraw draws nothing.
     */
    private Bitmap bitmap;
    /**
     * Handle images are drawn from a handleWidth by handleHeight source rect, and the same size
     * defines their touch areas.
     */
    private Bitmap startHandleBitmap;
    private Bitmap endHandleBitmap;

    private String text;
    private int textColor;
    private int textInputColor;

    /**
     * Sticker size at user scale 1, i.e. bitmap size times scale, computed once on the first draw;
     * e.g. a 300x200 bitmap at scale 1.44 gives 432x288.
     */
    private int baseWidth = 0;
    private int baseHeight = 0;

    /**
     * Text box offset from the sticker's top-left and its size, in base pixels before user
     * scaling; MAX_VALUE and 0 mean unset, and onDraw fills them from sourceWidth, sourceHeight,
     * scaledWidth and scaledHeight times scale, in edit mode 2 only.
     */
    private int boxX = Integer.MAX_VALUE;
    private int boxY = Integer.MAX_VALUE;
    private int boxWidth = 0;
    private int boxHeight = 0;

    private int handleWidth;
    private int handleHeight;
    private int scaledWidth;
    private int scaledHeight;
    private int sourceWidth;
    private int sourceHeight;

    /**
     * Measured size; onDraw draws nothing while either is 0.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 1 draws only the image (plus frame and handles for type 2); 2 also draws the text box and
     * text, and only in this mode are the box fields initialized.
     */
    private int editMode;

    //手势相关
    private long touchDownTime = 0;
    /**
     * Integer.MAX_VALUE marks no recorded point; resetTouchState restores it on each ACTION_DOWN,
     * and ACTION_MOVE falls back from the last point to the down point.
     */
    private float downX = Integer.MAX_VALUE;
    private float downY = Integer.MAX_VALUE;
    private float lastX = Integer.MAX_VALUE;
    private float lastY = Integer.MAX_VALUE;

    /**
     * onDraw draws nothing until this is true.
     */
    private boolean ready = false;

    private boolean touchOnStartHandle = false;// touch点是否在起始位置旋转点中
    private boolean touchOnEndHandle = false;// touch点是否在结束位置旋转点中
    private boolean touchOnBox = false;// touch点是否在box中
    private boolean touchOnImage = false;// touch点是否在图片中
    /**
     * Set on ACTION_UP when the lifted finger lies on the start handle.
     */
    private boolean touchOnOther = false;
    private boolean touchOnDashBox = false;// touch点是否在文本输入框中

    private TextPaint textPaint;
    private Paint paint;
    /**
     * Applied to the canvas before drawing when not null.
     */
    private PaintFlagsDrawFilter drawFilter;

    public PasterView(Context context) {
        super(context);
    }

    public PasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Limits the user scale to 0.44..0.5, so the initial userScale of 1.0 draws at 0.5 and a 432
     * px base width shows 216 px wide.
     */
    private float clampScale(float scale) {
        if (scale < 0.44f) {
            scale = 0.44f;
        } else if(scale > 0.5f){
            scale = 0.5f;
        }
        return scale;
    }

    /**
     * Keeps a center X within 0..viewWidth, so the center never leaves the view horizontally,
     * though the sticker's edges can.
     */
    private int clampX(int x) {
        if (x < 0) {
            x = 0;
        } else if (x > viewWidth) {
            x = viewWidth;
        }
        return x;
    }

    /**
     * Keeps a center Y between minY and maxY from onMeasure.
     */
    private int clampY(int y) {
        if (y < minY) {
            y = minY;
        } else if (y > maxY) {
            y = maxY;
        }

        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Scale, limits and the default center all come from the measured size, so nothing is
        // drawn before measuring.
        if (ready && viewWidth != 0 && viewHeight != 0) {

            if (stickerType == 4) {
                return;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            if (drawFilter != null) {
                canvas.setDrawFilter(drawFilter);
            }

            if (defaultOffsetY == 0) {
                defaultOffsetY =  ScreenUtils.dpToPx(getContext(), 125);
            }

            // The base size is computed once and then kept, so a new bitmap or a new measure does
            // not change it until these fields are 0 again.
            if (baseWidth == 0 || baseHeight == 0) {
                baseWidth = (int) (bitmap.getWidth() * scale);
                baseHeight = (int) (bitmap.getHeight() * scale);
            }

            // An unset center is placed at half the width and defaultOffsetY; e.g. 1080 wide gives
            // X 540.
            if (offsetX == Integer.MAX_VALUE || offsetY == Integer.MAX_VALUE) {
                offsetX = viewWidth / 2;
                offsetY = defaultOffsetY;
            }

            if (editMode == 2) {
                if (boxX == Integer.MAX_VALUE || boxY == Integer.MAX_VALUE) {
                    boxX = (int) (sourceWidth * scale);
                    boxY = (int) (sourceHeight * scale);
                }
                if (boxWidth == 0 || boxHeight == 0) {
                    boxWidth = (int) (scaledWidth * scale);
                    boxHeight = (int) (scaledHeight * scale);
                }
            }

            if (editMode == 1) {

                // Clamped copies are used only for drawing; the fields keep their raw values so a
                // drag can continue from them.
                float actualScale = clampScale(userScale);
                int actualX = clampX(offsetX);
                int actualY = clampY(offsetY);

                canvas.save();
                // Rotating the canvas about the center lets the bitmap and handles be drawn as
                // axis-aligned rects; canvas.restore undoes it.
                canvas.rotate(rotateDegree, actualX, actualY);

                // e.g. 432x288 at scale 0.5 gives halves of 108 and 72, so a center of (540, 300)
                // yields the rect 432,228 to 648,372.
                int halfWidth = (int) (baseWidth * actualScale / 2f);
                int halfHeight = (int) (baseHeight * actualScale / 2f);

                int left = actualX - halfWidth;
                int top = actualY - halfHeight;

                int right = actualX + halfWidth;
                int bottom = actualY + halfHeight;

                // The whole bitmap is stretched into target, so the aspect ratio follows baseWidth
                // and baseHeight.
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect target = new Rect(left, top, right, bottom);
                canvas.drawBitmap(bitmap, src, target, paint);
                if (stickerType == 2) {
                    // paint is shared, so each stroked draw sets style, path effect, color and
                    // width itself; the path effect is cleared because the dashed box may have set
                    // one.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(null);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(target, paint);

                    int handleHalfWidth = handleWidth / 2;
                    int handleHalfHeight = handleHeight / 2;

                    Rect originHandleRect = new Rect(0, 0, handleWidth, handleHeight);
                    // The start handle is centered on the target's top-left corner and the end
                    // handle on its bottom-right; onTouchEvent rebuilds the same rects for hit
                    // testing.
                    Rect handleLeftTop = new Rect(left - handleHalfWidth, top - handleHalfHeight, left + handleHalfWidth, top + handleHalfHeight);
                    Rect handleRightBottom = new Rect(right - handleHalfWidth, bottom - handleHalfHeight, right + handleHalfWidth, bottom + handleHalfHeight);
                    canvas.drawBitmap(startHandleBitmap, originHandleRect, handleLeftTop, paint);
                    canvas.drawBitmap(endHandleBitmap, originHandleRect, handleRightBottom, paint);
                }
                canvas.restore();
            } else if (editMode == 2) {

                if (stickerType == 1 || stickerType == 2) {
                    float actualScale = clampScale(userScale);
                    int actualX = clampX(offsetX);
                    int actualY = clampY(offsetY);

                    canvas.save();
                    canvas.rotate(rotateDegree, actualX, actualY);

                    int halfWidth = (int) (baseWidth * actualScale / 2f);
                    int halfHeight = (int) (baseHeight * actualScale / 2f);

                    int left = actualX - halfWidth;
                    int top = actualY - halfHeight;

                    int right = actualX + halfWidth;
                    int bottom = actualY + halfHeight;
                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect target = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(bitmap, src, target, paint);

                    // Box fields are relative to the sticker's top-left in base pixels, so they
                    // are scaled and shifted into canvas space; e.g. boxX 100 at scale 0.5 with
                    // left 432 gives 482. These locals shadow the fields.
                    int boxX = (int) (actualScale * this.boxX + left);
                    int boxY = (int) (actualScale * this.boxY + top);
                    int boxWidth = (int) (actualScale * this.boxWidth);
                    int boxHeight = (int) (actualScale * this.boxHeight);

                    if (stickerType == 2) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setPathEffect(null);
                        paint.setColor(Color.WHITE);
                        paint.setStrokeWidth(2);
                        canvas.drawRect(target, paint);

                        int handleHalfWidth = handleWidth / 2;
                        int handleHalfHeight = handleHeight / 2;
                        Rect originHandleRect = new Rect(0, 0, handleWidth, handleHeight);
                        Rect handleLeftTop = new Rect(left - handleHalfWidth, top - handleHalfHeight,
                                left + handleHalfWidth, top + handleHalfHeight);
                        Rect handleRightBottom = new Rect(right - handleHalfWidth, bottom - handleHalfHeight,
                                right + handleHalfWidth, bottom + handleHalfHeight);
                        canvas.drawBitmap(startHandleBitmap, originHandleRect, handleLeftTop, paint);
                        canvas.drawBitmap(endHandleBitmap, originHandleRect, handleRightBottom, paint);

                        Rect boxRect = new Rect(boxX, boxY, boxX + boxWidth, boxY + boxHeight);
                        paint.setStyle(Paint.Style.STROKE);
                        // Dashes of 10 px with 10 px gaps mark the text area.
                        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                        paint.setColor(textInputColor);
                        paint.setStrokeWidth(2);
                        canvas.drawRect(boxRect, paint);
                    }

                    if (CommonUtils.isNotEmpty(text)) {
                        textPaint.setColor(textColor);
                        // Font size is 40 design units scaled to the view and to the user scale;
                        // e.g. 1080 wide at 0.5 gives 28.8 px before createLayout shrinks it to
                        // fit the box.
                        float fontSize = viewWidth * 40f * actualScale / 750;
                        // createLayout also leaves textPaint at the fitted size, and the
                        // measureText call below depends on that.
                        StaticLayout layout = createLayout(text, fontSize, boxWidth, boxHeight);

                        if (layout != null) {
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            int dx = 0;
                            if (layout.getLineCount() == 1) {// 居中
                                int textWidth = (int) textPaint.measureText(text);
                                // e.g. a box 200 px wide and text 120 px wide leave 80, so dx is
                                // 40, or -40 for right-to-left text; text on more than one line
                                // keeps dx 0.
                                int space = boxWidth - textWidth;
                                if (CommonHelper.isRightToLeft(text)) {// 文字是从右到左的阅读方式
                                    space = -space;// 如果从右向左画，距离取反
                                }
                                dx = space / 2;
                            }
                            // Vertical centering uses the font-metrics line height times the line
                            // count; e.g. box 100, line height 30 and 2 lines shift down 20. The
                            // outer restore undoes this translate.
                            canvas.translate(boxX + dx, boxY + (boxHeight - getTextLineHeight(textPaint) * layout.getLineCount()) / 2.0f);
                            layout.draw(canvas);
                        }
                    }
                    canvas.restore();
                } else if (stickerType == 3) {
                    // 固定在默认位置绘制，不缩放不旋转
                    int centerX = viewWidth / 2;
                    // Type 3 ignores offsetX, offsetY, rotateDegree and userScale and always uses
                    // the default center at scale 1.0.
                    int centerY = defaultOffsetY;

                    int halfWidth = (int) (baseWidth * 1.0f / 2f);
                    int halfHeight = (int) (baseHeight * 1.0f / 2f);

                    int left = centerX - halfWidth;
                    int top = centerY - halfHeight;

                    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect target = new Rect(left, top, centerX + halfWidth, centerY + halfHeight);
                    canvas.drawBitmap(bitmap, src, target, paint);

                    int boxWidth = (int) (this.boxWidth * 1.0f);
                    int boxHeight = (int) (this.boxHeight * 1.0f);
                    // Box fields are used unscaled here, offset from the sticker's top-left.
                    int boxX = (int) (this.boxX * 1.0f + left);
                    int boxY = (int) (this.boxY * 1.0f + top);

                    Rect boxRect = new Rect(boxX, boxY, boxX + boxWidth, boxY + boxHeight);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                    paint.setColor(textInputColor);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(boxRect, paint);

                    if (CommonUtils.isNotEmpty(text)) {
                        textPaint.setColor(textColor);
                        // No user scale here, so 1080 wide gives 57.6 px.
                        float fontSize = viewWidth * 40f * 1.0f / 750;
                        StaticLayout layout = createLayout(text, fontSize, boxWidth, boxHeight);

                        if (layout != null) {
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            int dx = 0;
                            if (layout.getLineCount() == 1) {// 居中
                                int textWidth = (int) textPaint.measureText(text);
                                int space = boxWidth - textWidth;
                                if (CommonHelper.isRightToLeft(text)) {// 文字是从右到左的阅读方式
                                    space = -space;// 如果从右向左画，距离取反
                                }
                                dx = space / 2;
                            }
                            // This branch has no outer save, so the translate needs its own save
                            // and restore.
                            canvas.save();
                            canvas.translate(boxX + dx, boxY + (boxHeight - getTextLineHeight(textPaint) * layout.getLineCount()) / 2.0f);
                            layout.draw(canvas);
                            canvas.restore();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The 750-unit design width maps to the view width, and scale feeds the lazy sizes onDraw
        // computes.
        scale = viewWidth * 1.0f / 750;

        minY = ScreenUtils.dpToPx(getContext(), 80);
        // clampY depends on these: the center may go from 80 dp below the top to 50 dp above the
        // bottom.
        maxY = viewHeight - ScreenUtils.dpToPx(getContext(), 50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true keeps the rest of the gesture coming to this view.
        if (stickerType == 2) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts clean, so last points and hit flags from the previous
                    // gesture are not reused.
                    resetTouchState();
                    touchDownTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();

                    float x = downX;
                    float y = downY;

                    // Rects are rebuilt exactly as onDraw builds them, from the clamped scale and
                    // center.
                    float actualScale = clampScale(userScale);
                    int actualX = clampX(offsetX);
                    int actualY = clampY(offsetY);

                    int halfWidth = (int) (baseWidth * actualScale / 2f);
                    int halfHeight = (int) (baseHeight * actualScale / 2f);

                    int left = actualX - halfWidth;
                    int top = actualY - halfHeight;

                    int right = actualX + halfWidth;
                    int bottom = actualY + halfHeight;

                    Rect target = new Rect(left, top, right, bottom);

                    int handleHalfWidth = handleWidth / 2;
                    int handleHalfHeight = handleHeight / 2;
                    Rect handleStartPoint = new Rect(left - handleHalfWidth, top - handleHalfHeight,
                            left + handleHalfWidth, top + handleHalfHeight);

                    Rect handleEndPoint = new Rect(right - handleHalfWidth, bottom - handleHalfHeight,
                            right + handleHalfWidth, bottom + handleHalfHeight);

                    // Box rect in canvas space as in onDraw; it assumes the box fields were set by
                    // a draw in edit mode 2.
                    int scaledBoxX = (int) (actualScale * boxX + left);
                    int scaledBoxY = (int) (actualScale * boxY + top);
                    int scaledBoxWidth = (int) (actualScale * boxWidth);
                    int scaledBoxHeight = (int) (actualScale * boxHeight);
                    Rect boxRect = new Rect(scaledBoxX, scaledBoxY, scaledBoxX + scaledBoxWidth, scaledBoxY + scaledBoxHeight);

                    // 使用点反方向旋转的方式来处理touch点
                    double deg = -rotateDegree;
                    double rad = Math.toRadians(deg);
                    double cosVal = Math.cos(rad);
                    double sinVal = Math.sin(rad);

                    // e.g. at 90 degrees about (300,300), a touch at (300,400) maps to (400,300),
                    // the point of the unrotated layout that sits there on screen.
                    int finalX = (int) (actualX + cosVal * (x - actualX) - sinVal * (y - actualY));
                    int finalY = (int) (actualY + sinVal * (x - actualX) + cosVal * (y - actualY));

                    // Several flags can be true at once, e.g. a handle overlaps the target corner;
                    // ACTION_MOVE checks the end handle first.
                    touchOnStartHandle = handleStartPoint.contains(finalX, finalY);
                    touchOnEndHandle = handleEndPoint.contains(finalX, finalY);
                    touchOnBox = boxRect.contains(finalX, finalY);
                    touchOnImage = target.contains(finalX, finalY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // 0 and 1 mean no change, so a move with no prior point redraws nothing.
                    int rotateValue = 0;
                    float scaleRate = 1;

                    if (touchOnEndHandle){// 触摸点在右侧，手势控制旋转、缩放
                        //单指滑动，先按照角度计算，如果角度系数，再按照缩放计算，来得到手势系数
                        if (lastX != Integer.MAX_VALUE && lastY != Integer.MAX_VALUE) {
                            // Rotation is the angle swept around the stored center (not the
                            // clamped one) since the previous point; the int cast truncates each
                            // step, e.g. 2.7 becomes 2.
                            rotateValue = (int) (calculateRotation(lastX, lastY, offsetX, offsetY, currentX, currentY));
                        } else {
                            if (downX != Integer.MAX_VALUE || downY != Integer.MAX_VALUE) {
                                rotateValue = (int) calculateRotation(downX, downY, offsetX, offsetY, currentX, currentY);
                            }
                        }

                        if (rotateValue != 0) {
                            rotateDegree += rotateValue;
                        }

                        if (lastX != Integer.MAX_VALUE && lastY != Integer.MAX_VALUE) {
                            // The ratio of distances from the center, e.g. 100 to 120 px gives
                            // 1.2, multiplies userScale, which is not clamped here; onDraw clamps
                            // it and ACTION_UP writes the clamped value back.
                            scaleRate = calculateScaleRatio(offsetX, offsetY, lastX, lastY, currentX, currentY);
                        } else {
                            if (downX != Integer.MAX_VALUE || downY != Integer.MAX_VALUE) {
                                scaleRate = calculateScaleRatio(offsetX, offsetY, downX, downY, currentX, currentY);
                            }
                        }

                        if (scaleRate != 1) {
                            userScale = userScale * scaleRate;
                        }

                        if (rotateValue != 0 || scaleRate != 1) {
                            scheduleInvalidate();
                        }
                    }else {// 触摸点不在右侧时，移动view
                        if (touchOnBox || touchOnImage) {
                            // These locals shadow the fields, hence this.offsetX below.
                            float offsetX = 0;
                            float offsetY = 0;

                            // The delta is taken from the last point, or from the down point on
                            // the first move, so each movement is added once.
                            if (lastX != Integer.MAX_VALUE && lastY != Integer.MAX_VALUE) {
                                offsetX = currentX - lastX;
                                offsetY = currentY - lastY;
                            } else {
                                if (downX != Integer.MAX_VALUE || downY != Integer.MAX_VALUE) {
                                    offsetX = currentX - downX;
                                    offsetY = currentY - downY;
                                }
                            }

                            if (offsetX != 0 || offsetY != 0) {
                                // The stored center may pass the limits here; drawing shows it
                                // clamped and ACTION_UP stores the clamped value.
                                this.offsetX = (int) (this.offsetX + offsetX);
                                this.offsetY = (int) (this.offsetY + offsetY);

                                scheduleInvalidate();
                            }
                        }
                    }

                    // Recording the point after every move makes the next rotation, scale and drag
                    // deltas incremental.
                    lastX = currentX;
                    lastY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Committing the clamped values makes the next gesture start from what was
                    // shown.
                    userScale = clampScale(userScale);
                    offsetX = clampX(offsetX);
                    offsetY = clampY(offsetY);

                    float upX = event.getX();
                    float upY = event.getY();

                    float upScale = clampScale(userScale);
                    int upCenterX = clampX(offsetX);
                    int upCenterY = clampY(offsetY);

                    int upHalfWidth = (int) (baseWidth * upScale / 2f);
                    int upHalfHeight = (int) (baseHeight * upScale / 2f);

                    int upLeft = upCenterX - upHalfWidth;
                    int upTop = upCenterY - upHalfHeight;

                    int upRight = upHalfWidth + upCenterX;
                    int upBottom = upHalfHeight + upCenterY;

                    Rect upTarget = new Rect(upLeft, upTop, upRight, upBottom);

                    int upHandleHalfWidth = handleWidth / 2;
                    int upHandleHalfHeight = handleHeight / 2;
                    Rect upHandleStartPoint = new Rect(upLeft - upHandleHalfWidth, upTop - upHandleHalfHeight,
                            upLeft + upHandleHalfWidth, upTop + upHandleHalfHeight);

                    Rect upHandleEndPoint = new Rect(upRight - upHandleHalfWidth, upBottom - upHandleHalfHeight,
                            upRight + upHandleHalfWidth, upBottom + upHandleHalfHeight);

                    // 使用点反方向旋转的方式来处理touch点
                    double upRad = Math.toRadians(-rotateDegree);
                    double upSinVal = Math.sin(upRad);
                    double upCosVal = Math.cos(upRad);

                    int upFinalX = (int) (upCenterX + upCosVal * (upX - upCenterX) - upSinVal * (upY - upCenterY));
                    int upFinalY = (int) (upCenterY + upSinVal * (upX - upCenterX) + upCosVal * (upY - upCenterY));

                    touchOnOther = upHandleStartPoint.contains(upFinalX, upFinalY);
                    upHandleEndPoint.contains(upFinalX, upFinalY);
                    upTarget.contains(upFinalX, upFinalY);

                    // The dashed box is tested only where it is drawn: edit mode 2 with type 2.
                    if (editMode == 2 && stickerType == 2) {
                        int upBoxWidth = (int) (upScale * boxWidth);
                        int upBoxHeight = (int) (upScale * boxHeight);
                        int upBoxX = (int) (upScale * boxX + upLeft);
                        int upBoxY = (int) (upScale * boxY + upTop);
                        touchOnDashBox = new Rect(upBoxX, upBoxY, upBoxX + upBoxWidth, upBoxY + upBoxHeight).contains(upFinalX, upFinalY);
                    }

                    if (touchOnBox && touchOnDashBox) {
                        System.currentTimeMillis();
                    }
                    break;

            }
            return true;
        }else if (stickerType == 3){
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    resetTouchState();
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    System.currentTimeMillis();
                    break;
            }
            return true;
        } else {
            // Other types get the default View touch handling.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Builds a wrapping StaticLayout at the given width, lowering the text size by 0.5 px until
     * its height fits; e.g. 28.8 px needing three steps ends at 27.3 px. It stops after 100 tries
     * even if the text still overflows, and returns null for a box with no width or height.
     * textPaint keeps the last size tried.
     */
    private StaticLayout createLayout(String text, float textSize, int width, int height) {
        StaticLayout layout = null;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int limit = 0;
        while (true) {
            limit++;
            if (limit > 100) {
                break;
            }
            textPaint.setTextSize(textSize);
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            if (layout.getHeight() > height) {
                textSize -= 0.5f;
            } else {
                break;
            }
        }
        return layout;
    }

    /**
     * Restores all gesture fields to their no-touch markers; called at ACTION_DOWN for types 2 and
     * 3.
     */
    private void resetTouchState() {
        touchDownTime = 0;
        downX = Integer.MAX_VALUE;
        downY = Integer.MAX_VALUE;
        lastX = Integer.MAX_VALUE;
        lastY = Integer.MAX_VALUE;

        touchOnStartHandle = false;
        touchOnEndHandle = false;
        touchOnBox = false;
        touchOnImage = false;
        touchOnOther = false;
        touchOnDashBox = false;
    }

    /**
     * The full font extent from top to bottom, which vertical centering multiplies by the line
     * count.
     */
    private float getTextLineHeight(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return fontHeight;
    }

    /**
     * Returns the change in angle, in degrees, of a point around the center from start to touch;
     * with y pointing down, a positive value turns clockwise on screen, as Canvas.rotate does.
     * e.g. start right of the center (0) and touch below it (90) gives 90. Java % keeps the sign,
     * so the result lies between -360 and 360.
     */
    private double calculateRotation(float startX, float startY,
                                     float centerX, float centerY,
                                     float touchX, float touchY) {
        double startRotation = Math.atan2(startY - centerY, startX - centerX) * 180 / Math.PI;
        double endRotation = Math.atan2(touchY - centerY, touchX - centerX) * 180 / Math.PI;
        return (endRotation - startRotation) % 360;
    }

    /**
     * Distance of the new point from the center over that of the old point; returns 1 when the old
     * point is on the center, so there is no division by zero.
     */
    private float calculateScaleRatio(int actualX, int actualY, float x1, float y1, float x2, float y2) {
        float d1 = (float) Math.sqrt(Math.abs(x1 - actualX) * Math.abs(x1 - actualX) + Math.abs(y1 - actualY) * Math.abs(y1 - actualY));
        float d2 = (float) Math.sqrt(Math.abs(x2 - actualX) * Math.abs(x2 - actualX) + Math.abs(y2 - actualY) * Math.abs(y2 - actualY));

        if (d1 != 0) {
            return d2 / d1;
        } else {
            return 1;
        }
    }

    /**
     * Removing the pending runnable before posting collapses many move events into one redraw per
     * message loop pass; when the view is not attached, getHandler returns null and nothing is
     * scheduled.
     */
    private void scheduleInvalidate() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(invalidateRunnable);
            handler.post(invalidateRunnable);
        }
    }

    /**
     * One shared instance, so removeCallbacks can find the one already posted.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
        }
    };
}
