/*
 * Binder for PasterDelegate behind Butterknife's Unbinder interface: the constructor looks up the
 * required view with id paster_view in the source view as a PasterView, which fails when that view
 * is missing or of another type.
 */
package com.ixvivel.android.modules.livepusher.paster;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PasterDelegate_ViewBinding implements Unbinder {

    public PasterDelegate_ViewBinding(PasterDelegate target, View source) {

        PasterView pasterView = Utils.findRequiredViewAsType(source, R.id.paster_view, "field 'pasterView'", PasterView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
