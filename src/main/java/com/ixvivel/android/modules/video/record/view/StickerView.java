/*
 * Renders one sticker over a view and turns touches on it into moves, rotations, scaling and tap
 * callbacks. It has two modes, chosen by stickerType: a full-width text band that slides
 * vertically, and an image paster (optionally carrying a text box) drawn rotated and scaled about
 * a centre point. setPaster must run first: it copies the entity, creates the paints and sets
 * ready, and onDraw then fills the remaining sizes lazily from the bitmap and the view width.
 * Touch handlers change centerX, centerY, rotateDegree and scale and request redraws through
 * postRedraw. editState, set by the public setters, decides which decorations are drawn and which
 * gestures are accepted. createSnapshot replays the same drawing without decorations into an
 * offscreen bitmap, and getSaveParam exports the transform.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.livepusher.paster.PasterEntity;
import com.ixvivel.android.modules.livepusher.paster.PasterSaveParam;

import app.log.Logger;
import app.util.CommonUtils;

public class StickerView extends View {
    /**
     * Values of editState. SELECTED and EDITING both accept drag gestures. Only EDITING draws the
     * border and handles and honours the scale handle. MOVING shows a fixed unrotated preview that
     * reacts only to quick taps, and FINISHED draws nothing.
     */
    private static final int STATE_SELECTED = 1;
    private static final int STATE_EDITING = 2;
    private static final int STATE_MOVING = 3;
    private static final int STATE_FINISHED = 4;

    /**
     * Values of pasterType, taken from the entity; a text paster whose text box has zero width or
     * height is downgraded to TYPE_PASTER in setPaster.
     */
    private static final int TYPE_PASTER = 1;
    private static final int TYPE_TEXT_PASTER = 2;

    /**
     * Default value of stickerType; while it holds this value the view draws and handles the
     * full-width text band instead of the paster.
     */
    private static final int STICKER_TYPE_TEXT = 100;

    // marks a touch position that has not been recorded yet
    private static final float NO_POSITION = Integer.MAX_VALUE;

    /**
     * Copied from the entity in setPaster and returned unchanged by getSaveParam and getPasterId.
     */
    private volatile int pasterId;
    private int pasterType;

    /**
     * Pixel sizes converted from dp in initDimens. textPadding is the total horizontal margin of
     * the text band, and smallPadding is the band's margin above and below the text.
     */
    private int textPadding, smallPadding;
    /**
     * Overwritten in initDimens by 28dp in pixels. In paster mode it is further multiplied by
     * viewWidth / 750 (and by scale in the rotated states) before buildLayout fits it.
     */
    private int textSize = 56;
    private int textColor;
    private int textInputColor;
    private String text;

    /**
     * Measured size, refreshed in onMeasure; drawing is skipped while either value is zero.
     */
    private int viewWidth, viewHeight;
    /**
     * Integer.MAX_VALUE means no position yet, and onDraw then centres the paster. In text band
     * mode centerY is instead an offset from the view's vertical middle, and moveBy turns the
     * sentinel into 0 before adding a drag.
     */
    private int centerX = Integer.MAX_VALUE, centerY = Integer.MAX_VALUE;
    // sticker width, scaled to the view
    private int pasterWidth;
    // sticker height, scaled to the view
    private int pasterHeight;
    /**
     * Left and top of the text box inside the paster image, in the image's own pixel units as read
     * from the entity; onDraw multiplies them by density into offsetX and offsetY.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Size of the text box in image pixel units; onDraw scales these by density into textBoxWidth
     * and textBoxHeight.
     */
    private int baseTextWidth, baseTextHeight;
    /**
     * Text box offset from the paster's top-left corner at scale 1; Integer.MAX_VALUE means it
     * still has to be derived from baseWidth and baseHeight.
     */
    private int offsetX = Integer.MAX_VALUE, offsetY = Integer.MAX_VALUE;
    /**
     * Text box size at scale 1; zero means it still has to be derived from baseTextWidth and
     * baseTextHeight.
     */
    private int textBoxWidth, textBoxHeight;
    /**
     * Degrees, positive clockwise on screen, applied with canvas.rotate around the clamped centre;
     * the value accumulates without wrapping.
     */
    private float rotateDegree;
    /**
     * Stays unclamped while a scale gesture runs. Drawing and hit tests clamp it to 0.9..1.6, and
     * ACTION_UP stores the clamped value.
     */
    private float scale = 1f;
    /**
     * Set to viewWidth / 750, so a 1080 px wide view gives 1.44 and a 100 px wide image is drawn
     * 144 px wide at scale 1.
     */
    private float density = 1;

    /**
     * Touch bookkeeping for one gesture, cleared by resetTouchState on each ACTION_DOWN. The in*
     * flags record which region the down landed in; inCloseArea, inTextBox and inRotateArea
     * instead record where the up landed. ACTION_UP combines these flags to choose a callback.
     */
    private long downTime = 0;
    private float downX = NO_POSITION, downY = NO_POSITION;
    private float lastX = NO_POSITION, lastY = NO_POSITION;
    private boolean inLeftHandle = false;
    private boolean inScaleHandle = false;
    private boolean inTextArea = false;
    private boolean inBody = false;
    private boolean inCloseArea = false;
    private boolean inTextBox = false;
    private boolean inRotateArea = false;
    /**
     * Set once a single move step exceeds 2.5 px; it makes ACTION_UP report onDragEnd instead of a
     * tap.
     */
    private boolean dragging = false;

    private Bitmap bitmap;
    private Bitmap closeBitmap, scaleBitmap;
    private int closeWidth, closeHeight;
    /**
     * Created in setPaster; it turns on anti-aliasing and bitmap filtering for every canvas that
     * draws the sticker, including the snapshot canvases.
     */
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    private TextPaint textPaint;

    /**
     * Set at the end of setPaster. Until then onDraw and createSnapshot draw nothing, because
     * paint, textPaint and the handle bitmaps do not exist yet.
     */
    private boolean ready = false;

    /**
     * Volatile, so a state written by a setter on another thread is seen by the drawing and touch
     * code.
     */
    private volatile int editState;

    /**
     * Band rectangle recomputed by drawTextSticker on every draw. The text-band touch handler
     * hit-tests against it, so it stays null until the first draw.
     */
    private RectF textBounds;
    private RectF touchArea;
    /**
     * When true, drags also move the sticker in the selected state, not only while editing.
     */
    private boolean interactionEnabled = false;

    private OnStickerListener listener;

    /**
     * Posted by postRedraw, so several redraw requests within one message-loop turn collapse into
     * a single postInvalidate.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
        }
    };

    /**
     * Receives the gestures recognised in onTouchEvent. Every call site checks for a null
     * listener, so having no listener only means no notifications.
     */
    public interface OnStickerListener {
        void onPasterTypeTap(int type);

        void onEditTap();

        void onDragStart();

        void onDragEnd();

        void onScaleHandleDown();

        void onScaleHandleMove();

        void onTextTap();

        void onBackgroundTap();
    }

    private int stickerType = STICKER_TYPE_TEXT;

    /**
     * Set for the duration of createSnapshot; a call made while it is true returns null.
     */
    private volatile boolean rendering = false;

    public StickerView(Context context) {
        super(context);
        initDimens(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * Replaces the field defaults with density-dependent pixel values. Every constructor calls it,
     * so the sizes exist before setPaster.
     */
    private void initDimens(Context context) {
        textSize = ScreenUtils.dp2px(context, 28);
        textPadding = ScreenUtils.dp2px(context, 15);
        smallPadding = ScreenUtils.dp2px(context, 10);
    }

    private boolean isTextType() {
        return this.stickerType == STICKER_TYPE_TEXT;
    }

    /**
     * Returns every per-gesture field to its idle value, so a new gesture never sees the previous
     * one's positions or hit results; callers clear dragging separately.
     */
    private void resetTouchState() {
        downTime = 0;
        downX = NO_POSITION;
        downY = NO_POSITION;
        lastX = NO_POSITION;
        lastY = NO_POSITION;
        inLeftHandle = false;
        inScaleHandle = false;
        inTextArea = false;
        inBody = false;
        inCloseArea = false;
        inTextBox = false;
        inRotateArea = false;
    }

    /**
     * Removing any pending runnable before posting keeps at most one redraw queued. getHandler
     * returns null while the view is detached, and the request is then dropped.
     */
    private void postRedraw() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(invalidateRunnable);
            handler.post(invalidateRunnable);
        }
    }

    /**
     * density is derived here, so every size that onDraw computes from it assumes the view has
     * been measured first.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        density = viewWidth * 1.0f / 750;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setPaster, before measurement, or once the state is finished.
        if (ready) {
            if (viewWidth == 0 || viewHeight == 0 || editState == STATE_FINISHED) {
                return;
            }
            if (isTextType()) {
                if (drawFilter != null) {
                    canvas.setDrawFilter(drawFilter);
                }
                drawTextSticker(canvas);
            } else {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                if (drawFilter != null) {
                    canvas.setDrawFilter(drawFilter);
                }
                // Sized lazily on the first draw after setPaster, because density is only known
                // after measure. Example: a 200 x 100 image at density 1.44 becomes 288 x 144.
                if (pasterWidth == 0 || pasterHeight == 0) {
                    pasterWidth = (int) (bitmap.getWidth() * density);
                    pasterHeight = (int) (bitmap.getHeight() * density);
                }
                // A sticker without a stored position starts in the middle of the view.
                if (centerX == Integer.MAX_VALUE || centerY == Integer.MAX_VALUE) {
                    centerX = viewWidth / 2;
                    centerY = viewHeight / 2;
                }
                // The text box gets the same lazy conversion. Example: baseWidth 40 and
                // baseTextWidth 120 at density 1.44 give offsetX 57 and textBoxWidth 172, both
                // truncated.
                if (pasterType == TYPE_TEXT_PASTER) {
                    if (offsetX == Integer.MAX_VALUE || offsetY == Integer.MAX_VALUE) {
                        offsetX = (int) (baseWidth * density);
                        offsetY = (int) (baseHeight * density);
                    }
                    if (textBoxWidth == 0 || textBoxHeight == 0) {
                        textBoxWidth = (int) (baseTextWidth * density);
                        textBoxHeight = (int) (baseTextHeight * density);
                    }
                }
                if (pasterType == TYPE_PASTER) {
                    drawPaster(canvas, false);
                } else if (pasterType == TYPE_TEXT_PASTER) {
                    drawTextPaster(canvas, false);
                }
            }
        }
    }

    /**
     * Consumes every event while the sticker is selected, editing or moving; in any other state,
     * including finished, events go to the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTextType()) {
            // Text band mode: only the vertical placement of the band changes, through moveBy, and
            // ACTION_UP turns quick taps into onTextTap or onBackgroundTap.
            if ((editState == STATE_EDITING || editState == STATE_SELECTED)) {
                float x = event.getX();
                float y = event.getY();
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        resetTouchState();

                        downTime = System.currentTimeMillis();
                        downX = x;
                        downY = y;

                        // textBounds is the band as last drawn, so the hit test uses exactly what
                        // the user sees.
                        touchArea = textBounds;
                        if (touchArea != null) {
                            inTextArea = touchArea.contains(downX, downY);
                            Logger.debug("checkTextStickerDownPosition inputDown=" + inTextArea);
                        }
                        dragging = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // inBody is never set in this mode, so only a down inside the band starts
                        // a move.
                        if ((inTextArea || inBody)) {
                            if (editState == STATE_EDITING || isTextEditable()) {
                                moveBy(x, y);
                            }
                        }
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A tap on the band needs both the down and the up inside it; a quick tap
                        // that started outside the band reports onBackgroundTap.
                        if (touchArea != null) {
                            inTextBox = touchArea.contains(x, y);
                        }
                        if (dragging) {
                            if (listener != null) {
                                listener.onDragEnd();
                            }
                        } else if (inTextArea && inTextBox) {
                            if (isTapAt(x, y)) {
                                if (listener != null) {
                                    listener.onTextTap();
                                }
                            }
                        } else if (!inTextArea) {
                            if (isTapAt(x, y)) {
                                if (listener != null) {
                                    listener.onBackgroundTap();
                                }
                            }
                        }
                        dragging = false;
                        touchArea = null;
                        break;
                    }
                    default:
                        break;
                }
                return true;
            } else if (editState == STATE_MOVING) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        resetTouchState();
                        downTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (System.currentTimeMillis() - downTime < 200) {
                            if (listener != null) {
                                listener.onEditTap();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        } else {
            // Paster mode: hit tests run in the sticker's unrotated frame and use the same clamped
            // scale and centre as the drawing code, so the regions match what is on screen.
            if (editState == STATE_EDITING || editState == STATE_SELECTED) {
                float x = event.getX();
                float y = event.getY();
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        resetTouchState();

                        downTime = System.currentTimeMillis();
                        downX = x;
                        downY = y;

                        float posX = downX;
                        float posY = downY;

                        float scale = clampScale(this.scale);
                        int centerX = clampToWidth(this.centerX);
                        int centerY = clampToHeight(this.centerY);
                        int halfWidth = (int) (pasterWidth * scale / 2);
                        int halfHeight = (int) (pasterHeight * scale / 2);

                        int left = centerX - halfWidth;
                        int top = centerY - halfHeight;
                        int right = centerX + halfWidth;
                        int bottom = centerY + halfHeight;

                        Rect bgRect = new Rect(left, top, right, bottom);
                        int halfCloseWidth = closeWidth / 2;
                        int halfCloseHeight = closeHeight / 2;
                        // The close handle is centred on the top-left corner and the scale handle
                        // on the bottom-right corner; both are sized by the close bitmap.
                        Rect closeRect = new Rect(left - halfCloseWidth, top - halfCloseHeight, left + halfCloseWidth, top + halfCloseHeight);
                        Rect scaleRect = new Rect(right - halfCloseWidth, bottom - halfCloseHeight, right + halfCloseWidth, bottom + halfCloseHeight);
                        int textBoxW = (int) (textBoxWidth * scale);
                        int textBoxH = (int) (textBoxHeight * scale);
                        // The text box offset and size grow with scale from the sticker's top-left
                        // corner, mirroring drawTextPaster.
                        int textBoxLeft = (int) (left + offsetX * scale);
                        int textBoxTop = (int) (top + offsetY * scale);
                        int textBoxRight = textBoxLeft + textBoxW;
                        int textBoxBottom = textBoxTop + textBoxH;
                        Rect textBoxRect = new Rect(textBoxLeft, textBoxTop, textBoxRight, textBoxBottom);

                        // map the touch point back into the sticker's unrotated frame
                        double angle = Math.toRadians(-rotateDegree);
                        double sin = Math.sin(angle);
                        double cos = Math.cos(angle);
                        // Example: with rotateDegree 90 and centre (100, 100), a touch at (100,
                        // 150) maps to (150, 100), which is the point that canvas.rotate(90) draws
                        // at (100, 150).
                        int pos1X = (int) ((posX - centerX) * cos + centerX - (posY - centerY) * sin);
                        int pos1Y = (int) ((posY - centerY) * cos + ((posX - centerX) * sin + centerY));

                        inLeftHandle = closeRect.contains(pos1X, pos1Y);
                        inScaleHandle = scaleRect.contains(pos1X, pos1Y);
                        inTextArea = textBoxRect.contains(pos1X, pos1Y);
                        inBody = bgRect.contains(pos1X, pos1Y);
                        dragging = false;

                        // The listener hears about a scale-handle press only while editing, the
                        // only state in which the handle is drawn.
                        if (inScaleHandle) {
                            if (editState == STATE_EDITING) {
                                if (listener != null) {
                                    listener.onScaleHandleDown();
                                }
                            }
                        }

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Rotation and scale both come from the finger's position relative to the
                        // centre: the angle swept and the change in distance since the previous
                        // event, or since the down for the first move.
                        if (inScaleHandle) {
                            if (editState == STATE_EDITING) {
                                float x1 = lastX;
                                float y1 = lastY;
                                float x2 = centerX;
                                float y2 = centerY;
                                float x3 = x;
                                float y3 = y;
                                int degree = 0;
                                if (x1 != NO_POSITION && y1 != NO_POSITION) {
                                    // Example: centre (100, 100), previous point (200, 100) and
                                    // current point (100, 200) give 90 degrees. The cast truncates
                                    // each step to whole degrees.
                                    degree = (int) angleBetween(x1, y1, x2, y2, x3, y3);
                                } else if (downX != NO_POSITION || downY != NO_POSITION) {
                                    degree = (int) angleBetween(downX, downY, x2, y2, x3, y3);
                                }
                                if (degree != 0) {
                                    rotateDegree += degree;
                                }

                                float ratio = 1f;
                                if (x1 != NO_POSITION && y1 != NO_POSITION) {
                                    // Example: a previous point 50 px from the centre and a
                                    // current point 100 px away give ratio 2, which doubles the
                                    // stored scale.
                                    ratio = scaleRatio(centerX, centerY, x1, y1, x3, y3);
                                } else if (downX != NO_POSITION || downY != NO_POSITION) {
                                    ratio = scaleRatio(centerX, centerY, downX, downY, x3, y3);
                                }
                                if (ratio != 1) {
                                    scale *= ratio;
                                }

                                if (degree != 0 || ratio != 1) {
                                    postRedraw();
                                }
                            }
                        } else {
                            // A drag anywhere on the sticker body or text box moves it, but only
                            // while editing, or while selected with interaction enabled.
                            if (inTextArea || inBody) {
                                if (editState == STATE_EDITING || isTextEditable()) {
                                    moveBy(x, y);
                                }
                            }
                        }
                        // Updated after processing, so the next move measures its delta from this
                        // event.
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // clamp the stored transform
                        scale = clampScale(scale);
                        centerX = clampToWidth(centerX);
                        centerY = clampToHeight(centerY);

                        // Hit regions are rebuilt at the up position from the just-clamped
                        // transform, so a handle tap is judged where the handle is now drawn.
                        float posX = x;
                        float posY = y;

                        float scale = clampScale(this.scale);
                        int centerX = clampToWidth(this.centerX);
                        int centerY = clampToHeight(this.centerY);
                        int halfWidth = (int) (pasterWidth * scale / 2);
                        int halfHeight = (int) (pasterHeight * scale / 2);

                        int left = centerX - halfWidth;
                        int top = centerY - halfHeight;
                        int right = centerX + halfWidth;
                        int bottom = centerY + halfHeight;

                        Rect bgRect = new Rect(left, top, right, bottom);
                        int halfCloseWidth = closeWidth / 2;
                        int halfCloseHeight = closeHeight / 2;
                        Rect closeRect = new Rect(left - halfCloseWidth, top - halfCloseHeight, left + halfCloseWidth, top + halfCloseHeight);
                        Rect scaleRect = new Rect(right - halfCloseWidth, bottom - halfCloseHeight, right + halfCloseWidth, bottom + halfCloseHeight);
                        double angle = Math.toRadians(-rotateDegree);
                        double sin = Math.sin(angle);
                        double cos = Math.cos(angle);
                        int pos1X = (int) ((posX - centerX) * cos + centerX - (posY - centerY) * sin);
                        int pos1Y = (int) ((posY - centerY) * cos + ((posX - centerX) * sin + centerY));
                        inCloseArea = closeRect.contains(pos1X, pos1Y);
                        scaleRect.contains(pos1X, pos1Y);
                        inRotateArea = bgRect.contains(pos1X, pos1Y);

                        // inTextBox is computed only for a text paster that is editing or
                        // selected.
                        if (isStateEditing() || isStateSelected()) {
                            int textBoxLeft = (int) (left + offsetX * scale);
                            int textBoxTop = (int) (top + offsetY * scale);
                            int textBoxW = (int) (textBoxWidth * scale);
                            int textBoxH = (int) (textBoxHeight * scale);
                            int textBoxRight = textBoxLeft + textBoxW;
                            int textBoxBottom = textBoxTop + textBoxH;
                            Rect textBoxRect = new Rect(textBoxLeft, textBoxTop, textBoxRight, textBoxBottom);
                            inTextBox = textBoxRect.contains(pos1X, pos1Y);
                        }

                        // Callbacks are tried in this order: a finished drag, then a scale-handle
                        // gesture, then a close-handle tap (down and up both on the handle), then
                        // a quick tap on the body, then a quick tap outside it. A quick tap needs
                        // under 10 px of travel on each axis and under 200 ms.
                        if (dragging) {
                            if (listener != null) {
                                listener.onDragEnd();
                            }
                        } else if (inScaleHandle && editState == STATE_EDITING && listener != null) {
                            listener.onScaleHandleMove();
                        } else if (inLeftHandle && inCloseArea && listener != null) {
                            listener.onPasterTypeTap(pasterType);
                        } else if (inBody && inRotateArea) {
                            if (isTapAt(x, y)) {
                                if (listener != null) {
                                    listener.onTextTap();
                                }
                            }
                        } else if (!inBody) {
                            if (isTapAt(x, y)) {
                                if (listener != null) {
                                    listener.onBackgroundTap();
                                }
                            }
                        }
                        dragging = false;
                        break;
                    }
                    default:
                        break;
                }
                return true;
            } else if (editState == STATE_MOVING) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        resetTouchState();
                        downTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (System.currentTimeMillis() - downTime < 200) {
                            if (listener != null) {
                                listener.onEditTap();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Selected stickers follow drags only when the owner has enabled interaction; editing stickers
     * always follow them.
     */
    private boolean isTextEditable() {
        return interactionEnabled && isStateSelected();
    }

    /**
     * Keeps the centre within 0..viewHeight, so a sticker dragged off screen is still drawn and
     * hit-tested with its centre on the edge.
     */
    private int clampToHeight(int y) {
        if (y < 0) {
            y = 0;
        } else if (y > viewHeight) {
            y = viewHeight;
        }
        return y;
    }

    private int clampToWidth(int x) {
        if (x < 0) {
            x = 0;
        } else if (x > viewWidth) {
            x = viewWidth;
        }
        return x;
    }

    /**
     * Limits the zoom to 0.9..1.6; for example, 2.0 becomes 1.6 and 0.5 becomes 0.9.
     */
    private float clampScale(float scale) {
        if (scale < 0.9f) {
            scale = 0.9f;
        } else if (scale > 1.6f) {
            scale = 1.6f;
        }
        return scale;
    }

    /**
     * Full glyph extent from top to bottom, used to centre text vertically in its box.
     */
    private float textLineHeight(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Draws the full-width input band behind the text, then the text itself, and stores the band
     * in textBounds for touch handling.
     */
    private void drawTextSticker(Canvas canvas) {
        String text = this.text;
        if (CommonUtils.isEmpty((CharSequence) text)) {
            // A single space keeps a one-line layout, so the empty band still has height and can
            // be tapped.
            text = " ";
        }
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // The layout width leaves textPadding of room, and the later translate by half of it
        // splits that margin evenly left and right.
        StaticLayout layout = new StaticLayout(text, textPaint, viewWidth - textPadding, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
        int halfTextHeight = layout.getHeight() / 2;

        canvas.save();
        int padingHeight = smallPadding;
        int viewHeight = this.viewHeight;
        // While moving, or before any drag, the band sits in the vertical middle; otherwise
        // centerY is added as a drag offset.
        int centerY = viewHeight / 2 + (this.editState == STATE_MOVING || this.centerY == Integer.MAX_VALUE ? 0 : this.centerY);
        // Example: viewHeight 1000, smallPadding 30 and halfTextHeight 50 with a stored offset of
        // 480 give centerY 980 and bottom 1060, so centerY is pulled back to 920.
        int bottom = centerY + padingHeight + halfTextHeight;
        // keep the text background inside the view
        if (centerY - padingHeight - halfTextHeight < 0) {
            centerY = padingHeight + halfTextHeight;
        } else if (bottom > viewHeight) {
            centerY = viewHeight - padingHeight - halfTextHeight;
        }
        int top = centerY - halfTextHeight;
        textBounds = new RectF(0, top - padingHeight, viewWidth, centerY + halfTextHeight + padingHeight);
        paint.setColor(textInputColor);
        canvas.drawRect(textBounds, paint);
        canvas.restore();

        canvas.save();

        int paddingWidth = textPadding / 2;
        int offsetX = 0;
        // Only a single line is centred by hand. Example: width 1080, textPadding 45 and a 300 px
        // wide text shift it by 367 px. With normal alignment, right-to-left text starts at the
        // right edge, so the shift is negated.
        if (layout.getLineCount() == 1) {
            int textWidth = (int)textPaint.measureText(text);
            if (CommonHelper.isRightToLeft(text)) {
                offsetX = -(viewWidth - textPadding - textWidth) / 2;
            } else {
                offsetX = (viewWidth - textPadding - textWidth) / 2;
            }
        }
        canvas.translate(paddingWidth + offsetX, top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Counts as a tap only if the finger stayed within 10 px of the down point on each axis and
     * was lifted within 200 ms of it.
     */
    private boolean isTapAt(float x, float y) {
        float deltaX = x - downX;
        float deltaY = y - downY;
        return Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10 && (System.currentTimeMillis() - downTime) < 200;
    }

    /**
     * Moves the centre by the finger's travel since the previous event (or since the down, for the
     * first move) and schedules a redraw. onDragStart fires once per gesture, on the first step
     * over 2.5 px on either axis; smaller steps still move the sticker.
     */
    private void moveBy(float x, float y) {
        float deltaX = 0;
        float deltaY = 0;
        if (lastX != NO_POSITION && lastY != NO_POSITION) {
            deltaX = x - lastX;
            deltaY = y - lastY;
        } else if (downX != NO_POSITION || downY != NO_POSITION) {
            deltaX = x - downX;
            deltaY = y - downY;
        }
        if (deltaX != 0 || deltaY != 0) {
            // In text band mode centerY is an offset from the middle, so an unset offset starts
            // from 0 rather than from the sentinel.
            if (isTextType() && centerY == Integer.MAX_VALUE) {
                centerY = 0;
            }
            // The compound assignment casts the sum back to int, so each step loses its fraction;
            // 100 plus 2.7 becomes 102.
            centerX += deltaX;
            centerY += deltaY;

            if (Math.abs(deltaX) > 2.5f || Math.abs(deltaY) > 2.5f) {
                if (!dragging) {
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                dragging = true;
            }

            postRedraw();
        }
    }

    /**
     * Returns the signed angle in degrees from the ray centre to (x1, y1) to the ray centre to
     * (x3, y3). Because y grows downward, a positive value is clockwise, the same sense as
     * canvas.rotate. Rays along +x and +y give 90.
     */
    private double angleBetween(float x1, float y1, float x2, float y2, float x3, float y3) {
        double angle1 = 180 * Math.atan2(y1 - y2, x1 - x2) / Math.PI;
        double angle2 = 180 * Math.atan2(y3 - y2, x3 - x2) / Math.PI;
        return (angle2 - angle1) % 360;
    }

    /**
     * Divides the current distance from the centre by the previous one. A previous point exactly
     * on the centre yields 1, so there is no division by zero.
     */
    private float scaleRatio(int centerX, int centerY, float x1, float y1, float x2, float y2) {
        float ratio = 1;
        float d1 = (float) Math.sqrt(Math.abs((x1 - centerX)) * Math.abs((x1 - centerX)) + Math.abs((y1 - centerY)) * Math.abs((y1 - centerY)));
        float d2 = (float) Math.sqrt(Math.abs((x2 - centerX)) * Math.abs((x2 - centerX)) + Math.abs((y2 - centerY)) * Math.abs((y2 - centerY)));
        if (d1 != 0) {
            ratio = d2 / (d1);
        }
        return ratio;
    }

    /**
     * Loads a sticker, and must be called before the view can draw. Sizes, offsets and text box
     * dimensions are reset to their sentinels and recomputed on the next draw from the new bitmap;
     * the centre, rotation and scale come straight from the entity.
     */
    public void setPaster(PasterEntity pasterEntity, OnStickerListener listener) {
        this.listener = listener;
        centerX = Integer.MAX_VALUE;
        centerY = Integer.MAX_VALUE;
        pasterWidth = 0;
        pasterHeight = 0;
        offsetX = Integer.MAX_VALUE;
        offsetY = Integer.MAX_VALUE;
        textBoxWidth = 0;
        textBoxHeight = 0;

        pasterId = pasterEntity.id;
        pasterType = pasterEntity.type;
        bitmap = pasterEntity.bitmap;
        centerX = pasterEntity.centerX;
        centerY = pasterEntity.centerY;
        rotateDegree = pasterEntity.rotateDegree;
        scale = pasterEntity.scale;
        // Only a text paster takes its state, text, colours and box from the entity; for other
        // types editState keeps its previous value.
        if (pasterType == TYPE_TEXT_PASTER) {
            editState = pasterEntity.state;
            text = pasterEntity.text;
            textColor = pasterEntity.textColor;
            textInputColor = pasterEntity.textInputColor;
            baseWidth = pasterEntity.textLeft;
            baseHeight = pasterEntity.textTop;
            baseTextWidth = pasterEntity.textWidth;
            baseTextHeight = pasterEntity.textHeight;
            // Without a usable text box, the entity is drawn as a plain image paster.
            if (baseTextWidth == 0 || baseTextHeight == 0) {
                pasterType = TYPE_PASTER;
            }
        }
        // closeWidth and closeHeight size both handle hit areas and both drawn handles.
        this.closeBitmap = CommonUtil.loadBitmapResource(getContext(), R.drawable.nn_paster_btn_close);
        this.scaleBitmap = CommonUtil.loadBitmapResource(getContext(), R.drawable.nn_paster_btn_scale);

        closeWidth = closeBitmap.getWidth();
        closeHeight = closeBitmap.getHeight();

        // paint is shared by every drawing path, each of which changes its style, colour, stroke
        // width and path effect in place; those settings carry over to the next use.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        ready = true;
        boolean isFirstShow = pasterEntity.isFirstShow;
    }

    /**
     * With snapshot set to true, the border, handles and dashed box are skipped, so only the
     * content reaches the exported bitmap. In the editing and selected states the paster is drawn
     * rotated and scaled about its clamped centre; in the moving state it is drawn unrotated at
     * scale 1 at a fixed place.
     */
    private void drawTextPaster(Canvas canvas, boolean snapshot) {
        if (editState == STATE_EDITING || editState == STATE_SELECTED) {
            // draw content
            float scale = clampScale(this.scale);
            int centerX = clampToWidth(this.centerX);
            int centerY = clampToHeight(this.centerY);

            canvas.save();
            // The rotation applies to all later drawing until restore, so the text box and handles
            // turn with the image.
            canvas.rotate(rotateDegree, centerX, centerY);
            int halfWidth = (int) (pasterWidth * scale / 2);
            int halfHeight = (int) (pasterHeight * scale / 2);
            int left = centerX - halfWidth;
            int top = centerY - halfHeight;
            int right = centerX + halfWidth;
            int bottom = centerY + halfHeight;

            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dstRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

            int textBoxW = (int) (textBoxWidth * scale);
            int textBoxH = (int) (textBoxHeight * scale);
            int textBoxLeft = (int) (left + offsetX * scale);
            int textBoxTop = (int) (top + offsetY * scale);
            int textBoxRight = textBoxLeft + textBoxW;
            int textBoxBottom = textBoxTop + textBoxH;

            if (editState == STATE_EDITING) {
                if (!snapshot) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(null); // 实线
                    paint.setColor(0xffffffff);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(dstRect, paint);

                    int halfCloseWidth = closeWidth / 2;
                    int halfCloseHeight = closeHeight / 2;

                    Rect srcCloseRect = new Rect(0, 0, closeWidth, closeHeight);
                    Rect dstCloseRect = new Rect(left - halfCloseWidth, top - halfCloseHeight, left + halfCloseWidth, top + halfCloseHeight);
                    Rect dstScaleRect = new Rect(right - halfCloseWidth, bottom - halfCloseHeight, right + halfCloseWidth, bottom + halfCloseHeight);
                    canvas.drawBitmap(closeBitmap, srcCloseRect, dstCloseRect, paint);
                    canvas.drawBitmap(scaleBitmap, srcCloseRect, dstScaleRect, paint);

                    Rect dstTextBoxRect = new Rect(textBoxLeft, textBoxTop, textBoxRight, textBoxBottom);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0)); // 虚线
                    paint.setColor(textInputColor);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(dstTextBoxRect, paint);
                }
            }

            if (CommonUtils.isNotEmpty((CharSequence) text)) {
                textPaint.setColor(textColor);
                // The text size follows the view width and the sticker scale; buildLayout may
                // shrink it further to fit the box.
                float textSize = this.textSize * viewWidth * scale / 750f;

                StaticLayout layout = buildLayout(text, textSize, textBoxW, textBoxH);
                if (layout != null) {
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    int paddingWidth = 0;
                    // measureText runs after buildLayout, so it uses the size that fitted the box.
                    // A single line is centred horizontally, with the shift negated for
                    // right-to-left text as in drawTextSticker.
                    if (layout.getLineCount() == 1) {
                        int textWidth = (int) textPaint.measureText(text);
                        if (CommonHelper.isRightToLeft(text)) {
                            paddingWidth = (textBoxW - textWidth) / -2;
                        } else {
                            paddingWidth = (textBoxW - textWidth) / 2;
                        }
                    }
                    // Centres the block of lines vertically; the layout is drawn relative to the
                    // translated origin, still inside the rotation.
                    float paddingHeight = (textBoxH - textLineHeight(textPaint) * layout.getLineCount()) / 2.0f;
                    canvas.translate(textBoxLeft + paddingWidth, paddingHeight + textBoxTop);

                    layout.draw(canvas);
                }
            }

            canvas.restore();
        } else if (editState == STATE_MOVING) {
            // draw content
            int centerX = viewWidth / 2;
            // The preview is centred horizontally and placed just above the vertical middle, but
            // its centre never comes closer than pasterHeight to the top. Example: viewHeight 1000
            // and pasterHeight 300 give centerY 450.
            int centerY = Math.max((viewHeight - 100) / 2, pasterHeight);

            int halfWidth = pasterWidth / 2;
            int left = centerX - halfWidth;
            int right = centerX + halfWidth;

            int halfHeight = pasterHeight / 2;
            int top = centerY - halfHeight;
            int bottom = centerY + halfHeight;

            Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dstRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

            // In this state the text box uses its unscaled offset and size.
            left = left + offsetX;
            top = top + offsetY;
            right = left + textBoxWidth;
            bottom = top + textBoxHeight;

            Rect dstTextBoxRect = new Rect(left, top, right, bottom);

            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            paint.setColor(textInputColor);
            paint.setStrokeWidth(2);
            canvas.drawRect(dstTextBoxRect, paint);

            if (CommonUtils.isNotEmpty((CharSequence) text)) {
                textPaint.setColor(textColor);
                // This is computed in integer arithmetic, so the size is truncated to whole pixels
                // before fitting.
                float textSize = this.textSize * viewWidth / 750;

                StaticLayout layout = buildLayout(text, textSize, textBoxWidth, textBoxHeight);
                if (layout != null) {
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    int paddingWidth = 0;
                    if (layout.getLineCount() == 1) {
                        int textWidth = (int) textPaint.measureText(text);
                        if (CommonHelper.isRightToLeft(text)) {
                            paddingWidth = (textBoxWidth - textWidth) / -2;
                        } else {
                            paddingWidth = (textBoxWidth - textWidth) / 2;
                        }
                    }
                    canvas.save();
                    float paddingHeight = (textBoxHeight - textLineHeight(textPaint) * layout.getLineCount()) / 2.0f;
                    canvas.translate(left + paddingWidth, paddingHeight + top);
                    layout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Draws a plain image sticker rotated and scaled about its clamped centre. While editing, and
     * not for a snapshot, it adds a solid border plus close and scale handles on opposite corners.
     */
    private void drawPaster(Canvas canvas, boolean snapshot) {
        // draw content
        float scale = clampScale(this.scale);
        int centerX = clampToWidth(this.centerX);
        int centerY = clampToHeight(this.centerY);

        canvas.save();
        canvas.rotate(rotateDegree, centerX, centerY);
        int halfWidth = (int) (pasterWidth * scale / 2);
        int halfHeight = (int) (pasterHeight * scale / 2);
        int left = centerX - halfWidth;
        int top = centerY - halfHeight;
        int right = centerX + halfWidth;
        int bottom = centerY + halfHeight;

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

        if (editState == STATE_EDITING) {
            if (!snapshot) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(null);
                paint.setColor(0xffffffff);
                paint.setStrokeWidth(2);
                canvas.drawRect(dstRect, paint);

                int halfCloseWidth = closeWidth / 2;
                int halfCloseHeight = closeHeight / 2;

                Rect srcCloseRect = new Rect(0, 0, closeWidth, closeHeight);

                Rect dstCloseRect = new Rect(left - halfCloseWidth, top - halfCloseHeight, left + halfCloseWidth, top + halfCloseHeight);
                Rect dstScaleRect = new Rect(right - halfCloseWidth, bottom - halfCloseHeight, right + halfCloseWidth, bottom + halfCloseHeight);
                canvas.drawBitmap(closeBitmap, srcCloseRect, dstCloseRect, paint);
                canvas.drawBitmap(scaleBitmap, srcCloseRect, dstScaleRect, paint);
            }
        }

        canvas.restore();
    }

    /**
     * Returns null for an empty box. Otherwise it shrinks textSize until the wrapped layout's
     * height fits textBoxH or 1000 attempts have run, and returns the last layout tried either
     * way. textPaint keeps the final size, and the callers' following measureText uses it.
     */
    private StaticLayout buildLayout(String text, float textSize, int textBoxW, int textBoxH) {
        if (textBoxW > 0 && textBoxH > 0) {
            StaticLayout layout = null;
            // shrink the text size until the layout fits the box height
            for (int i = 0; ++i <= 1000; ) {
                // A size driven below 1 is reset to 5, so the loop never lays out at zero or
                // negative sizes.
                if (textSize < 1) {
                    textSize = 5;
                }
                textPaint.setTextSize(textSize);

                layout = new StaticLayout(text, textPaint, textBoxW, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
                int textH = layout.getHeight();
                if (textH <= textBoxH) {
                    // match
                    break;
                }

                // Bigger overshoots take bigger steps. With a box 100 px high, a 450 px layout
                // halves the size, 250 px subtracts 8, 125 px subtracts 2, 115 px subtracts 1 and
                // 105 px subtracts 0.5.
                if (textH > textBoxH * 4) {
                    textSize /= 2;
                } else if (textH > textBoxH * 2) {
                    textSize -= 8;
                } else if (textH > textBoxH + 20) {
                    textSize -= 2;
                } else if (textH > textBoxH + 10) {
                    textSize -= 1;
                } else {
                    textSize -= 0.5;
                }
            }
            return layout;
        } else {
            return null;
        }
    }

    /**
     * Switches between the text band and paster drawing and touch paths; it does not queue a
     * redraw itself.
     */
    public void setStickerType(int type) {
        stickerType = type;
    }

    /**
     * Renders the sticker, without editing decorations, into a bitmap of the requested size. Only
     * a selected text paster is exported; otherwise, or while another call is in progress, it
     * returns null.
     */
    public Bitmap createSnapshot(int resultWidth, int resultHeight) {
        if (rendering) {
            return null;
        }
        if (!isStateSelected()) {
            return null;
        }

        rendering = true;
        Bitmap resultBitmap = null;
        try {
            Bitmap viewBitmap = null;
            // The content is drawn at view resolution first, then scaled into the result.
            viewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            if (viewBitmap != null) {
                Canvas canvas = new Canvas(viewBitmap);
                if (drawFilter != null) {
                    canvas.setDrawFilter(drawFilter);
                }
                if (ready) {
                    if (viewWidth == 0 || viewHeight == 0) {
                        // do nothing
                    } else if (isTextType()) {
                        drawTextSticker(canvas);
                    } else {
                        if (pasterType == TYPE_PASTER) {
                            drawPaster(canvas, true);
                        } else if (pasterType == TYPE_TEXT_PASTER) {
                            drawTextPaster(canvas, true);
                        }
                    }
                }
            }
            resultBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            if (viewBitmap != null && resultBitmap != null) {
                Rect srcRect = new Rect(0, 0, viewWidth, viewHeight);

                // The width is matched and the height follows the view's aspect ratio, centred
                // vertically. Example: a 720 x 1280 view into 1080 x 2400 gives a 1080 x 1920
                // image at offsetY 240. A taller source aspect gives a negative offset, and the
                // content is cropped top and bottom.
                int dstWidth = resultWidth;
                int dstHeight = viewHeight * resultWidth / viewWidth;
                int offsetX = 0;
                int offsetY = (resultHeight - dstHeight) / 2;
                Rect dstRect = new Rect(offsetX, offsetY, offsetX + dstWidth, offsetY + dstHeight);
                Canvas resultCanvas = new Canvas(resultBitmap);
                if (drawFilter != null) {
                    resultCanvas.setDrawFilter(drawFilter);
                }
                resultCanvas.drawBitmap(viewBitmap, srcRect, dstRect, new Paint(Paint.ANTI_ALIAS_FLAG));
                // The intermediate bitmap is freed at once; the caller owns the returned one.
                viewBitmap.recycle();
            }
        } catch (Exception e) {
            // The exception is printed, and the partly drawn or blank result is returned, or null
            // if its allocation threw.
            e.printStackTrace();
        }
        rendering = false;
        return resultBitmap;
    }

    public String getText() {
        return text;
    }

    /**
     * Each state query also requires a text paster, so a plain image paster reports false for all
     * four.
     */
    public boolean isStateFinished() {
        return pasterType == TYPE_TEXT_PASTER && editState == STATE_FINISHED;
    }

    public boolean isStateEditing() {
        return pasterType == TYPE_TEXT_PASTER && editState == STATE_EDITING;
    }

    public boolean isStateMoving() {
        return pasterType == TYPE_TEXT_PASTER && editState == STATE_MOVING;
    }

    public boolean isStateSelected() {
        return pasterType == TYPE_TEXT_PASTER && editState == STATE_SELECTED;
    }

    public void setStateFinished() {
        // The setters store the state for either paster type and queue a redraw; setStateMoving
        // alone is ignored for a plain image paster.
        editState = STATE_FINISHED;
        postRedraw();
    }

    public void setStateEditing() {
        editState = STATE_EDITING;
        postRedraw();
    }

    public void setStateMoving() {
        if (pasterType == TYPE_TEXT_PASTER) {
            editState = STATE_MOVING;
            postRedraw();
        }
    }

    public void setStateSelected() {
        editState = STATE_SELECTED;
        postRedraw();
    }

    public void setInteractionEnabled(boolean enable) {
        // Takes effect from the next move event.
        this.interactionEnabled = enable;
    }

    public void setText(String text) {
        // After the redraw, paster mode refits the new text into the text box through buildLayout,
        // and text band mode relays out the band.
        this.text = text;
        postRedraw();
    }

    /**
     * Exports the current transform, text and colours for a text paster that is editing or
     * selected, and returns null otherwise.
     */
    public PasterSaveParam getSaveParam() {
        if (!isStateEditing() && !isStateSelected()) {
            return null;
        }

        PasterSaveParam param = new PasterSaveParam();
        param.pasterId = pasterId;
        param.text = text;
        param.centerX = centerX;
        param.centerY = centerY;
        param.rotateDegree = rotateDegree;
        param.scale = scale;
        param.stickerType = stickerType;
        param.textColor = textColor;
        param.textInputColor = this.textInputColor;
        return param;
    }

    public int getPasterId() {
        return pasterId;
    }
}
