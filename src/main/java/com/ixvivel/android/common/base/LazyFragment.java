/*
 * Defers the first load until both the activity is created and the page first becomes visible,
 * then reports later visibility changes through onVisible and onInvisible. Visibility comes from
 * the visible hint a pager sets and from resume and pause. The first resume and the first hidden
 * hint are ignored, so the first appearance yields onLazyLoad rather than onVisible.
 */
package com.ixvivel.android.common.base;

import android.os.Bundle;

public abstract class LazyFragment extends BaseModuleFragment {
    /**
     * Set by the first dispatchLazyLoad call and reset by the second one, which loads.
     */
    private boolean loaded;
    private boolean skipFirstResume = true;
    private boolean firstVisibleHint = true;
    private boolean skipFirstHint = true;
    /** True once onLazyLoad has run. */
    protected boolean isLazyLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            // Only the page currently marked visible reports onInvisible when paused.
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Typical pager order: hint false (skipped), then onActivityCreated (loaded set), then
        // hint true (onLazyLoad), then the first resume, skipped here.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false;
                dispatchLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (skipFirstHint) {
                skipFirstHint = false;
            } else {
                onInvisible();
            }
        }
    }

    protected void onLazyLoad() {

    }

    // Loads only after both onActivityCreated and the first visible hint have happened.
    private synchronized void dispatchLazyLoad() {
        // Whichever of onActivityCreated and the first visible hint comes first only sets loaded;
        // the second finds it set and loads, so the load waits for both.
        if (loaded) {
            isLazyLoaded = true;
            onLazyLoad();
            loaded = false;
        } else {
            loaded = true;
        }
    }

    /** The page is the one shown (its visible hint is set). */
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }
}
