/*
 * Binds and clears WrapRTMPxAgoraPusher's three views with Butter Knife. The constructor looks
 * each one up in the source view: the full texture container is required and the lookup fails if
 * it is missing, while the right container and the pause image become null when absent. unbind()
 * nulls all three and works only once; a second call throws.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class WrapRTMPxAgoraPusher_ViewBinding implements Unbinder {
    private WrapRTMPxAgoraPusher target;

    public WrapRTMPxAgoraPusher_ViewBinding(WrapRTMPxAgoraPusher target, View source) {
        this.target = target;

        target.hostSeatTextureContainer = Utils.findRequiredViewAsType(source, R.id.full_texture_container, "field 'hostSeatTextureContainer'", ViewGroup.class);
        target.rightTextureContainer = Utils.findOptionalViewAsType(source, R.id.right_texture_container, "field 'rightTextureContainer'", ViewGroup.class);
        target.imgPause = Utils.findOptionalViewAsType(source, R.id.img_pause, "field 'imgPause'", ImageView.class);
    }

    @Override
    public void unbind() {
        WrapRTMPxAgoraPusher target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hostSeatTextureContainer = null;
        target.rightTextureContainer = null;
        target.imgPause = null;
    }
}
