/*
 * A FrameLayout that hosts the playback float window and places its inner contentWrap by calling
 * layout() directly, using coordinates from PlaybackFloatViewParams. Dragging contentWrap moves it
 * within clamped screen bounds, while dragging the zoom button resizes it at a fixed
 * height-to-width ratio. After each size change relayoutOnChange keeps the bottom-right corner
 * (rightEdge, bottomEdge) fixed, so moveTo, the zoom handler and loadParams must keep those two
 * fields current. Position and size changes are written back into the shared params object, which
 * goes to PlaybackFloatWindow on each body release. Taps are told apart from drags by the system
 * touch slop.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.float_window.LiveLoadingView;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.playback.player_v2.PlaybackTextureController;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class PlaybackFloatView extends FrameLayout implements PlaybackFloatViewApi {

    private Context context;

    private View contentView;
    private RelativeLayout contentWrap;
    private RelativeLayout videoViewWrap;
    private TextView statusText;
    private ImageView liveCover;
    private ImageView zoomButton;
    private ImageView playbackCover;
    /**
     * Shared geometry object; this view writes x, y, width, height and contentWidth into it, and
     * getParams returns this same instance.
     */
    private PlaybackFloatViewParams params = null;

    private PlaybackFloatListener listener;

    private PlaybackTextureController textureController;
    private LiveLoadingView loadingView;

    private int statusBarHeight = 0;

    private int screenWidth, screenHeight;
    private int videoViewMargin;
    private int maxWidth, minWidth;
    /**
     * Height-to-width factor: heights are computed as width * ratio, e.g. width 200 gives
     * (int)(200 * 1.77) = 354.
     */
    private float ratio = 1.77f;

    /**
     * Subtracted from the bottom limit when dragging; loadParams only ever sets it to 0.
     */
    private int topOffset;

    private boolean layoutDone = false;
    /**
     * Start position read from params and used once by applyLayout.
     */
    private int posX = 0;
    private int posY = 0;

    /**
     * Cache for the guard in relayoutOnChange: lastLayoutX holds the last right, lastLayoutY the
     * last top and lastLayoutSize the last bottom.
     */
    private int lastLayoutX = 0;
    private int lastLayoutY = 0;
    private int lastLayoutSize = 0;

    // 上一次 缩放或拖动 后的 右下角坐标   记录limit
    private int rightEdge = 0;
    private int bottomEdge = 0;


    private long lastTapTime;

    private PlaybackTextureController.SurfaceTextureCallback textureCallback;


    public PlaybackFloatView(Context context, PlaybackFloatViewParams params,
                             PlaybackTextureController.SurfaceTextureCallback textureCallback) {
        super(context);

        this.params = params;
        this.textureCallback = textureCallback;

        // Exceptions from either step are swallowed, so the view can end up without contentWrap or
        // textureController, which is why several methods check them for null.
        try {
            loadParams();
            initViews();
        } catch (Exception e) {

        }
    }

    private void loadParams() {
        context = getContext();
        // With null params every field keeps its default and both edges stay at 0.
        if (params != null) {
            statusBarHeight = params.statusBarHeight;
            screenWidth = params.screenWidth;
            screenHeight = params.screenHeight;
            videoViewMargin = params.videoViewMargin;
            minWidth = params.mMinWidth;
            maxWidth = params.mMaxWidth;

            ratio = params.mRatio;

            posX = params.x;
            posY = params.y;
            // This corner is the anchor for resizing, e.g. x 100 and width 300 give rightEdge 400.
            rightEdge = posX + params.width; // 初始的 右下角坐标
            bottomEdge = posY + params.height;

            topOffset = 0;
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.nn_playback_float_window_inner_layout, null);
        contentWrap = (RelativeLayout) contentView.findViewById(R.id.content_wrap);
        videoViewWrap = (RelativeLayout) contentView.findViewById(R.id.videoViewWrap);
        statusText = (TextView) contentView.findViewById(R.id.tv_player_status);
        liveCover = (ImageView) contentView.findViewById(R.id.iv_live_cover);
        zoomButton = (ImageView) contentView.findViewById(R.id.iv_zoom_btn);
        playbackCover = (ImageView) contentView.findViewById(R.id.iv_playback_cover);
        // Hidden until setCoverImage asks for a frame.
        playbackCover.setVisibility(GONE);


        zoomButton.setOnTouchListener(zoomTouchListener);
        // The zoom button and the body get separate listeners; the zoom handler sets dragging,
        // which makes the body listener ignore events until the zoom gesture ends.
        contentWrap.setOnTouchListener(dragTouchListener);

        // Every bounds change of contentWrap goes through relayoutOnChange so the bottom-right
        // corner stays put.
        contentWrap.addOnLayoutChangeListener(layoutChangeListener);


        // The cast requires the listener to be a FloatWindowOpenAction. Closing turns float mode
        // off, releases the player and posts an event. It records last action 6 when
        // PlaybackVideoActivity is active; otherwise it clears the audio-only flag and records 7.
        contentView.findViewById(R.id.iv_close_window).setOnClickListener(v -> {
            if (listener != null) {
                // 关闭悬浮窗
                ((FloatWindowOpenAction) listener).owner.closeAndStopPlayer();
                VideoPlayer.getInstance().setFloatMode(false);
                VideoPlayer.getInstance().release();
                AppUtils.postEvent(57361, EventBus.getDefault());

                if (PlaybackVideoActivity.Companion.isActiveState()) {
                    VideoPlayer.getInstance().setLastAction(6);
                } else {
                    VideoPlayer.getInstance().getEntity().isAudioOnly = false;
                    VideoPlayer.getInstance().setLastAction(7);
                }
            }
        });
        textureController = contentView.findViewById(R.id.float_textureView);
        textureController.addListener(textureCallback);

        // Initial size from params, e.g. contentWidth 200 with ratio 1.77 gives 200 x 354;
        // updateSize also copies these into params.width and params.height.
        int contentWidth = params.contentWidth;
        updateSize(contentWidth, (int) (contentWidth * ratio));

        loadingView = new LiveLoadingView(getContext(), params.hostPic);
        loadingView.bindViews(contentWrap);
        // contentView is attached only after its children are wired and sized.
        addView(contentView);
    }

    private OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        try {
            relayoutOnChange(top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    /**
     * Raw screen coordinates: touchDownRaw* is the press point for tap detection and lastRaw* the
     * latest finger point for dragging; lastX and lastY track the zoom gesture separately.
     */
    private float touchDownRawX, touchDownRawY;
    private float lastRawX, lastRawY;
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private OnTouchListener zoomTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing the zoom button blocks the body listener, and the current corner
                    // becomes the anchor so relayoutOnChange resizes around it.
                    dragging = true;

                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    rightEdge = contentWrap.getRight();
                    bottomEdge = contentWrap.getBottom();

                    break;
                case MotionEvent.ACTION_MOVE:
                    showZoomButton();
                    dragging = true;

                    float curX = event.getRawX();
                    float curY = event.getRawY();

                    float deltaX = curX - lastX;
                    float deltaY = curY - lastY;

                    double distance = Math.sqrt((deltaX * deltaX + deltaY * deltaY));

                    // Moves shorter than 5 px are ignored for resizing but still advance lastX and
                    // lastY, so slow drags that stay under 5 px per event never resize.
                    if (distance >= 5) {

                        int currentWidth = contentWrap.getWidth();

                        // 向右下拖动时缩小
                        if (curY > lastY && curX > lastX) {
                            // Only a move both right and down shrinks; any other direction grows.
                            // At a limit the event is consumed without updating lastX and lastY,
                            // so the next event measures from the older point.
                            if (currentWidth == minWidth) return true;
                            distance = -distance;
                        } else {
                            if (currentWidth == maxWidth) return true;
                        }

                        // Math.cos takes radians, so the factor is cos(45 rad), about 0.525; a 10
                        // px move right and down gives (int)(-10 * 0.525) = -5, a window 5 px
                        // narrower.
                        int offset = (int) (distance * Math.cos(45));
                        int w = contentWrap.getWidth() + offset;

                        // Width is clamped to [minWidth, maxWidth] and height follows as w *
                        // ratio.
                        w = w > maxWidth ? maxWidth : w;
                        if (w < minWidth) w = minWidth;

                        updateSize(w, (int) (w * ratio));
                    }

                    lastX = curX;
                    lastY = curY;

                    break;
                case MotionEvent.ACTION_UP:
                    // The zoom gesture reports onDragEnd but never onSingleTap.
                    if (listener != null) {
                        listener.onDragEnd();
                    }

                    // Hides the zoom button 2 s after release, the same as scheduleHideZoom.
                    removeCallbacks(hideZoomRunnable);
                    postDelayed(hideZoomRunnable, 2000);

                    dragging = false;

                    break;

            }
            return true;
        }
    };


    /**
     * True once the finger has left the touch slop during the current press; until then the press
     * may still be a tap.
     */
    private boolean tracking = false;
    @SuppressLint("ClickableViewAccessibility")
    private final OnTouchListener dragTouchListener = (v, event) -> {
        boolean consume = true;
        // While the zoom button is being dragged, every body event is consumed and ignored.
        if (this.dragging) return consume;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showZoomButton();
                tracking = false;

                // Local coordinates inside contentWrap, used by updateDragPosition as the grab
                // offset between finger and window corner.
                this.downX = event.getX();
                this.downY = event.getY();

                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                // The local down point is tested against contentView's global visible rect; when
                // outside, the event is returned unconsumed and the tap points are not reset.
                if (!rect.contains((int) this.downX, (int) this.downY))
                    consume = false;
                else {
                    // just for tap detect
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();
                    lastRawX = touchDownRawX;
                    lastRawY = touchDownRawY;
                }
                break;


            case MotionEvent.ACTION_MOVE:
                showZoomButton();

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                // The move that first leaves the slop only switches tracking on; the window starts
                // following from the next move.
                if (!tracking) {    // 超出 touch slop 后才开始 drag
                    tracking = !isTapGesture();
                } else {
                    updateDragPosition();
                }
                break;


            case MotionEvent.ACTION_UP:
                 // The tap test compares the press point with the last move point; the up event's
                 // own coordinates are not read.
                 if (isTapGesture()) {   // 判断发生的是tap动作

                    this.tapCount++;

                    // The first tap waits 300 ms in tapRunnable, which reports onSingleTap if no
                    // second tap came and canTap is still set.
                    if (this.tapCount == 1) { //  第一次点击
                        lastTapTime = System.currentTimeMillis();
                        this.handler.removeCallbacks(this.tapRunnable);
                        this.handler.postDelayed(this.tapRunnable, 300);

                    } else if (this.tapCount == 2) {
                        // A second tap within 300 ms of the first also reports onSingleTap at
                        // once, then blocks single taps for 800 ms; tapRunnable still runs but
                        // finds tapCount at 0.
                        long now = System.currentTimeMillis();
                        //continuous two clicks
                        if (now - lastTapTime < 300) {
                            if (listener != null) {
                                listener.onSingleTap();
                            }

                            this.tapCount = 0;
                            this.canTap = false;

                            this.handler.removeCallbacks(this.resetTapRunnable);
                            this.handler.postDelayed(this.resetTapRunnable, 800);
                        }
                    }
                } else {

                    // A release after movement past the slop ends the drag.
                    if (listener != null) {
                        listener.onDragEnd();
                    }
                }

                // Saved on every release, tap or drag, so the window keeps the latest position and
                // size.
                PlaybackFloatWindow.getInstance().setLastParams(params);

                scheduleHideZoom();

                tracking = false;
                break;
            default:
                break;
        }

        return consume;
    };

    private int tapCount = 0;
    /**
     * Runs on the main-looper handler and resets tapCount whatever it finds, so a later tap starts
     * a new sequence.
     */
    private final Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            if (tapCount == 1 && canTap) { //  第一次点击
                if (listener != null) {
                    listener.onSingleTap();
                }
            }
            tapCount = 0;
        }
    };

    /**
     * Cleared after a double tap and restored by resetTapRunnable 800 ms later.
     */
    private boolean canTap = true;
    private final Runnable resetTapRunnable = () -> canTap = true;


    /**
     * tap gesture detection
     */
    private boolean isTapGesture() {
        // Scaled touch slop in pixels; a press stays a tap while both axis distances are within
        // it, e.g. slop 16 with a 10 px by 12 px wander.
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        return Math.abs(touchDownRawX - lastRawX) <= touchSlop &&
                Math.abs(touchDownRawY - lastRawY) <= touchSlop;
    }

    private float downX, downY;

    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    private boolean dragging = false;

    /**
     * Guards showZoomButton so the button and the edit border colour are set only once per visible
     * period.
     */
    private boolean zoomVisible = false;

    private final Runnable hideZoomRunnable = new Runnable() {
        @Override
        public void run() {
            zoomVisible = false;
            zoomButton.setVisibility(GONE);

            // Restores the normal border colour that showZoomButton replaced with the edit colour.
            videoViewWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_normal));
        }
    };


    private void showZoomButton() {
        if (!zoomVisible) {
            zoomButton.setVisibility(VISIBLE);
            videoViewWrap.setBackgroundColor(getResources().getColor(R.color.float_window_bg_border_edit));
            zoomVisible = true;
        }
    }

    /**
     * 放大缩小时 保持右下角固定不动
     */
    private synchronized void relayoutOnChange(int top, int right, int bottom) {
        // Returns if any one of top, right or bottom equals its cached value, not only when all
        // three are unchanged.
        if (top == lastLayoutY || right == lastLayoutX || lastLayoutSize == bottom) return;

        // cache latest
        lastLayoutY = top;
        lastLayoutX = right;
        lastLayoutSize = bottom;

        int l, t, r, b;
        int h = contentWrap.getHeight();
        int w = contentWrap.getWidth();

        // Size comes from contentWrap and the corner from the anchor, e.g. corner (500, 800) with
        // a 300 x 530 view gives left 200, top 270.
        b = bottomEdge;
        r = rightEdge;
        l = r - w;
        t = b - h;


        // Left and top may go at most videoViewMargin past the screen edge, and right and bottom
        // no further than the screen; the right and bottom checks run last and win. E.g. width 600
        // at corner 500 with margin 10 gives left -10, right 590.
        if (l < -videoViewMargin) {
            l = -videoViewMargin;
            r = w + l;
        }

        if (t < -videoViewMargin) {
            t = -videoViewMargin;
            b = h + t;
        }

        if (r > screenWidth) {
            l = screenWidth - w;
            r = screenWidth;
        }

        if (b > screenHeight) {
            t = screenHeight - h;
            b = screenHeight;
        }

        contentWrap.layout(l, t, r, b);

        // Only the position is written back; updateSize already stored the size.
        params.x = l;
        params.y = t;
    }

    private synchronized void updateDragPosition() {

        // Subtracting the grab offset keeps the same point of the window under the finger, e.g.
        // finger at raw (400, 600) grabbed at (50, 20) puts the corner at (350, 580).
        int nowX = (int) (lastRawX - downX);
        int nowY = (int) (lastRawY - downY);
        // In right-to-left layouts the horizontal range shifts right by videoViewMargin: 0 to
        // screenWidth + margin - width instead of -margin to screenWidth - width.
        if (ScreenUtils.isRtl()) {
            if (nowX < 0)
                nowX = 0;
            if (nowX > screenWidth + videoViewMargin - contentWrap.getWidth())
                nowX = screenWidth + videoViewMargin - contentWrap.getWidth();
        } else {
            if (nowX < -videoViewMargin)
                nowX = -videoViewMargin;
            if (nowX > screenWidth - contentWrap.getWidth())
                nowX = screenWidth - contentWrap.getWidth();
        }
        if (nowY < -videoViewMargin)
            nowY = -videoViewMargin;
        if (nowY > screenHeight - topOffset - contentWrap.getHeight())
            nowY = screenHeight - topOffset - contentWrap.getHeight();

        // Applied last, so the window never rises above the status bar less the margin, even if
        // that breaks the bottom limit.
        if (nowY < statusBarHeight - videoViewMargin) {
            nowY = statusBarHeight - videoViewMargin;
        }

        moveTo(nowX, nowY);
    }

    private void moveTo(int x, int y) {
        if (contentWrap == null) return;
        int dw = contentWrap.getWidth();
        int dh = contentWrap.getHeight();

        // Moving also moves the resize anchor, so a later zoom keeps this new corner fixed.
        rightEdge = x + dw;
        bottomEdge = y + dh;

        // Clamps only the right and bottom sides; updateDragPosition sets the left and top limits.
        int limit = ScreenUtils.isRtl() ? screenWidth + videoViewMargin : screenWidth;
        if (rightEdge > limit) {
            x = limit - dw;
            rightEdge = limit;
        }
        if (bottomEdge > screenHeight) {
            y = screenHeight - dh;
            bottomEdge = screenHeight;
        }

        params.x = x;
        params.y = y;

        contentWrap.layout(x, y, rightEdge, bottomEdge);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            // super.onLayout first places children by the layout rules; applyLayout then overrides
            // contentWrap's bounds.
            applyLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyLayout() {
        // Runs only on the first layout; later placement comes from drags, zoom and
        // relayoutOnChange. A window that would run past the right or bottom edge is pulled back
        // inside.
        if (layoutDone || contentWrap == null) return;
        int right = posX + params.width;
        if (right > screenWidth) {
            posX = screenWidth - contentWrap.getWidth();
            right = screenWidth;
        }
        int bottom = posY + params.height;
        if (bottom > screenHeight) {
            posY = screenHeight - topOffset - contentWrap.getHeight();
            bottom = screenHeight;
        }

        contentWrap.layout(posX, posY, right, bottom);

        layoutDone = true;
    }


    private void scheduleHideZoom() {
        removeCallbacks(hideZoomRunnable);
        postDelayed(hideZoomRunnable, 2000);
    }

    @Override
    public void release() {
        // The callback passed at construction is detached and the pending zoom hide is cancelled.
        if (textureController != null) {
            textureController.release();
            textureController.removeListener(textureCallback);
        }

        removeCallbacks(hideZoomRunnable);
    }

    @Override
    public void setTextureAlpha(float alpha) {
        // The float window hands over the player's rotation here (VideoPlayer.notifyRotation).
        if (textureController != null) {
            textureController.setVideoRotation(alpha);
        }
    }

    @Override
    public void setListener(PlaybackFloatListener listener) {
        this.listener = listener;
    }

    /**
     * stop loading
     */
    @Override
    public void hideLoading() {
        if (loadingView != null) loadingView.hideLoading();
    }

    /**
     * start loading
     */
    @Override
    public void showLoading() {
        if (loadingView != null) loadingView.showLoading();
    }

    @Override
    public Surface getSurface() {
        // Null when the texture controller is missing.
        return textureController != null ? textureController.getSurface() : null;
    }


    @Override
    public void setStatusText(String text) {
        // Null and empty text both hide the status line, and liveCover with it.
        if (TextUtils.isEmpty(text)) {
            statusText.setText("");
            statusText.setVisibility(GONE);
            liveCover.setVisibility(GONE);
        } else {
            statusText.setText(text);
            statusText.setVisibility(VISIBLE);
            liveCover.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showError(int what, int extra) {
        // The what and extra codes are not shown; every error displays the same generic message.
        setStatusText(context.getResources().getString(R.string.cmm_error));
    }

    @Override
    public void showEnded() {
        setStatusText(context.getString(R.string.liveroom_live_ended));
    }

    @Override
    public PlaybackFloatViewParams getParams() {
        // contentWidth is refreshed from the live width, or minWidth when contentWrap is missing,
        // before the shared object is returned.
        params.contentWidth = contentWrap != null ? contentWrap.getWidth() : minWidth;
        return params;
    }

    @Override
    public synchronized void updateParams(PlaybackFloatViewParams params) {
        if (params != null) {
            // Clears two of the three values the relayoutOnChange guard compares, and loadParams
            // resets the anchor corner from the new params. layoutDone is not reset, so
            // applyLayout does not run again.
            this.params = params;
            lastLayoutX = 0;
            lastLayoutY = 0;
            loadParams();
            if (contentWrap != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
                layoutParams.width = params.width;
                layoutParams.height = params.height;
                contentWrap.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateSize(int width, int height) {
        if (contentWrap != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrap.getLayoutParams();
            // The new size is mirrored into params so getParams and setLastParams see it.
            layoutParams.width = width;
            layoutParams.height = height;

            contentWrap.setLayoutParams(layoutParams);
            params.width = width;
            params.height = height;
        }

        // On every resize the texture gets the player's current video dimensions, height passed
        // first and then width, plus the sample aspect ratio.
        if (textureController != null) textureController.setVideoSizeAndOffset(VideoPlayer.getInstance().getVideoHeight(), VideoPlayer.getInstance().getVideoWidth()
                , VideoPlayer.getInstance().getSarNum(), VideoPlayer.getInstance().getSarDen());
    }

    public SurfaceTexture getSurfaceTexture() {
        return textureController != null ? textureController.getSurfaceTexture() : null;
    }

    public void setCoverImage(String liveHost, boolean needFrame) {
        if (playbackCover == null) return;
        // Without needFrame the cover is just hidden and no image is loaded.
        playbackCover.setVisibility(needFrame ? VISIBLE : GONE);

        if (needFrame) {

            // A non-empty liveHost is loaded through the image loader with a night or day
            // placeholder; otherwise the placeholder alone is shown.
            if (CommonUtils.isNotEmpty((CharSequence) liveHost)) {
                if (NightModeManager.getInstance().isNightMode()) {
                    AppInitHelper.getImageLoader().loadImage(liveHost, playbackCover, R.drawable.nn_room_no_video_place_holder_dark);
                } else {
                    AppInitHelper.getImageLoader().loadImage(liveHost, playbackCover, R.drawable.nn_room_no_video_place_holder_day);
                }
            } else {
                if (NightModeManager.getInstance().isNightMode()) {
                    playbackCover.setImageResource(R.drawable.nn_room_no_video_place_holder_dark);
                } else {
                    playbackCover.setImageResource(R.drawable.nn_room_no_video_place_holder_day);
                }
            }
        }


    }
}
