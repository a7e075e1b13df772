/*
 * Fills and clears the @BindView fields of a HostSizeWindowLinkDelegate the way ButterKnife
 * binding classes do. The constructor looks up each id under the source view and assigns the view
 * to the matching target field. unbind nulls every field and drops the target. The fields are
 * usable only between binding and unbinding, and unbind may succeed only once.
 */
package com.ixvivel.android.modules.livepusher.size_window_link;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;

public class HostSizeWindowLinkDelegate_ViewBinding implements Unbinder {
    private HostSizeWindowLinkDelegate target;

    public HostSizeWindowLinkDelegate_ViewBinding(HostSizeWindowLinkDelegate target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found under source, and the quoted field name
        // goes into that error message; the two plain View fields need no type check.
        target.waitingLayout = Utils.findRequiredView(source, R.id.include_size_window_link_waiting_layout, "field 'waitingLayout'");
        // findRequiredViewAsType also fails when the found view is not of the given class, so a
        // layout that changes a view's type fails here at bind time.
        target.sizeWindowTextures = Utils.findRequiredViewAsType(source, R.id.size_window_textures, "field 'sizeWindowTextures'", ViewGroup.class);
        target.sizeWindowLayout = Utils.findRequiredViewAsType(source, R.id.size_window_layout, "field 'sizeWindowLayout'", ViewGroup.class);
        target.hostTextureContainer = Utils.findRequiredViewAsType(source, R.id.full_texture_container, "field 'hostTextureContainer'", ViewGroup.class);
        target.sizeWindowHostTextureContainer = Utils.findRequiredViewAsType(source, R.id.size_window_host_texture_container, "field 'sizeWindowHostTextureContainer'", ViewGroup.class);
        target.linkNumText = Utils.findRequiredViewAsType(source, R.id.link_num_text, "field 'linkNumText'", TextView.class);
        target.mSizeWindowContainer = Utils.findRequiredViewAsType(source, R.id.ll_size_window_container, "field 'mSizeWindowContainer'", LinearLayout.class);
        target.mFixSizeLayout = Utils.findRequiredViewAsType(source, R.id.fix_size_window, "field 'mFixSizeLayout'", FixSizeLayout.class);
        target.inputLayout = Utils.findRequiredView(source, R.id.live_bottom_input_layout, "field 'inputLayout'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared first, so a second unbind
        // throws IllegalStateException instead of clearing the fields again.
        HostSizeWindowLinkDelegate target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.waitingLayout = null;
        target.sizeWindowTextures = null;
        target.sizeWindowLayout = null;
        target.hostTextureContainer = null;
        target.sizeWindowHostTextureContainer = null;
        target.linkNumText = null;
        target.mSizeWindowContainer = null;
        target.mFixSizeLayout = null;
        target.inputLayout = null;
    }
}
