/*
 * The constructor looks up pk_cointainer as a ViewGroup, which throws if the id is missing or the
 * view has another type. unbind throws IllegalStateException on every call.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKDelegate_ViewBinding implements Unbinder {
    public PKDelegate_ViewBinding(PKDelegate target, View source) {
        ViewGroup containerPK = Utils.findRequiredViewAsType(source, R.id.pk_cointainer, "field 'containerPK'", ViewGroup.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
