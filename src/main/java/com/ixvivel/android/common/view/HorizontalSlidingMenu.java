/*
 * Turns a HorizontalScrollView into a two-pane sliding menu. Its single LinearLayout child must
 * hold the menu at index 0 and the content at index 1. onMeasure derives the open scroll position
 * from the screen width and sizes both panes while initialized is false. onLayout then scrolls to
 * that position, which shows the content pane. While scrolling, onScrollChanged shifts the menu so
 * it stays pinned. When the finger lifts, onTouchEvent snaps to either end.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.animation.AnimatorProxy;
import com.pribevel.common.utils.ScreenUtils;

public class HorizontalSlidingMenu extends HorizontalScrollView {

    /**
     * Pixels subtracted from the screen width to get the menu width; at 0 the menu is as wide as
     * the screen.
     */
    private int offsetWidth = 0;

    private int screenWidth;

    /**
     * Scroll X at which the menu is fully scrolled out and the content fills the view. It is
     * recomputed on every measure pass.
     */
    private int openScrollX;

    private int halfScroll;

    private ViewGroup menuView;
    private ViewGroup contentView;
    private boolean menuOpen;

    private boolean initialized;

    public HorizontalSlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Each layout change jumps to the content side. For example, after rotation the view
            // lands on openScrollX for the new screen width.
            this.scrollTo(openScrollX, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Example: a 1080 px screen with offsetWidth 0 gives openScrollX 1080 and halfScroll 540.
        openScrollX = screenWidth - offsetWidth;
        halfScroll = openScrollX / 2;
        if (!initialized) {
            LinearLayout container = (LinearLayout) this.getChildAt(0);
            this.menuView = (ViewGroup) container.getChildAt(0);
            this.contentView = (ViewGroup) container.getChildAt(1);
            // Menu width and scroll range are equal, so scrolling by openScrollX moves exactly one
            // menu width.
            this.menuView.getLayoutParams().width = openScrollX;
            this.contentView.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keep the menu pinned while the content scrolls
        float translationX = l;
        View menu = this.menuView;
        // nineoldandroids sets NEEDS_PROXY on platforms without View.setTranslationX, so the proxy
        // applies the same translation there.
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(menu).setTranslationX(translationX);
        } else {
            menu.setTranslationX(translationX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if(action == MotionEvent.ACTION_UP) {
            int currentX = this.getScrollX();
            // Example: with halfScroll 540, releasing at scrollX 600 snaps to the content (menu
            // closed), while 300 snaps to 0 (menu open).
            if(currentX > halfScroll){
                this.smoothScrollTo(openScrollX, 0);
                menuOpen = false;
            } else {
                this.smoothScrollTo(0, 0);
                menuOpen = true;
            }
            // Consuming ACTION_UP keeps the scroll view's own fling from fighting the smooth
            // scroll.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
