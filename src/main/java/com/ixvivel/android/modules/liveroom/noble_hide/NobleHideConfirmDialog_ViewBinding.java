/*
 * ButterKnife binding for NobleHideConfirmDialog that looks up the required title TextView in the
 * source view.
 */
package com.ixvivel.android.modules.liveroom.noble_hide;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NobleHideConfirmDialog_ViewBinding implements Unbinder {

    public NobleHideConfirmDialog_ViewBinding(final NobleHideConfirmDialog target, View source) {
        TextView title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        // Every call throws IllegalStateException reporting the bindings as already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }

}
