/*
 * Stacks up to four state views in one FrameLayout and keeps at most one of them visible. Each
 * setter swaps its slot's view in as hidden, so a newly set view stays GONE until a show call.
 * show walks all four slots and makes only the chosen one VISIBLE; showing a state whose slot is
 * null hides every view.
 */
package com.pribevel.base.common.loadingandretrymanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a screen's content with its loading, empty and retry views on top of each other and
 * shows one of them at a time. A state without a view shows nothing.
 */
public class LoadingAndRetryLayout extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View retryView;
    private View contentView;
    private final LayoutInflater inflater;

    public LoadingAndRetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the slot's previous view, adds the new one if it has no parent, and hides it. A null
     * view just empties the slot. Passing the current view again removes it and then adds it back,
     * since its parent is now null.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            // A view that already has a parent is not moved here, but it is still hidden and
            // toggled by show.
            if (view.getParent() == null) {
                addView(view);
            }
            view.setVisibility(GONE);
        }
        return view;
    }

    public View setContentView(View view) {
        contentView = replace(contentView, view);
        return contentView;
    }

    public View setLoadingView(View view) {
        loadingView = replace(loadingView, view);
        return loadingView;
    }

    public View setLoadingLayout(int layoutId) {
        // Inflated against this layout so that it gets layout params, but not attached; replace()
        // does the attaching.
        return setLoadingView(inflater.inflate(layoutId, this, false));
    }

    public View setEmptyView(View view) {
        emptyView = replace(emptyView, view);
        return emptyView;
    }

    public View setEmptyLayout(int layoutId) {
        return setEmptyView(inflater.inflate(layoutId, this, false));
    }

    public View setRetryView(View view) {
        retryView = replace(retryView, view);
        return retryView;
    }

    public View setRetryLayout(int layoutId) {
        return setRetryView(inflater.inflate(layoutId, this, false));
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getRetryView() {
        return retryView;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showContent() {
        show(contentView);
    }

    private void show(View shown) {
        // Every non-null slot, the content view included, is set to GONE unless it is the one
        // shown.
        for (View view : new View[]{loadingView, emptyView, retryView, contentView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}
