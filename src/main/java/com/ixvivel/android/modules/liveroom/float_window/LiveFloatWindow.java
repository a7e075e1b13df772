/*
 * A floating video window that the user drags by its body and resizes with a corner zoom button,
 * keeping its geometry in a shared FloatViewParams. Construction copies the params into fields and
 * inflates the layout, and the first onLayout places the content at the saved x and y. After that,
 * drags lay the content out directly, while size changes go through layout params. A layout-change
 * listener then re-anchors the content to the stored right and bottom edges, so a resize keeps the
 * bottom-right corner fixed. Taps, double taps, drags and the close button are reported to a
 * FloatWindowHandler.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import app.util.CommonUtils;

import tv.danmaku.ijk.media.nono.widget.VideoTextureRenderView;

public class LiveFloatWindow extends FrameLayout implements FloatWindowControl {
    private Context context;
    private FloatViewParams params = null;
    private int statusBarHeight = 0;
    /**
     * Height divided by width; readParams replaces this default with params.mRatio.
     */
    private float ratio = 1.77F;
    private int maxWidth;
    private int minWidth;
    /**
     * Values from the previous layout-change callback, compared so that repeat callbacks do no
     * work.
     */
    private int lastTop;
    private int lastBottom;
    private int lastRight;
    private View contentView;
    private RelativeLayout videoWrap;
    private LiveLoadingView loadingView;
    private FloatWindowHandler callback;

    private boolean dragging = false;
    /**
     * Main-thread handler used only for click timing; the zoom-hide timer uses the view's own post
     * queue instead.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    private RelativeLayout contentWrap;
    private TextView statusText;
    private ImageView coverImage;
    private ImageView zoomButton;
    private ImageView pictureCover;
    /**
     * True while the zoom button and the edit border are shown; hideZoomRunnable clears it.
     */
    private boolean editing = false;

    private int screenWidth;
    private int screenHeight;
    private int videoViewMargin;

    /**
     * Right and bottom edges that layout changes anchor the content to; set from params, at the
     * start of a zoom gesture and by moveTo.
     */
    private int rightEdge;
    private int bottomEdge;

    /**
     * Status bar height when floatFrom is 2, otherwise 0; subtracted from the usable screen
     * height.
     */
    private int topOffset;
    private VideoTextureRenderView.SurfaceCallback listener;
    /**
     * Saved position, used only by the one-shot first layout pass.
     */
    private int layoutX = 0;
    private int layoutY = 0;
    private boolean layoutDone = false;

    /**
     * Runs two seconds after the last touch ends, hiding the zoom button and restoring the normal
     * border colour so showZoomButton can show it again.
     */
    private final Runnable hideZoomRunnable = new Runnable() {
        @Override
        public void run() {
            editing = false;
            zoomButton.setVisibility(GONE);
            videoWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_normal));
        }
    };

    /**
     * Fires whenever contentWrap is laid out, including after resizeContent changes its size.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        try {
            layoutContent(top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Resize gesture on the zoom button; dragging stays true for its duration, so
     * contentTouchListener ignores body touches meanwhile.
     */
    private final View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {
        float lastX = 0;
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Freezes the current bottom-right corner, so the size change grows or shrinks
                    // toward the top-left.
                    rightEdge = contentWrap.getRight();
                    bottomEdge = contentWrap.getBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    showZoomButton();
                    dragging = true;
                    float x = event.getRawX();
                    float y = event.getRawY();
                    float dx = x - lastX;
                    float dy = y - lastY;
                    double dr = Math.sqrt(dx * dx + dy * dy);
                    // Steps shorter than 5 px change nothing, though lastX and lastY still advance
                    // below.
                    if (dr >= 5) {
                        int w = contentWrap.getWidth();
                        // Moving right and down shrinks the window and any other direction grows
                        // it; when the width already equals the matching limit, the event is
                        // consumed with no change.
                        if (y > lastY && x > lastX) {
                            if (w == minWidth) {
                                return true;
                            }
                            dr = -dr;
                        } else {
                            if (w == maxWidth) {
                                return true;
                            }
                        }
                        // Math.cos takes radians, so the factor is about 0.525: a 10 px step
                        // becomes +5 when growing and -5 when shrinking after the int cast.
                        dr = (int) (dr * Math.cos(45.0)); //只计算 x，让它等比例变化
                        w = contentWrap.getWidth() + (int) dr; //计算后的宽度
                        int h = 0;
                        if (w > maxWidth) {
                            w = maxWidth;
                        }

                        if (w < minWidth) {
                            w = minWidth;
                        }
                        // Height follows the clamped width, e.g. width 400 with ratio 0.5625 gives
                        // 225.
                        h = (int) (w * ratio);

                        resizeContent(w, h);
                    }
                    lastX = x;
                    lastY = y;
                    break;
                // Restarts the two-second hide timer and ends the gesture, so body touches are
                // handled again.
                case MotionEvent.ACTION_UP:
                    if (callback != null) {
                        callback.onResume();
                    }
                    removeCallbacks(hideZoomRunnable);
                    postDelayed(hideZoomRunnable, 2000);
                    dragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private boolean moved = false;
    /**
     * Body touch handling: a drag past the touch slop moves the window, while taps are counted
     * into single and double clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener contentTouchListener = (v, event) -> {
        if (dragging) {
            return true;
        }
        boolean consume = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showZoomButton();
                moved = false;
                // View-local press point, kept as the grab offset that dragView subtracts from raw
                // finger positions.
                this.downX = event.getX();
                this.downY = event.getY();
                Rect outRect = new Rect();
                contentView.getGlobalVisibleRect(outRect);
                // When the press falls outside this rect, consume becomes false and the raw start
                // positions are not updated.
                if (outRect.contains((int) this.downX, (int) this.downY)) {
                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                    this.touchX = this.downRawX;
                    this.touchY = this.downRawY;
                } else {
                    consume = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                showZoomButton();
                this.touchX = event.getRawX();
                this.touchY = event.getRawY();
                // The first move beyond the touch slop only marks the gesture as a drag; the
                // window starts following the finger from the next move.
                if (!moved) {
                    moved = !isTapGesture();
                } else {
                    dragView();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A second tap within 300 ms of the first calls onAttach at once and blocks clicks
                // for 800 ms, so a pending single-click run and a quick third tap do nothing.
                if (isTapGesture()) {
                    this.clickCount++;
                    if (this.clickCount == 1) {
                        this.lastClickTime = System.currentTimeMillis();
                        handler.removeCallbacks(this.singleClickRunnable);
                        handler.postDelayed(this.singleClickRunnable, 300);
                    } else if (this.clickCount == 2) {
                        if (System.currentTimeMillis() - this.lastClickTime < 300) {
                            if (callback != null) {
                                callback.onAttach();
                            }
                            this.clickCount = 0;
                            this.clickable = false;
                            handler.removeCallbacks(this.resetClickRunnable);
                            handler.postDelayed(this.resetClickRunnable, 800);
                        }
                    }
                } else {
                    // Any release that was not a tap, that is, a drag, reports onPause.
                    if (callback != null) {
                        callback.onPause();
                    }
                }
                // Stores the current geometry in the FloatPlayerWrapper singleton after every
                // release, tap or drag.
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setViewParams(params);
                scheduleHide();
                moved = false;
                break;
            default:
                break;
        }
        return consume;
    };

    private int clickCount = 0;
    /**
     * Runs 300 ms after a first tap; it attaches only if no second tap has reset clickCount and
     * clicks are not blocked.
     */
    private final Runnable singleClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickCount == 1 && clickable) {
                if (callback != null) {
                    callback.onAttach();
                }
            }
            clickCount = 0;
        }
    };
    private long lastClickTime;
    private boolean clickable = true;
    private final Runnable resetClickRunnable = () -> clickable = true;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private float touchX;
    private float touchY;

    /**
     * readParams must run before initViews, which sizes the content from ratio and params.
     */
    public LiveFloatWindow(Context context, FloatViewParams params, VideoTextureRenderView.SurfaceCallback listener) {
        super(context);
        new Gson();
        this.params = params;
        this.listener = listener;
        try {
            readParams();
            initViews();
        } catch (Exception e) {
        }
    }

    /**
     * Copies params into fields and sets the right and bottom anchors to saved position plus size,
     * e.g. x 600 and width 400 give rightEdge 1000; with null params only context is set and the
     * other fields keep their values.
     */
    private void readParams() {
        context = getContext();
        if (params == null) {
            return;
        }
        statusBarHeight = params.statusBarHeight;
        screenWidth = params.screenWidth;
        screenHeight = params.screenHeight;
        videoViewMargin = params.videoViewMargin;
        maxWidth = params.mMaxWidth;
        minWidth = params.mMinWidth;
        ratio = params.mRatio;
        layoutX = params.x;
        layoutY = params.y;
        rightEdge = params.x + params.width;
        bottomEdge = params.y + params.height;
        topOffset = params.floatFrom == 2 ? statusBarHeight : 0;
    }

    private void scheduleHide() {
        removeCallbacks(hideZoomRunnable);
        postDelayed(hideZoomRunnable, 2000);
    }

    /**
     * The editing flag makes the repeated calls from every move event do nothing after the first.
     */
    private void showZoomButton() {
        if (!editing) {
            zoomButton.setVisibility(VISIBLE);
            videoWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_edit));
            editing = true;
        }
    }

    /**
     * Sets the initial content size to params.contentWidth by contentWidth times ratio, e.g. 400
     * and 0.5625 give 400 by 225, before the loading overlay is bound to contentWrap.
     */
    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.nn_float_window_inner_layout, null);
        contentWrap = contentView.findViewById(R.id.content_wrap);
        videoWrap = contentView.findViewById(R.id.videoViewWrap);
        statusText = contentView.findViewById(R.id.tv_player_status);
        coverImage = contentView.findViewById(R.id.iv_live_cover);
        zoomButton = contentView.findViewById(R.id.iv_zoom_btn);
        pictureCover = contentView.findViewById(R.id.iv_live_picture_cover);
        pictureCover.setVisibility(GONE);
        zoomButton.setOnTouchListener(zoomTouchListener);
        contentWrap.setOnTouchListener(contentTouchListener);
        contentWrap.addOnLayoutChangeListener(layoutChangeListener);

        contentView.findViewById(R.id.iv_close_window).setOnClickListener((v) -> {
            if (callback != null) {
                callback.onDetach();
            }
        });

        videoView = contentView.findViewById(R.id.float_textureView);
        videoView.addSurfaceCallback(listener);
        resizeContent(params.contentWidth, (int) (params.contentWidth * ratio));

        loadingView = new LiveLoadingView(getContext(), params.hostPic);
        loadingView.bindViews(contentWrap);

        addView(contentView);
    }

    private VideoTextureRenderView videoView;

    /**
     * Detaches the surface callback passed to the constructor and cancels the pending zoom-hide.
     */
    @Override
    public void release() {
        if (videoView != null) {
            videoView.removeSurfaceCallback(listener);
        }
        removeCallbacks(hideZoomRunnable);
    }

    /**
     * True when the finger has stayed within the system touch slop on both axes, e.g. with a slop
     * of 8 px a move of 5 by 7 still counts as a tap.
     */
    private boolean isTapGesture() {
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        return Math.abs(downRawX - touchX) <= touchSlop &&
                Math.abs(downRawY - touchY) <= touchSlop;
    }

    /**
     * Places the content so the grab point stays under the finger, then clamps it: touchX 900,
     * downX 50, screen 1080, width 400 and LTR give left 850, clamped to 680. In RTL the right
     * side, not the left, may pass the screen edge by videoViewMargin.
     */
    private synchronized void dragView() {
        int left = (int) (touchX - downX);
        int top = (int) (touchY - downY);
        if (ScreenUtils.isRtl()) {
            if (left < 0) left = 0;
            int maxLeft = screenWidth + videoViewMargin - contentWrap.getWidth();
            if (left > maxLeft) {
                left = maxLeft;
            }
        } else {
            if (left < -videoViewMargin) left = -videoViewMargin;
            int maxLeft = screenWidth - contentWrap.getWidth();
            if (left > maxLeft) {
                left = maxLeft;
            }
        }
        // The lower-edge limit is applied before minTop, so minTop wins when the two conflict.
        if (top < -videoViewMargin) top = -videoViewMargin;
        int maxTop = screenHeight - topOffset - contentWrap.getHeight();
        if (top > maxTop) top = maxTop;
        int minTop = params.floatFrom == 2 ? videoViewMargin: (statusBarHeight - videoViewMargin);
        if (top < minTop) top = minTop;
        moveTo(left, top);
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * Only the first successful pass places the content at the saved position; later positions
     * come from moveTo and the layout-change listener.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            layoutContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both status arguments are ignored; the generic error string is always shown.
     */
    @Override
    public void showError(int videoStatus, int netStatus) {
        setStatusText(context.getResources().getString(R.string.cmm_error));
    }

    @Override
    public void showLiveEnded() {
        setStatusText(context.getString(R.string.liveroom_live_ended));
    }

    /**
     * Null or empty text hides the status label and the cover behind it; any other text shows
     * both.
     */
    @Override
    public void setStatusText(String text) {
        if (!TextUtils.isEmpty(text)) {
            statusText.setText(text);
            statusText.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
        } else {
            statusText.setText("");
            statusText.setVisibility(GONE);
            coverImage.setVisibility(GONE);
        }
    }

    @Override
    public void setListener(FloatWindowHandler handler) {
        this.callback = handler;
    }

    /**
     * Refreshes contentWidth from the current content width, or from minWidth before the views
     * exist, and returns the shared object itself.
     */
    @Override
    public FloatViewParams getParams() {
        params.contentWidth = contentWrap != null ? contentWrap.getWidth() : minWidth;
        return params;
    }

    /**
     * Null is ignored. Zeroing lastRight and lastTop lets the next layout-change callback pass its
     * equality check and re-anchor to the edges that readParams derives, while the new width and
     * height go into the layout params.
     */
    @Override
    public synchronized void updateParams(FloatViewParams params) {
        if (params == null) {
            return;
        }
        this.params = params;
        lastRight = 0;
        lastTop = 0;
        readParams();
        if (contentWrap != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
            lp.width = params.width;
            lp.height = params.height;
            contentWrap.setLayoutParams(lp);
        }
    }

    /**
     * Records the new right and bottom edges so the layout-change listener keeps this spot, clamps
     * them to the screen (right edge to screenWidth plus videoViewMargin in RTL), writes x and y
     * back to params, and lays contentWrap out directly without requesting a layout.
     */
    private void moveTo(int left, int top) {
        if (contentWrap != null) {
            int w = contentWrap.getWidth();
            int h = contentWrap.getHeight();
            rightEdge = left + w;
            bottomEdge = top + h;
            final int maxX;
            if (ScreenUtils.isRtl()) {
                maxX = screenWidth + videoViewMargin;
            } else {
                maxX = screenWidth;
            }
            if (rightEdge > maxX) {
                left = maxX - w;
                rightEdge = maxX;
            }
            if (bottomEdge > screenHeight) {
                top = screenHeight - h;
                bottomEdge = screenHeight;
            }
            params.x = left;
            params.y = top;
            contentWrap.layout(left, top, rightEdge, bottomEdge);
        }
    }

    /**
     * Changes the size through layout params, so it takes effect on the next layout pass, where
     * the layout-change listener re-anchors it; params width and height update at once.
     */
    private void resizeContent(int width, int height) {
        if (contentWrap != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
            lp.height = height;
            lp.width = width;
            contentWrap.setLayoutParams(lp);
            params.width = width;
            params.height = height;
        }
    }

    /**
     * One-shot placement at layoutX and layoutY, pulled back inside the screen when it would
     * overflow: screenWidth 1080, width 400 and x 800 give r 1200, so x becomes 1080 minus the
     * measured width.
     */
    private void layoutContent() {
        if (layoutDone) {
            return;
        }
        if (contentWrap != null) {
            int r = params.width + layoutX;
            if (r > screenWidth) {
                layoutX = screenWidth - contentWrap.getWidth();
                r = screenWidth;
            }
            int b = params.height + layoutY;
            if (b > screenHeight) {
                layoutY = screenHeight - topOffset - contentWrap.getHeight();
                b = screenHeight - topOffset;
            }
            contentWrap.layout(layoutX, layoutY, r, b);
            layoutDone = true;
        }
    }

    /**
     * Keeps the bottom-right corner at rightEdge and bottomEdge whatever the new size, e.g. with
     * rightEdge 1000 a width growing from 400 to 500 moves left from 600 to 500. Lower bounds are
     * applied before upper ones, so the screen's right and bottom limits win when both are hit.
     */
    private synchronized void layoutContent(final int top, final int right, final int bottom) {
        // Returns early only if top, right and bottom all match the previous call.
        if (top == lastTop && right == lastRight && bottom == lastBottom) {
            return;
        }
        lastTop = top;
        lastBottom = bottom;
        lastRight = right;

        int h = contentWrap.getHeight();
        int w = contentWrap.getWidth();
        int left = rightEdge - w;
        int top1 = bottomEdge - h;
        int right1 = rightEdge;
        int bottom1 = bottomEdge;
        if (left < -videoViewMargin) {
            left = -videoViewMargin;
            right1 = left + w;
        }
        if (top1 < -videoViewMargin) {
            top1 = -videoViewMargin;
            bottom1 = top1 + h;
        }
        if (right1 > screenWidth) {
            left = screenWidth - w;
            right1 = screenWidth;
        }
        if (bottom1 > screenHeight) {
            top1 = screenHeight - h;
            bottom1 = screenHeight;
        }
        contentWrap.layout(left, top1, right1, bottom1);

        // Refreshing params here lets getParams and FloatPlayerWrapper see the re-anchored
        // position.
        params.x = left;
        params.y = top1;
    }

    /**
     * Shows or hides the picture cover; when shown, it loads the URL with a night- or day-mode
     * placeholder, or shows that placeholder alone when the URL is empty.
     */
    @Override
    public void setCoverImage(String coverImage, boolean showCoverImage) {
        // Nightmode: 原图背景替换
        if (pictureCover != null) {
            pictureCover.setVisibility(showCoverImage ? VISIBLE : GONE);
            if(showCoverImage) {
                if (CommonUtils.isNotEmpty(coverImage)) {
                    if (NightModeManager.getInstance().isNightMode()) {
                        AppInitHelper.getImageLoader().loadImage(coverImage, pictureCover, R.drawable.nn_room_no_video_place_holder_dark);
                    } else {
                        AppInitHelper.getImageLoader().loadImage(coverImage, pictureCover, R.drawable.nn_room_no_video_place_holder_day);
                    }
                } else {
                    if (NightModeManager.getInstance().isNightMode()) {
                        pictureCover.setImageResource(R.drawable.nn_room_no_video_place_holder_dark);
                    } else {
                        pictureCover.setImageResource(R.drawable.nn_room_no_video_place_holder_day);
                    }
                }
            }
        }
    }
}
