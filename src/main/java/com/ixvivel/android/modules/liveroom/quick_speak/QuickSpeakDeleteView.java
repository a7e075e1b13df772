/*
 * Row container that slides its content sideways to reveal a delete action. open and close each
 * start an 800 ms OverScroller animation, and computeScroll applies each frame's offset until the
 * scroller finishes. The open flag flips at the start, so isOpen reports the target state even
 * mid-animation.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.pribevel.common.utils.ScreenUtils;

public class QuickSpeakDeleteView extends LinearLayout {

    private boolean open;
    private OverScroller scroller;

    public QuickSpeakDeleteView(Context context) {
        super(context);
    }

    public void closeIfOpen() {
        if (getContext() == null) {
            return;
        }
        if (open == true) {
            close();
        }
    }

    public void close() {
        open = false;
        // Negating the current offset always returns the content to x = 0, whatever width was
        // opened: at scrollX 240 the delta is -240.
        int dx = -(Math.abs(getScrollX()));
        scroller.startScroll(getScrollX(), 0, dx, 0, 800);
        postInvalidate();
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset turns false once the animation ends, which stops the postInvalidate
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public QuickSpeakDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    // Slides the row content left by 80dp to reveal the delete action.
    public void open() {
        if (getContext() == null) {
            return;
        }
        if (open == false) {
            // The 80 dp width is converted to pixels for this screen's density before scrolling.
            int deleteWidth = ScreenUtils.dip2px(getContext(), 80.0F);
            open = true;
            scroller.startScroll(getScrollX(), 0, deleteWidth, 0, 800);
            postInvalidate();
        }
    }

}
