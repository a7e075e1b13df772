package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout: SwipeRefreshLayout with the refreshed child kept in
 * contentView for subclasses that decide canChildScrollUp themselves.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    protected View contentView;
    /** The progress circle SwipeRefreshLayout adds as its own first child. */
    private final View progressView;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findContentView();
        super.onLayout(changed, left, top, right, bottom);
    }

    private void findContentView() {
        if (contentView != null && contentView.getParent() == this) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView) {
                contentView = child;
                return;
            }
        }
    }
}
