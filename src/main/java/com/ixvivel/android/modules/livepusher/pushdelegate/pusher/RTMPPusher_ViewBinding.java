/*
 * Binds the views an RTMPPusher uses, found by id in a source view, to the pusher's fields, and
 * clears those fields again on unbind. The target is held only between those two calls.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RTMPPusher_ViewBinding implements Unbinder {
    private RTMPPusher target;

    public RTMPPusher_ViewBinding(RTMPPusher target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type; the quoted
        // field name goes into that error message.
        target.fullTextureContainer = Utils.findRequiredViewAsType(source, R.id.full_texture_container, "field 'fullTextureContainer'", ViewGroup.class);
        target.hubLayout = Utils.findRequiredViewAsType(source, R.id.video_hud, "field 'hubLayout'", LinearLayout.class);
        target.videoModeText = Utils.findRequiredViewAsType(source, R.id.encode_mode_text, "field 'videoModeText'", TextView.class);
        target.stateText = Utils.findRequiredViewAsType(source, R.id.bite_rate_text, "field 'stateText'", TextView.class);
        target.transportText = Utils.findRequiredViewAsType(source, R.id.transport_text, "field 'transportText'", TextView.class);
        target.urlText = Utils.findRequiredViewAsType(source, R.id.url_text, "field 'urlText'", TextView.class);
        target.netConfigText = Utils.findRequiredViewAsType(source, R.id.net_config_text, "field 'netConfigText'", TextView.class);
        target.imgPause = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'imgPause'", ImageView.class);
        // rootView is bound as a plain View, so only its presence is checked, not its type.
        target.rootView = Utils.findRequiredView(source, R.id.resize_layout, "field 'rootView'");
    }

    @Override
    public void unbind() {
        RTMPPusher target = this.target;
        // unbind may run only once: a second call throws because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullTextureContainer = null;
        target.hubLayout = null;
        target.videoModeText = null;
        target.stateText = null;
        target.transportText = null;
        target.urlText = null;
        target.netConfigText = null;
        target.imgPause = null;
        target.rootView = null;
    }
}
