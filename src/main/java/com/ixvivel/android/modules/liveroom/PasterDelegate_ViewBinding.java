/*
 * Butter Knife binder for PasterDelegate that looks up the required view with id paster_preview
 * inside the given root view, typed as a PasterView.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.livepusher.paster.PasterView;

public class PasterDelegate_ViewBinding implements Unbinder {
    public PasterDelegate_ViewBinding(PasterDelegate pasterDelegate, View source) {

        // The lookup fails, naming pasterPreview, if the id is absent from source or the view is
        // not a PasterView.
        PasterView pasterPreview = Utils.findRequiredViewAsType(source, R.id.paster_preview, "field 'pasterPreview'", PasterView.class);

        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
