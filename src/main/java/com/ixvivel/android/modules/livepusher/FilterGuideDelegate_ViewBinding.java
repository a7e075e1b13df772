/*
 * Connects FilterGuideDelegate's guideStubFilter field to the ViewStub with id
 * guide_view_stub_filter in the source view, and nulls it again on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FilterGuideDelegate_ViewBinding implements Unbinder {
    private FilterGuideDelegate target;

    public FilterGuideDelegate_ViewBinding(FilterGuideDelegate target, View source) {
        this.target = target;

        target.guideStubFilter = Utils.findRequiredViewAsType(source, R.id.guide_view_stub_filter, "field 'guideStubFilter'", ViewStub.class);
    }

    @Override
    public void unbind() {
        FilterGuideDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideStubFilter = null;
    }
}
