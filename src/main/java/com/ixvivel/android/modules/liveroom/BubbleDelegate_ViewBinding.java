/*
 * Binds BubbleDelegate's mBubbleView by id from a source view and clears it on unbind. A second
 * unbind throws, because the target reference is dropped first.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.glbubble.GLBubbleView;

public class BubbleDelegate_ViewBinding implements Unbinder {
    private BubbleDelegate target;

    public BubbleDelegate_ViewBinding(BubbleDelegate target, View source) {
        this.target = target;

        // Throws if the layout lacks bubble_view or that view is not a GLBubbleView.
        target.mBubbleView = Utils.findRequiredViewAsType(source, R.id.bubble_view, "field 'mBubbleView'", GLBubbleView.class);
    }

    @Override
    public void unbind() {
        BubbleDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBubbleView = null;
    }
}
