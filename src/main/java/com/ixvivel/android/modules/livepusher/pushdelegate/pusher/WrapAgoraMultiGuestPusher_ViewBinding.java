/*
 * Binds texture_container_0 from the source view to hostSeatTextureContainer and sets that field
 * to null on unbind. A second unbind throws because target has already been cleared.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class WrapAgoraMultiGuestPusher_ViewBinding implements Unbinder {
    private WrapAgoraMultiGuestPusher target;

    public WrapAgoraMultiGuestPusher_ViewBinding(WrapAgoraMultiGuestPusher target, View source) {
        this.target = target;

        // The lookup throws if the view is missing or is not a ViewGroup.
        target.hostSeatTextureContainer = Utils.findRequiredViewAsType(source, R.id.texture_container_0, "field 'hostSeatTextureContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        WrapAgoraMultiGuestPusher target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hostSeatTextureContainer = null;
    }
}
