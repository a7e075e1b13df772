/*
 * Holds a layout's alignment, LEFT by default, and its spacing; copy returns a separate object, so
 * later changes to it leave the source untouched.
 */
package com.pribevel.base.views.recycleviewcompat.layoutmanager;

public class FlowLayoutParams {
    public Alignment alignment = Alignment.LEFT;
    public int spacing = 0;

    public static FlowLayoutParams copy(FlowLayoutParams layoutParams) {
        FlowLayoutParams p = new FlowLayoutParams();
        p.alignment = layoutParams.alignment;
        p.spacing = layoutParams.spacing;
        return p;
    }
}
