package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout: SwipeRefreshLayout under the short member names its callers
 * use, with the refreshed child kept in contentView for subclasses that decide
 * canChildScrollUp themselves.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /** Called when the user pulls far enough to refresh. */
    public interface h {
        void a();
    }

    public interface h_2 extends h {
    }

    /** Says whether the child can still scroll up, so the pull goes to the child instead. */
    public interface g {
        boolean a(MySwipeRefreshLayout parent, View child);
    }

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

    /** Shows or hides the refresh indicator. */
    public void a(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public boolean b() {
        return isRefreshing();
    }

    public void a(h listener) {
        setOnRefreshListener(listener == null ? null : listener::a);
    }

    public void a(g callback) {
        setOnChildScrollUpCallback(callback == null ? null : (parent, child) -> callback.a(this, child));
    }

    /** Indicator colours as colour values. */
    public void a(int... colors) {
        setColorSchemeColors(colors);
    }

    /** Indicator colours as colour resources. */
    public void b(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    /** The pull distance, in pixels, that starts a refresh. */
    public void a(int distance) {
        setDistanceToTriggerSync(distance);
    }

    /** Where the indicator rests while refreshing, in pixels from the top. */
    public void a(boolean scale, int end) {
        setProgressViewEndTarget(scale, end);
    }
}
