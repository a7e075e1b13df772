/*
 * Binder for LinkGuestTipDialog: the constructor looks up the required tv_get_it TextView in the
 * source view, and Butter Knife's findRequiredViewAsType throws if that view is missing or of
 * another type.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LinkGuestTipDialog_ViewBinding implements Unbinder {
    
    public LinkGuestTipDialog_ViewBinding(LinkGuestTipDialog target, View source) {
        TextView tvGetIt = Utils.findRequiredViewAsType(source, R.id.tv_get_it, "field 'tvGetIt'", TextView.class);
        throw null;
    }
    
    @Override
    public void unbind() {
        // No target is kept, so unbind has nothing to clear and reports the bindings as cleared on
        // every call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
