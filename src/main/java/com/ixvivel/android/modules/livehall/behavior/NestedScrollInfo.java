package com.ixvivel.android.modules.livehall.behavior;

/**
 * One nested-scroll step posted on the event bus: the scrolled distance, and whether scrolling
 * has stopped.
 */
public class NestedScrollInfo {
    public float offset;
    public boolean stopped;
}
