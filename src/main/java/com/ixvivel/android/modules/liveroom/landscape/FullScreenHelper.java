/*
 * Switches an activity's window between full-screen and normal layout, and keeps the height of the
 * content frame's first child in step with the visible display frame. enterFullScreen,
 * exitFullScreen and resetWindowLayout set or clear window flags, while hideSystemUi and
 * showSystemUi toggle the system bars and record the choice in uiVisible. attachHeightListener and
 * attachBoundsListener each install a global layout listener on that child, and each removes the
 * other's listener first, so switching strategy drops the previous one; detachListeners removes
 * both. Both strategies write straight into the child's FrameLayout.LayoutParams and request a
 * layout when the measured height changes, and the keyboard strategy also requests one whenever
 * the keyboard appears to be up.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pribevel.common.utils.ScreenUtils;

public class FullScreenHelper {

    /**
     * Listener for the bounds strategy. It is set by attachBoundsListener and cleared by
     * attachHeightListener and detachListeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener boundsListener = null;
    /**
     * Listener for the keyboard strategy. It is set by attachHeightListener and cleared by
     * attachBoundsListener and detachListeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener heightListener = null;
    /**
     * Visible height last acted on by adjustHeightWithBounds. The value -1 means none yet, so the
     * next pass always requests a layout.
     */
    private int lastBoundsHeight = -1;
    /**
     * Visible height last acted on by adjustHeightForKeyboard, with -1 meaning none yet.
     */
    private int lastKeyboardHeight = -1;

    private Activity activity;
    /**
     * Read only by adjustHeightForKeyboard. When true, the status bar height is added back onto
     * the visible frame height.
     */
    private boolean translucentStatus = true;
    private boolean uiVisible = true;
    /**
     * When true, adjustHeightWithBounds subtracts the navigation bar height reported by
     * ScreenUtils from the usable height.
     */
    private boolean navBarAware;

    /**
     * navBarAware is unboxed into a primitive field, so a null argument throws
     * NullPointerException.
     */
    public FullScreenHelper(Activity activity, Boolean navBarAware) {
        this.activity = activity;
        this.navBarAware = navBarAware;
    }

    public void enterFullScreen() {
        if (activity == null) {
            return;
        }
        // hide top bar
        Window window = activity.getWindow();
        if (window != null) {
            // FLAG_FULLSCREEN hides the status bar. FLAG_LAYOUT_NO_LIMITS then lets the window
            // extend beyond the screen decorations.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);

            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Translucent status is only available from KitKat on, hence the version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public boolean isUiVisible() {
        return uiVisible;
    }

    public void attachHeightListener(){
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Precondition: the content frame already has a first child whose layout params are
            // FrameLayout.LayoutParams; otherwise this line throws.
            final View contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();

            // The bounds listener is removed first so the two strategies never both rewrite
            // params.height.
            if (boundsListener != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(boundsListener);
                boundsListener = null;
            }
            // An existing listener instance is reused rather than created again.
            if (heightListener == null) {
                heightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustHeightForKeyboard(contentView, params);

                    }
                };
            }
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
            // Clearing the bounds baseline makes a later attachBoundsListener request a layout on
            // its first pass, even if the height has not changed.
            lastBoundsHeight = -1;
        }
    }

    public void attachBoundsListener(){
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
            if (heightListener != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
                heightListener = null;
            }
            if (boundsListener == null) {
                boundsListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustHeightWithBounds(contentView, params);
                    }
                };
            }
            // Runs once immediately so the height is corrected before the listener fires on the
            // next layout pass.
            adjustHeightWithBounds(contentView, params);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(boundsListener);
            // Clearing the keyboard baseline makes a later attachHeightListener request a layout
            // on its first pass.
            lastKeyboardHeight = -1;
        }
    }

    /**
     * Setting SYSTEM_UI_FLAG_VISIBLE replaces every system UI flag with zero, including the
     * immersive flags set by hideSystemUi.
     */
    public void showSystemUi() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiVisible = true;
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Unlike exitFullScreen, this keeps the status bar translucent and turns off fitsSystemWindows
     * on the content frame's first child, so no inset padding is applied to it.
     */
    public void resetWindowLayout(){
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setAttributes(window.getAttributes());
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                final View mContent = ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
                if (mContent != null) {
                    mContent.setFitsSystemWindows(false);
                }
            }

        }
    }

    public void exitFullScreen() {
        if (activity == null) {
            return;
        }
        // show top bar
        Window window = activity.getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The exact mirror of enterFullScreen, which also clears translucent status.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);

            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public void setTranslucentStatus(boolean translucent) {
        translucentStatus = translucent;
    }

    public void setNavBarAware(boolean navBarAware) {
        this.navBarAware = navBarAware;
    }

    /**
     * Estimates the keyboard from how far the visible frame height falls short of the root view
     * height, then sizes the content child to the visible area or to the full root height.
     */
    private void adjustHeightForKeyboard(final View contentView, FrameLayout.LayoutParams params) {
        Rect r = new Rect();
        // The top of the decor view's visible frame is taken as the status bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;

        r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucentStatus) {
                height = r.bottom - r.top + statusBarHeight;
            } else {
                height = r.bottom - r.top;
            }
        } else {
            height = r.bottom - r.top;
        }
        int totalHeight = contentView.getRootView().getHeight();
        int heightDiff = totalHeight - height;
        // a difference above a quarter of the screen is treated as the soft keyboard
        if(heightDiff > totalHeight / 4){
            // totalHeight - heightDiff is just height. With a root of 1920 and a visible height of
            // 1000, the difference is 920, which exceeds 480, so params.height becomes 1000; with
            // no keyboard the difference is 0 and params.height is 1920.
            params.height = totalHeight - heightDiff;
        }else {
            params.height = totalHeight;
        }

        // While the keyboard seems open this requests a layout on every pass; otherwise it
        // requests one only when height differs from the last value, which it then records.
        if(height != lastKeyboardHeight || heightDiff > totalHeight / 4) {
            contentView.requestLayout();
            lastKeyboardHeight = height;
        }
    }

    /**
     * Sizes the content child from the longer root side, less the status bar height and optionally
     * the navigation bar height, and shrinks it to the visible height when the gap exceeds a
     * quarter.
     */
    private void adjustHeightWithBounds(final View contentView, FrameLayout.LayoutParams params) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;

        r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int height = r.bottom - r.top;

        // A frame of exactly -10000, -10000, 10000, 10000 is skipped without touching params or
        // the stored height.
        if (r.left == -10000 && r.top == -10000 && r.right == 10000 && r.bottom == 10000) {
            return;
        }

        int totalHeight = contentView.getRootView().getHeight();
        int totalWidth = contentView.getRootView().getWidth();
        // Using the longer root side gives the same result in either orientation. For example, a
        // 1080x1920 root with a 60-pixel status bar gives 1860.
        int rawHeight = Math.max(totalHeight, totalWidth) - statusBarHeight;

        if (navBarAware){
            rawHeight = rawHeight - ScreenUtils.getNavigationBarHeight(activity);
        }

        // The assigned value simplifies to height. With rawHeight 1860 and height 900, the gap of
        // 960 exceeds 465, so params.height becomes 900; with height 1800 the gap is 60, so
        // params.height stays 1860.
        if (rawHeight - height > rawHeight / 4) {
            params.height = rawHeight - (rawHeight - height);
        }else {
            params.height = rawHeight;
        }

        if(height != lastBoundsHeight) {
            contentView.requestLayout();
            lastBoundsHeight = height;
        }
    }

    /**
     * Removes whichever listener is attached to the content frame's first child and resets both
     * baselines, so the next attach starts fresh.
     */
    public void detachListeners() {
        final View contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (heightListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(heightListener);
            heightListener = null;
        }
        if(boundsListener != null){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(boundsListener);
            boundsListener = null;
        }
        lastKeyboardHeight = -1;
        lastBoundsHeight = -1;
    }

    public void hideSystemUi() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiVisible = false;
                View decorView = activity.getWindow().getDecorView();
                // IMMERSIVE_STICKY combined with FULLSCREEN and HIDE_NAVIGATION hides both bars,
                // and bars swiped into view hide again on their own.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                }
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
