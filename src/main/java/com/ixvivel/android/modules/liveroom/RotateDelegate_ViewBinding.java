/*
 * Butter Knife binder for RotateDelegate that looks up the required view with id
 * auto_rotate_switch inside the given root view, typed as an ImageView.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RotateDelegate_ViewBinding implements Unbinder {
    public RotateDelegate_ViewBinding(RotateDelegate rotateDelegate, View source) {

        // The lookup fails, naming autoRotateSwitch, if the id is absent from source or the view
        // is not an ImageView.
        ImageView autoRotateSwitch = Utils.findRequiredViewAsType(source, R.id.auto_rotate_switch, "field 'autoRotateSwitch'", ImageView.class);

        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
