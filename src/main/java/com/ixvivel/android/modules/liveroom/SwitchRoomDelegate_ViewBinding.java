/*
 * Fills SwitchRoomDelegate's four @BindView fields from a root view and nulls them on unbind. The
 * fields must already be set when SwitchRoomDelegate.bindView hides swipeBlurLayout after its
 * super call.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class SwitchRoomDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; null marks the binding as cleared.
     */
    private SwitchRoomDelegate target;

    public SwitchRoomDelegate_ViewBinding(SwitchRoomDelegate target, View source) {
        this.target = target;

        // Each id must be present in source with the stated class, or the lookup fails and names
        // the field.
        target.switchRoomLayout = Utils.findRequiredViewAsType(source, R.id.room_drag_view, "field 'switchRoomLayout'", FrameLayout.class);
        target.swipeBlurLayout = Utils.findRequiredViewAsType(source, R.id.swipe_blur_layout, "field 'swipeBlurLayout'", FrameLayout.class);
        target.swipeBlurImageView = Utils.findRequiredViewAsType(source, R.id.swipe_blur_img, "field 'swipeBlurImageView'", RecyclingImageView.class);
        target.horizontalScrollLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_layout, "field 'horizontalScrollLayout'", ResizeLayout.class);
    }

    @Override
    public void unbind() {
        SwitchRoomDelegate target = this.target;
        // A repeated unbind stops here rather than touching the delegate again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.switchRoomLayout = null;
        target.swipeBlurLayout = null;
        target.swipeBlurImageView = null;
        target.horizontalScrollLayout = null;
    }
}
