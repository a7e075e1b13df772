package com.ixvivel.android.modules.livehall.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** The app's staggered grid layout manager (the tag moments' two columns). */
public class NonoStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public NonoStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
