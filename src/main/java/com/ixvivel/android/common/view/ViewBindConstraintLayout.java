/*
 * ConstraintLayout that, on every setVisibility call, gives each bound view the opposite
 * visibility and then notifies visibility listeners. Both lists hold weak references, and entries
 * whose target has been collected are removed during iteration. An exception thrown by one view or
 * listener is printed and skipped, so the remaining entries are still processed.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * description: 使Constraint隐藏,visibility隐藏其他view
 */
public class ViewBindConstraintLayout extends ConstraintLayout {

    /**
     * Weak references so binding a view or listener here does not keep it alive.
     */
    private ArrayList<WeakReference<View>> boundViews = new ArrayList<>();
    private ArrayList<WeakReference<VisibilityListener>> visibilityListeners = new ArrayList<>();

    public ViewBindConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewBindConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the list with an explicit iterator so cleared references can be removed mid-loop
     * without a ConcurrentModificationException.
     */
    private void setBoundViewsVisibility(int visibility) {
        Iterator<WeakReference<View>> iterator = boundViews.iterator();
        while (iterator.hasNext()) {
            WeakReference<View> reference = iterator.next();
            View view = reference.get();
            if (view == null) {
                iterator.remove();
                continue;
            }
            try {
                view.setVisibility(visibility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass is updated first, so listeners called below observe the new state.
        super.setVisibility(visibility);
        // Only VISIBLE hides the bound views; INVISIBLE and GONE both make them VISIBLE, so bound
        // views are never set to GONE here.
        if (visibility == View.VISIBLE) {
            setBoundViewsVisibility(View.INVISIBLE);
        } else {
            setBoundViewsVisibility(View.VISIBLE);
        }

        Iterator<WeakReference<VisibilityListener>> it = visibilityListeners.iterator();
        while (it.hasNext()) {
            WeakReference<VisibilityListener> reference = it.next();
            VisibilityListener l = reference.get();
            if (l == null) {
                it.remove();
                continue;
            }
            // Listeners receive the raw value passed in, which may be VISIBLE, INVISIBLE or GONE.
            try {
                l.onVisibilityChanged(visibility);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
