/*
 * Butter Knife binding for StartVideoDelegate. The constructor looks up the required TextureView
 * with id texture_view in the source view, and findRequiredViewAsType fails when the layout lacks
 * that id.
 */
package com.ixvivel.android.modules.splash;

import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class StartVideoDelegate_ViewBinding implements Unbinder {

    public StartVideoDelegate_ViewBinding(StartVideoDelegate target, View source) {
        TextureView textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
        // StartVideoDelegate has no textureView field to bind into
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
