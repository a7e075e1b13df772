/*
 * Pairs a running item position with the FlowLayoutParams in force; create shares the given params
 * rather than copying them, and leaves position at 0.
 */
package com.pribevel.base.views.recycleviewcompat.layoutmanager;

public class FlowLayoutState {
    public int position;
    public FlowLayoutParams params;

    public static FlowLayoutState create(FlowLayoutParams layoutParams) {
        FlowLayoutState state = new FlowLayoutState();
        state.params = layoutParams;
        return state;
    }
}
