package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Finds the group a quick-speak bar is added to: the nearest CoordinatorLayout above the view
 * (its bars take CoordinatorLayout params with a behaviour), else the window's content frame.
 */
class SnackBarParentFinder {

    static ViewGroup findParent(View view) {
        ViewGroup content = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current.getId() == android.R.id.content && current instanceof ViewGroup) {
                content = (ViewGroup) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return content;
    }
}
