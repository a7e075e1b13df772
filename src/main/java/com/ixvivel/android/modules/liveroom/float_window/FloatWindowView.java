/*
 * Shows a floating video window that can be dragged and resized, as a view added through
 * WindowManager. It moves and sizes the window by changing the given WindowManager.LayoutParams in
 * place and calling updateViewLayout. The constructor loads geometry from FloatViewParams,
 * inflates the content and wires two touch listeners. One, on the content wrap, drags the window
 * and counts taps; the other, on the zoom button, resizes at a fixed height-to-width ratio between
 * minWidth and maxWidth. The shared touching flag makes a resize gesture block dragging. Tap and
 * drag results go to the FloatWindowHandler listener and EventBus, and getParams writes the live
 * geometry back into the same FloatViewParams object.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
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

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.nono.widget.VideoTextureRenderView;

public class FloatWindowView extends FrameLayout implements FloatWindowControl {
    /**
     * Receives attach, detach, pause and resume calls; every call site checks it for null, so it
     * may be left unset.
     */
    private FloatWindowHandler listener;
    private Context context;
    /**
     * Time of the first tap in a pair, compared with the second tap to detect a double tap under
     * 300 ms.
     */
    private long lastClickTime;
    /**
     * Geometry source read by loadParams and written back by updatePosition and getParams; it is
     * also handed to FloatPlayerWrapper after each release on the content.
     */
    private FloatViewParams mParams;
    private RelativeLayout mWrap;
    /**
     * Latest raw screen position of the finger during a drag, compared with downRawX/downRawY by
     * isClick.
     */
    private float rawX;
    private float rawY;
    /**
     * screenHeight already excludes the status bar height (see loadParams), so bottom clamping
     * uses the reduced value.
     */
    private int screenWidth;
    private int screenHeight;
    private LiveLoadingView loadingView;
    private ImageView pictureCover;
    private TextView playerStatusText;
    private ImageView zoomButton;
    private RelativeLayout videoViewWrap;
    private VideoTextureRenderView videoView;
    private ImageView coverImage;
    /**
     * Bounds that clampWidth and setClampedWidth apply to every width the zoom gesture produces.
     */
    private int minWidth;
    private int maxWidth;
    /**
     * Height-to-width factor: heights are computed as (int) (ratio * width), e.g. 1.77 × 200 =
     * 354.
     */
    private float ratio;
    private WindowManager mWindowManager = null;
    /**
     * The window's own layout params; x, y, width and height are changed in place and pushed with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mLayoutParams = null;
    private float downRawX;
    private float downRawY;
    /**
     * Margin placed around videoViewWrap; the snapping code in the drag listener sets some sides
     * to 0 at the screen edges.
     */
    private int videoViewMargin;
    private int statusBarHeight;
    private VideoTextureRenderView.SurfaceCallback renderViewCallback;
    /**
     * True on Android M and later; selects the resize strategy in the zoom listener and gates
     * showZoomButton.
     */
    private boolean overlayEnabled;
    /**
     * Finger position inside the view at ACTION_DOWN; it is subtracted from raw coordinates so the
     * window keeps the same point under the finger.
     */
    private float touchDownY;
    private float touchDownX;
    private final View.OnTouchListener zoomTouchListener;
    /**
     * Shifts the window by the content wrap's recorded left/top offset after a resize on versions
     * before M.
     */
    private final Runnable restoreRunnable;
    /**
     * Half the width change summed over one zoom gesture; the overlay branch offsets x and y by it
     * to keep the window centred.
     */
    private int moveOffset;
    private int lastLeft;
    private int lastTop;
    /**
     * Window origin used as the anchor for zoom repositioning; set at zoom ACTION_DOWN and on each
     * drag move.
     */
    private int targetX;
    private int targetY;
    /**
     * Set once the finger leaves the touch slop during a drag; until then moves do not reposition
     * the window.
     */
    private boolean dragStarted;
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener dragTouchListener;
    /**
     * Taps counted since the last reset; singleClickRunnable resets it to 0 whenever it runs.
     */
    private int clickCount;
    private final Runnable singleClickRunnable;
    private final Runnable resetClickRunnable;
    /**
     * Cleared for 800 ms after a double tap so that further taps are not acted on.
     */
    private boolean clickEnabled;

    /**
     * Main-looper handler that runs the tap runnables; the zoom-hide and restore runnables use
     * View.postDelayed instead.
     */
    private WeakHandler handler;

    /**
     * Keeps references to params and layoutParams, not copies, so changes made through either
     * reference are seen on both sides; callback is registered on the texture view and removed in
     * release.
     */
    public FloatWindowView(Context context, FloatViewParams params, WindowManager.LayoutParams layoutParams, VideoTextureRenderView.SurfaceCallback callback) {
        super(context);
        this.statusBarHeight = 0;
        this.ratio = 1.77f;
        this.overlayEnabled = false;
        new Gson();

        // Dragging the zoom button resizes the floating window
        this.zoomTouchListener = new View.OnTouchListener() {
            private float lastX = 0.0f;
            private float lastY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Setting touching makes dragTouchListener return early, so a resize never
                        // also drags the window.
                        FloatWindowView.this.touching = true;
                        this.lastX = event.getRawX();
                        this.lastY = event.getRawY();
                        // Clears the summed offset and anchors the zoom at the window's current
                        // origin.
                        FloatWindowView.this.moveOffset = 0;
                        FloatWindowView.this.targetX = FloatWindowView.this.mLayoutParams.x;
                        FloatWindowView.this.targetY = FloatWindowView.this.mLayoutParams.y;
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (FloatWindowView.this.listener != null) {
                            FloatWindowView.this.listener.onResume();
                        }
                        // Hides the zoom button 2 s after the resize ends; removing first keeps
                        // only one hide pending.
                        FloatWindowView.this.removeCallbacks(FloatWindowView.this.hideZoomRunnable);
                        FloatWindowView.this.postDelayed(FloatWindowView.this.hideZoomRunnable, 2000);
                        // Before M the window is kept on screen: x in [0, screenWidth - width - 1]
                        // and y in [statusBarHeight, screenHeight - height - 1], using the content
                        // wrap's size. The clamped x and y reach WindowManager only through the
                        // updateLayout call inside setClampedWidth.
                        if (!FloatWindowView.this.overlayEnabled) {
                            // Records where the content sits inside the window before the window
                            // shrinks to the content's width.
                            FloatWindowView.this.lastLeft = FloatWindowView.this.mWrap.getLeft();
                            FloatWindowView.this.lastTop = FloatWindowView.this.mWrap.getTop();
                            int width = FloatWindowView.this.mWrap.getWidth();
                            if (FloatWindowView.this.mLayoutParams.x + width >= FloatWindowView.this.screenWidth) {
                                FloatWindowView.this.mLayoutParams.x = (FloatWindowView.this.screenWidth - width) - 1;
                            }
                            if (FloatWindowView.this.mLayoutParams.x <= 0) {
                                FloatWindowView.this.mLayoutParams.x = 0;
                            }
                            int height = FloatWindowView.this.mWrap.getHeight();
                            if (FloatWindowView.this.mLayoutParams.y + height >= FloatWindowView.this.screenHeight) {
                                FloatWindowView.this.mLayoutParams.y = (FloatWindowView.this.screenHeight - height) - 1;
                            }
                            if (FloatWindowView.this.mLayoutParams.y <= FloatWindowView.this.statusBarHeight) {
                                FloatWindowView.this.mLayoutParams.y = FloatWindowView.this.statusBarHeight;
                            }
                            // Shrinks the window from the maxWidth set during the move back to the
                            // clamped content width, with a height derived from the ratio.
                            FloatWindowView.this.setClampedWidth(FloatWindowView.this.mWrap.getWidth());
                            // restoreRunnable moves the window by that offset on a later
                            // message-loop turn, so the content keeps its screen position; a zero
                            // offset on either axis skips it.
                            if (FloatWindowView.this.lastLeft > 0 && FloatWindowView.this.lastTop > 0) {
                                FloatWindowView.this.removeCallbacks(FloatWindowView.this.restoreRunnable);
                                FloatWindowView.this.postDelayed(FloatWindowView.this.restoreRunnable, 0);
                            }
                        }
                        // Frees the drag listener and clears the offset for the next gesture.
                        FloatWindowView.this.touching = false;
                        FloatWindowView.this.moveOffset = 0;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // showZoomButton only acts on its first call while the button is hidden,
                        // so repeating it on every move changes nothing more.
                        FloatWindowView.this.showZoomButton();
                        FloatWindowView.this.touching = true;
                        float x = event.getRawX();
                        float y = event.getRawY();
                        float changeY = y - this.lastY;
                        float changeX = x - this.lastX;
                        double distance = Math.sqrt((changeX * changeX) + (changeY * changeY));
                        // Moves shorter than 2 px change nothing, but lastX/lastY are still
                        // updated below, so such moves are dropped rather than summed.
                        if (distance >= 2.0d) {
                            int wrapWidth = FloatWindowView.this.mWrap.getWidth();
                            // Moving down-right shrinks the window, any other direction enlarges it
                            if (y > this.lastY && x > this.lastX) {
                                // At a size limit the event is ignored without updating
                                // lastX/lastY, so the next move is measured from the last point
                                // that counted.
                                if (wrapWidth == FloatWindowView.this.minWidth) {
                                    return true;
                                }
                                distance = -distance;
                            } else if (wrapWidth == FloatWindowView.this.maxWidth) {
                                return true;
                            }
                            // Math.cos takes radians, so the factor is cos(45 rad) ≈ 0.525: a 10
                            // px drag gives delta 5, and a 10 px down-right drag gives -5.
                            int delta = (int) (Math.cos(45.0d) * distance);
                            // Before M the window is first widened to maxWidth so the content can
                            // be resized inside it; during the move only mWrap changes size.
                            if (!FloatWindowView.this.overlayEnabled) {
                                if (FloatWindowView.this.mLayoutParams.width != FloatWindowView.this.maxWidth) {
                                    FloatWindowView.this.setClampedWidth(FloatWindowView.this.maxWidth);
                                }
                                int clampNotOverlayWidth = FloatWindowView.this.clampWidth(FloatWindowView.this.mWrap.getWidth() + delta);
                                FloatWindowView.this.setContentSize(clampNotOverlayWidth, (int) (FloatWindowView.this.ratio * clampNotOverlayWidth));
                            } else {
                                // With overlays the window itself resizes. moveOffset grows by
                                // delta/2 (integer division, so a delta of ±1 adds 0), and the
                                // origin moves up-left by that amount horizontally and by ratio
                                // times it vertically, keeping the centre roughly fixed. For
                                // example, targetY 100, offset 5 and ratio 1.77 give y = (int)
                                // 91.15 = 91.
                                int clampWidth = FloatWindowView.this.clampWidth(FloatWindowView.this.mLayoutParams.width + delta);
                                int newHeight = (int) (FloatWindowView.this.ratio * clampWidth);
                                FloatWindowView.this.moveOffset += delta / 2;
                                int newX = FloatWindowView.this.targetX - FloatWindowView.this.moveOffset;
                                int newY = (int) (FloatWindowView.this.targetY - FloatWindowView.this.moveOffset * FloatWindowView.this.ratio);
                                // The position changes only while the width is within bounds; the
                                // width checked is the one from before this update.
                                if (FloatWindowView.this.mLayoutParams.width >= FloatWindowView.this.minWidth && FloatWindowView.this.mLayoutParams.width <= FloatWindowView.this.maxWidth) {
                                    FloatWindowView.this.mLayoutParams.x = newX;
                                    FloatWindowView.this.mLayoutParams.y = newY;
                                }
                                FloatWindowView.this.updateLayout(clampWidth, newHeight);
                                FloatWindowView.this.setContentSize(clampWidth, newHeight);
                            }
                        }
                        this.lastX = x;
                        this.lastY = y;
                        return true;
                }
                return true;
            }
        };

        this.restoreRunnable = new Runnable() {
            @Override
            public void run() {
                FloatWindowView.this.updatePosition(FloatWindowView.this.mLayoutParams.x + FloatWindowView.this.lastLeft, FloatWindowView.this.mLayoutParams.y + FloatWindowView.this.lastTop);
            }
        };
        this.dragStarted = false;
        // Moves the window and detects single and double taps
        this.dragTouchListener = (v, event) -> {
            // Ignored while a zoom gesture is in progress; returning true still consumes the
            // event.
            if (touching) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    FloatWindowView.this.dragStarted = false;
                    // getX/getY are relative to the touched view and the raw values to the screen;
                    // moves use the in-view offset, and clicks use the raw distance.
                    FloatWindowView.this.touchDownX = event.getX();
                    FloatWindowView.this.touchDownY = event.getY();
                    FloatWindowView.this.downRawX = event.getRawX();
                    FloatWindowView.this.downRawY = event.getRawY();
                    // Seeding rawX/rawY with the down point makes isClick true if no move follows.
                    FloatWindowView.this.rawX = FloatWindowView.this.downRawX;
                    FloatWindowView.this.rawY = FloatWindowView.this.downRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A click is a release within the touch slop of the down point; anything else
                    // counts as a drag and calls listener.onPause.
                    if (FloatWindowView.this.isClick()) {
                        FloatWindowView.this.clickCount++;
                        // The first tap waits 300 ms for a second one; if none comes,
                        // singleClickRunnable performs the single-tap action.
                        if (FloatWindowView.this.clickCount == 1) {
                            lastClickTime = System.currentTimeMillis();
                            handler.removeCallbacks(FloatWindowView.this.singleClickRunnable);
                            handler.postDelayed(FloatWindowView.this.singleClickRunnable, 300L);
                        } else if (FloatWindowView.this.clickCount == 2) {
                            long doubleClickTime = System.currentTimeMillis();
                            if (doubleClickTime - FloatWindowView.this.lastClickTime < 300L && FloatWindowView.this.clickEnabled) {
                                if (FloatWindowView.this.listener != null) {
                                    FloatWindowView.this.listener.onAttach();
                                }
                                FloatWindowView.this.clickCount = 0;
                                FloatWindowView.this.clickEnabled = false;
                                handler.removeCallbacks(FloatWindowView.this.resetClickRunnable);
                                handler.postDelayed(FloatWindowView.this.resetClickRunnable, 800L);
                            }
                        }
                    } else if (FloatWindowView.this.listener != null) {
                        FloatWindowView.this.listener.onPause();
                    }
                    // After every release the window is tested against the left edge (x <= 0) and
                    // the top (y <= statusBarHeight). Away from both, the zoom button is shown.
                    // Otherwise the button is hidden and the video margins become (0, 0, m, m) at
                    // both edges, (0, m, m, 0) at the left only and (m, 0, 0, m) at the top only.
                    boolean left = FloatWindowView.this.mLayoutParams.x <= 0;
                    boolean needMagnet = FloatWindowView.this.mLayoutParams.y <= FloatWindowView.this.statusBarHeight;
                    boolean no_magnet = !left && !needMagnet;
                    if (no_magnet) {
                        FloatWindowView.this.showZoomButton();
                    } else {
                        FloatWindowView.this.hideZoomButton();
                        if (left && needMagnet) {
                            FloatWindowView.this.setVideoMargins(0, 0, FloatWindowView.this.videoViewMargin, FloatWindowView.this.videoViewMargin);
                        } else if (left) {
                            FloatWindowView.this.setVideoMargins(0, FloatWindowView.this.videoViewMargin, FloatWindowView.this.videoViewMargin, 0);
                        } else if (needMagnet) {
                            FloatWindowView.this.setVideoMargins(FloatWindowView.this.videoViewMargin, 0, 0, FloatWindowView.this.videoViewMargin);
                        }
                    }
                    // In every case the button is scheduled to hide 2 s later.
                    FloatWindowView.this.handleHideZoom();
                    // Hands the current params to the FloatPlayerWrapper singleton after every
                    // release, whether it was a click or a drag.
                    FloatPlayerWrapper.InstanceHolder.INSTANCE.setViewParams(FloatWindowView.this.mParams);
                    FloatWindowView.this.dragStarted = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    FloatWindowView.this.showZoomButton();
                    FloatWindowView.this.rawX = event.getRawX();
                    FloatWindowView.this.rawY = event.getRawY();
                    // The move that first leaves the touch slop only sets dragStarted; the window
                    // starts following from the next move.
                    if (!FloatWindowView.this.dragStarted) {
                        FloatWindowView.this.dragStarted = !FloatWindowView.this.isClick();
                        break;
                    } else {
                        // Keeps the grab point under the finger: window origin = finger raw
                        // position minus in-view offset. Only y is clamped, to stay below the
                        // status bar; x is not clamped.
                        int x = (int) (FloatWindowView.this.rawX - FloatWindowView.this.touchDownX);
                        int y = (int) (FloatWindowView.this.rawY - FloatWindowView.this.touchDownY);
                        if (y < FloatWindowView.this.statusBarHeight) {
                            y = FloatWindowView.this.statusBarHeight;
                        }
                        // Updates the zoom anchor as well as the window and mParams.
                        FloatWindowView.this.targetX = x;
                        FloatWindowView.this.targetY = y;
                        FloatWindowView.this.updatePosition(x, y);
                        break;
                    }
            }
            return true;
        };
        this.clickCount = 0;

        this.singleClickRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only if exactly one tap arrived and clicks are enabled; it then calls
                // onAttach and posts event 53260 through AppUtils.postEvent. The count is reset in
                // every case.
                if (FloatWindowView.this.clickCount == 1 && FloatWindowView.this.clickEnabled) {
                    if (FloatWindowView.this.listener != null) {
                        FloatWindowView.this.listener.onAttach();
                    }
                    AppUtils.postEvent(53260, EventBus.getDefault());
                }
                FloatWindowView.this.clickCount = 0;
            }
        };
        this.clickEnabled = true;
        // Re-enables taps after the 800 ms lockout that a double tap starts.
        this.resetClickRunnable = () -> FloatWindowView.this.clickEnabled = true;

        // Bound to the main looper so the tap runnables run on the UI thread.
        this.handler = new WeakHandler(Looper.getMainLooper());
        this.touching = false;
        this.zoomVisible = false;

        // Posted by both listeners and by handleHideZoom, each of which removes it first so only
        // one hide is pending.
        this.hideZoomRunnable = () -> {
            FloatWindowView.this.hideZoomButton();
        };

        this.mParams = params;
        this.mLayoutParams = layoutParams;
        this.renderViewCallback = callback;
        this.context = getContext();
        this.mWindowManager = ScreenUtils.getWindowManager(this.context);
        // Android M and later uses the overlay strategy; earlier versions resize the content
        // inside a window held at maxWidth.
        this.overlayEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Must run before setContentSize at the end of the constructor, which reads the ratio this
        // loads.
        loadParams();
        // Inflated without a parent and added as a child of this FrameLayout at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nn_float_window_inner_layout, null);
        this.mWrap = (RelativeLayout) view.findViewById(R.id.content_wrap);
        this.videoViewWrap = (RelativeLayout) view.findViewById(R.id.videoViewWrap);
        this.playerStatusText = (TextView) view.findViewById(R.id.tv_player_status);
        this.coverImage = (ImageView) view.findViewById(R.id.iv_live_cover);
        this.zoomButton = (ImageView) view.findViewById(R.id.iv_zoom_btn);
        this.pictureCover = (ImageView) view.findViewById(R.id.iv_live_picture_cover);
        // The picture cover stays hidden until setCoverImage(…, true).
        this.pictureCover.setVisibility(View.GONE);
        this.zoomButton.setOnTouchListener(this.zoomTouchListener);
        this.mWrap.setOnTouchListener(this.dragTouchListener);
        ((ImageView) view.findViewById(R.id.iv_close_window)).setOnClickListener(v -> {
            if (FloatWindowView.this.listener != null) {
                FloatWindowView.this.listener.onDetach();
            }
            AppUtils.postEvent(53261, EventBus.getDefault());
        });
        this.videoView = (VideoTextureRenderView) view.findViewById(R.id.float_textureView);
        this.videoView.addSurfaceCallback(this.renderViewCallback);
        // The loading view is built with the host picture from params and attached to the content
        // wrap.
        this.loadingView = new LiveLoadingView(getContext(), this.mParams.hostPic);
        this.loadingView.bindViews(this.mWrap);
        // The initial content size comes from params.contentWidth, with height ratio × width; the
        // window size stays as layoutParams gave it.
        setContentSize(this.mParams.contentWidth, (int) (this.ratio * this.mParams.contentWidth));
        addView(view);
    }

    /**
     * Restarts the 2 s countdown to hide the zoom button.
     */
    private void handleHideZoom() {
        removeCallbacks(this.hideZoomRunnable);
        postDelayed(this.hideZoomRunnable, 2000L);
    }

    /**
     * True from zoom ACTION_DOWN to ACTION_UP; while set, dragTouchListener ignores events.
     */
    private boolean touching;

    /**
     * Records whether showZoomButton has already applied the visible state.
     */
    private boolean zoomVisible;


    private final Runnable hideZoomRunnable;

    /**
     * Copies geometry from mParams into fields; screenHeight becomes the screen height minus the
     * status bar, e.g. 1920 - 60 = 1860.
     */
    private void loadParams() {
        this.statusBarHeight = this.mParams.statusBarHeight;
        this.screenWidth = this.mParams.screenWidth;
        this.screenHeight = this.mParams.screenHeight - this.statusBarHeight;
        this.videoViewMargin = this.mParams.videoViewMargin;
        this.maxWidth = this.mParams.mMaxWidth;
        this.minWidth = this.mParams.mMinWidth;
        this.ratio = this.mParams.mRatio;
        this.targetX = this.mParams.x;
        this.targetY = this.mParams.y;
    }

    /**
     * Compares the down point with the latest raw point against the platform touch slop, and both
     * axes must be within it; with slop 8, moves of 5 and 9 px are not a click.
     */
    private boolean isClick() {
        int touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        return Math.abs(this.downRawX - this.rawX) <= ((float) touchSlop) && Math.abs(this.downRawY - this.rawY) <= ((float) touchSlop);
    }

    /**
     * Acts once per visible period and only when overlayEnabled; it puts margins on the left and
     * top of the video only and sets the edit-border background.
     */
    private void showZoomButton() {
        if (!this.zoomVisible && this.overlayEnabled) {
            setVideoMargins(this.videoViewMargin, this.videoViewMargin, 0, 0);
            this.zoomButton.setVisibility(View.VISIBLE);
            this.videoViewWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_edit));
            this.zoomVisible = true;
        }
    }

    /**
     * Sizes only the content wrap inside the window; updateLayout sets the window size separately.
     */
    private void setContentSize(int width, int height) {
        if (this.mWrap != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mWrap.getLayoutParams();
            lp.height = height;
            lp.width = width;
            this.mWrap.setLayoutParams(lp);
        }
    }

    /**
     * Resizes the window itself. Exceptions from updateViewLayout are caught and ignored, so if
     * the call fails nothing changes on screen while mLayoutParams still holds the new size.
     */
    private synchronized void updateLayout(int width, int height) {
        if (this.mWindowManager != null) {
            this.mLayoutParams.width = width;
            this.mLayoutParams.height = height;
            try {
                this.mWindowManager.updateViewLayout(this, this.mLayoutParams);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clamps to [minWidth, maxWidth]: with 200..400, 450 becomes 400 and 150 becomes 200; if min
     * exceeds max, min wins.
     */
    private int clampWidth(int i) {
        if (i > this.maxWidth) {
            i = this.maxWidth;
        }
        return i < this.minWidth ? this.minWidth : i;
    }

    /**
     * Clamps like clampWidth, then sets the window to that width and a height derived from the
     * ratio, e.g. width 300 at ratio 1.77 gives height 531.
     */
    private void setClampedWidth(int i) {
        if (i > this.maxWidth) {
            i = this.maxWidth;
        }
        if (i < this.minWidth) {
            i = this.minWidth;
        }
        updateLayout(i, (int) (this.ratio * i));
    }

    /**
     * Unlike showZoomButton it has no guard and leaves the video margins unchanged.
     */
    private void hideZoomButton() {
        this.zoomVisible = false;
        this.zoomButton.setVisibility(View.GONE);
        this.videoViewWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_normal));
    }

    /**
     * Moves the window and copies x/y into mParams; unlike updateLayout, it does not catch
     * exceptions from updateViewLayout.
     */
    private synchronized void updatePosition(int x, int y) {
        if (this.mWindowManager != null) {
            this.mLayoutParams.x = x;
            this.mLayoutParams.y = y;
            this.mWindowManager.updateViewLayout(this, this.mLayoutParams);
        }
        if (this.mParams != null) {
            this.mParams.x = x;
            this.mParams.y = y;
        }
    }

    private void setVideoMargins(int left, int top, int right, int bottom) {
        if (this.videoViewWrap != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.videoViewWrap.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            this.videoViewWrap.setLayoutParams(lp);
        }
    }

    @Override
    public synchronized void updateParams(FloatViewParams params) {
        if (params != null) {
            this.mParams = params;
            loadParams();
            updateLayout(params.width, params.height);
            setContentSize(params.width, params.height);
        }
    }

    @Override
    public void setListener(FloatWindowHandler handler) {
        this.listener = handler;
    }

    @Override
    public void showLoading() {
        if (this.loadingView != null) {
            this.loadingView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.hideLoading();
        }
    }

    @Override
    public void showLiveEnded() {
        // Goes through setStatusText, so the cover image is shown along with the text.
        setStatusText(this.context.getString(R.string.liveroom_live_ended));
    }

    @Override
    public void setStatusText(String text) {
        // Null or empty text hides both the status text and the cover image; any other text shows
        // both.
        if (TextUtils.isEmpty(text)) {
            this.playerStatusText.setText("");
            this.playerStatusText.setVisibility(View.GONE);
            this.coverImage.setVisibility(View.GONE);
            return;
        }
        this.playerStatusText.setText(text);
        this.playerStatusText.setVisibility(View.VISIBLE);
        this.coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCoverImage(String imageUrl, boolean show) {
        if (this.pictureCover != null) {
            this.pictureCover.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                if (CommonUtils.isNotEmpty(imageUrl)) {
                    if (NightModeManager.getInstance().isNightMode()) {
                        AppInitHelper.getImageLoader().loadImage(imageUrl, this.pictureCover, R.drawable.nn_room_no_video_place_holder_dark);
                        return;
                    } else {
                        AppInitHelper.getImageLoader().loadImage(imageUrl, this.pictureCover, R.drawable.nn_room_no_video_place_holder_day);
                        return;
                    }
                }
                if (NightModeManager.getInstance().isNightMode()) {
                    this.pictureCover.setImageResource(R.drawable.nn_room_no_video_place_holder_dark);
                } else {
                    this.pictureCover.setImageResource(R.drawable.nn_room_no_video_place_holder_day);
                }
            }
        }
    }

    @Override
    public void showError(int what, int extra) {
        setStatusText(this.context.getResources().getString(R.string.cmm_error));
    }

    @Override
    public FloatViewParams getParams() {
        this.mParams.contentWidth = this.mWrap != null ? this.mWrap.getWidth() : this.minWidth;
        this.mParams.x = this.mLayoutParams.x;
        this.mParams.y = this.mLayoutParams.y;
        this.mParams.width = this.mLayoutParams.width;
        this.mParams.height = this.mLayoutParams.height;
        this.mParams.mRatio = this.ratio;
        return this.mParams;
    }

    @Override
    public void release() {
        if (this.videoView != null) {
            this.videoView.removeSurfaceCallback(this.renderViewCallback);
        }
        removeCallbacks(this.hideZoomRunnable);
    }
}
